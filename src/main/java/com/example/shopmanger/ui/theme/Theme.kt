/*
 * Wraps content in MaterialTheme. It uses a light colour scheme built from ThemeManager's current
 * theme, plus theme-independent green, surface and text colours, and the app Typography.
 */
package com.example.shopmanger.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ShopMangerTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    // This composable reads the state's value directly, so Compose subscribes to it. Calling
    // ThemeManager.setTheme then recomposes this function with the new colour scheme.
    val currentTheme = ThemeManager.currentThemeState.value

    val colorScheme = lightColorScheme(
        primary = currentTheme.primary,
        onPrimary = Color.White,
        primaryContainer = currentTheme.primaryLight,
        onPrimaryContainer = currentTheme.primaryDark,

        secondary = currentTheme.accent,
        onSecondary = Color.White,
        secondaryContainer = currentTheme.accentLight,
        onSecondaryContainer = Color(0xFF5D3A00),

        tertiary = EmeraldGreen,
        onTertiary = Color.White,
        tertiaryContainer = SoftGreen,
        onTertiaryContainer = Color(0xFF0F3D14),

        background = SurfaceBg,
        onBackground = TextPrimary,

        surface = Color.White,
        onSurface = TextPrimary,
        surfaceVariant = Color(0xFFF1F5F9),
        onSurfaceVariant = TextSecondary,
        outline = CardBorder,
    )

    // Material components below this point take their colours from colorScheme, so they restyle
    // whenever the theme changes.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
