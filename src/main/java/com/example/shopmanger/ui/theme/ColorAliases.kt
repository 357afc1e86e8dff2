/*
 * Lower-camel names for the colours in Color.kt, as the screen pieces import them, plus two extra
 * colours the reports screen uses. Each one is a getter, so the theme-backed ones follow theme
 * switches like their Color.kt originals. They live in their own file because on the JVM
 * `royalNavy` and `RoyalNavy` would both compile to getRoyalNavy() in ColorKt.
 */
package com.example.shopmanger.ui.theme

import androidx.compose.ui.graphics.Color

val royalNavy: Color get() = RoyalNavy
val deepIndigo: Color get() = DeepIndigo
val amberGold: Color get() = AmberGold
val emeraldGreen: Color get() = EmeraldGreen
val crimsonRed: Color get() = CrimsonRed
val surfaceBg: Color get() = SurfaceBg
val cardBorder: Color get() = CardBorder
val textPrimary: Color get() = TextPrimary
val textSecondary: Color get() = TextSecondary

/** Light divider colour, the same as the card border */
val BorderLight: Color get() = CardBorder

/** Bright orange for progress bars */
val VibrantOrange: Color get() = Color(0xFFFF6D00)
