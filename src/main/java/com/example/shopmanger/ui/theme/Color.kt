/*
 * Exposes app colours under fixed names. The first five are getters that read ThemeManager's
 * current theme on every access, so they follow theme switches and must not be cached in vals. The
 * rest are constants shared by all themes.
 */
package com.example.shopmanger.ui.theme

import androidx.compose.ui.graphics.Color

/** Primary colour of the current theme */
val RoyalNavy: Color
    get() = ThemeManager.currentTheme.primary

/**
 * The current theme's darker primary colour, read fresh on each access like the other theme-backed
 * getters.
 */
val DeepIndigo: Color
    get() = ThemeManager.currentTheme.primaryDark

/** Light primary colour of the current theme */
val LightIndigo: Color
    get() = ThemeManager.currentTheme.primaryLight

/** Accent colour of the current theme */
val AmberGold: Color
    get() = ThemeManager.currentTheme.accent

/** Light accent colour of the current theme */
val SoftAmber: Color
    get() = ThemeManager.currentTheme.accentLight

/** Emerald green */
val EmeraldGreen = Color(0xFF2E7D32)

/** Light green */
val SoftGreen = Color(0xFFE8F5E9)

/** Crimson red */
val CrimsonRed = Color(0xFFC62828)

/** Light red */
val SoftRed = Color(0xFFFFEBEE)

// ── Surface & Background ──────────────────────────────
/** Soft blue-grey app background */
val SurfaceBg = Color(0xFFF7F9FC)

/** Card border color */
val CardBorder = Color(0xFFE2E8F0)

// ── Text ──────────────────────────────────────────────
/** Primary text — almost black */
val TextPrimary = Color(0xFF1E293B)

/** Secondary text — muted labels */
val TextSecondary = Color(0xFF64748B)
