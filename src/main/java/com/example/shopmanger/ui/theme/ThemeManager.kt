/*
 * Holds the selected AppTheme in Compose state and persists its constant name in a private
 * SharedPreferences file. init restores the saved choice into the state. setTheme updates the
 * state first, so the UI switches immediately, and then stores the name asynchronously.
 */
package com.example.shopmanger.ui.theme

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.example.shopmanger.ShopApplication

object ThemeManager {
    private const val PREFS_NAME = "shop_theme_prefs"
    private const val KEY_THEME = "selected_theme_key"

    val currentThemeState = mutableStateOf(AppTheme.ROYAL_NAVY)

    val currentTheme: AppTheme
        get() = currentThemeState.value

    /**
     * Initializes the theme manager by loading saved theme from SharedPreferences.
     */
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // getString returns ROYAL_NAVY's name when the key is absent. The elvis only guards a null
        // return.
        val savedKeyName = prefs.getString(KEY_THEME, AppTheme.ROYAL_NAVY.name) ?: AppTheme.ROYAL_NAVY.name
        val selectedTheme = try {
            // valueOf throws when the stored name matches no constant, such as after a rename. The
            // catch then selects ROYAL_NAVY instead of failing.
            AppTheme.valueOf(savedKeyName)
        } catch (e: Exception) {
            AppTheme.ROYAL_NAVY
        }
        currentThemeState.value = selectedTheme
    }

    /**
     * Switch to the selected theme and persist it to SharedPreferences.
     */
    fun setTheme(theme: AppTheme, context: Context? = null) {
        currentThemeState.value = theme
        // When no context is given, the application instance from ShopApplication is used.
        val ctx = context ?: ShopApplication.getInstance()
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_THEME, theme.name)
            .apply()
    }
}
