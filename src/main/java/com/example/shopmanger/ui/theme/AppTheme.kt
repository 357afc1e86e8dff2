/*
 * Defines the fixed set of selectable colour themes, each pairing a display title and subtitle
 * with five colours. ThemeManager holds one of these constants as the current theme and saves its
 * constant name. ShopMangerTheme and the theme-backed getters in Color.kt read the colours from
 * whichever constant is current, so adding a constant here makes it available to both without
 * other changes.
 */
package com.example.shopmanger.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Professional predefined color themes for the Shop Manager app.
 */
enum class AppTheme(
    val title: String,
    val subtitle: String,
    val primary: Color,
    val primaryDark: Color,
    val primaryLight: Color,
    val accent: Color,
    val accentLight: Color
) {
    /**
     * The default theme. ThemeManager starts with it and falls back to it when no name is saved or
     * the saved name matches no constant.
     */
    ROYAL_NAVY(
        title = "Royal Navy",
        subtitle = "Classic Navy & Gold",
        primary = Color(0xFF1A237E),
        primaryDark = Color(0xFF0D47A1),
        primaryLight = Color(0xFFE8EAF6),
        accent = Color(0xFFFF8F00),
        accentLight = Color(0xFFFFF8E1)
    ),
    /**
     * Only the constant name (here EMERALD_GREEN) is persisted, not the title. Renaming a constant
     * therefore makes earlier saved selections fall back to ROYAL_NAVY on the next init.
     */
    EMERALD_GREEN(
        title = "Emerald Forest",
        subtitle = "Fresh Green & Tangerine",
        primary = Color(0xFF1B5E20),
        primaryDark = Color(0xFF0E3E13),
        primaryLight = Color(0xFFE8F5E9),
        accent = Color(0xFFE65100),
        accentLight = Color(0xFFFFF3E0)
    ),
    CRIMSON_RUBY(
        title = "Crimson Ruby",
        subtitle = "Festive Red & Marigold",
        primary = Color(0xFFB71C1C),
        primaryDark = Color(0xFF7F0000),
        primaryLight = Color(0xFFFFEBEE),
        accent = Color(0xFFF57F17),
        accentLight = Color(0xFFFFFDE7)
    ),
    ROYAL_PURPLE(
        title = "Royal Purple",
        subtitle = "Boutique Violet & Coral",
        primary = Color(0xFF4A148C),
        primaryDark = Color(0xFF311B92),
        primaryLight = Color(0xFFF3E5F5),
        accent = Color(0xFFFF6D00),
        accentLight = Color(0xFFFFF3E0)
    ),
    OCEAN_TEAL(
        title = "Ocean Teal",
        subtitle = "Deep Teal & Amber",
        primary = Color(0xFF00695C),
        primaryDark = Color(0xFF004D40),
        primaryLight = Color(0xFFE0F2F1),
        accent = Color(0xFFFF8F00),
        accentLight = Color(0xFFFFF8E1)
    ),
    /**
     * The constant name and the title differ here. UI text should use title, while persistence and
     * valueOf use the constant name.
     */
    MIDNIGHT_CHARCOAL(
        title = "Midnight Slate",
        subtitle = "Modern Dark & Bronze",
        primary = Color(0xFF263238),
        primaryDark = Color(0xFF1A2027),
        primaryLight = Color(0xFFECEFF1),
        accent = Color(0xFFD97706),
        accentLight = Color(0xFFFEF3C7) // Gold light
    ),
    WINE_BURGUNDY(
        title = "Wine Burgundy",
        subtitle = "Silk Burgundy & Gold",
        primary = Color(0xFF880E4F),
        primaryDark = Color(0xFF560027),
        primaryLight = Color(0xFFFCE4EC),
        accent = Color(0xFFF59E0B), // Muted gold
        accentLight = Color(0xFFFEF3C7) // Gold light
    )
}
