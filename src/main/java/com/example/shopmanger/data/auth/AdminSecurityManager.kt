/*
 * Keeps the active app role and the admin PIN in one private SharedPreferences file, and mirrors
 * the role into a StateFlow so observers see every switch. Dropping to shop-saler mode needs no
 * PIN, while returning to admin and changing the PIN both pass through verifyAdminPin. Role
 * changes update the flow first and then persist with apply, which writes in the background. A
 * PIN set by changeAdminPin is stored only as its SHA-256 hash.
 */
package com.example.shopmanger.data.auth

import android.content.Context
import com.example.shopmanger.data.local.DatabasePrepopulator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages the current user role and Admin PIN lock validation via SharedPreferences.
 */
class AdminSecurityManager(context: Context) {
    
    private val prefs = context.getSharedPreferences("admin_security_prefs", Context.MODE_PRIVATE)
    
    /**
     * Any stored value other than "SHOP_SALER", including a missing key, starts the manager in
     * ADMIN.
     */
    private val _currentRole = MutableStateFlow(if (prefs.getString("current_user_role", "ADMIN") == "SHOP_SALER") AppUserRole.SHOP_SALER else AppUserRole.ADMIN)
    val currentRole: StateFlow<AppUserRole> = _currentRole.asStateFlow()

    val isAdmin: Boolean get() = _currentRole.value == AppUserRole.ADMIN
    val isShopSaler: Boolean get() = _currentRole.value == AppUserRole.SHOP_SALER

    /**
     * The stored PIN: the built-in "1234" until a change, then the hash of the new PIN.
     */
    fun getAdminPin(): String {
        return prefs.getString("admin_security_pin", "1234") ?: "1234"
    }

    fun verifyAdminPin(enteredPin: String): Boolean {
        val correctPin = getAdminPin()
        // Only the entered value is trimmed, so " 1234 " matches a stored "1234". A 64-character
        // stored value is a hash, which only the PIN it was made from matches.
        if (correctPin.length == 64) return DatabasePrepopulator.hashPassword(enteredPin.trim()) == correctPin
        return enteredPin.trim() == correctPin
    }

    fun switchToShopSalerMode() {
        _currentRole.value = AppUserRole.SHOP_SALER
        prefs.edit().putString("current_user_role", "SHOP_SALER").apply()
    }

    fun switchToAdminMode(enteredPin: String): Boolean {
        if (verifyAdminPin(enteredPin)) {
            _currentRole.value = AppUserRole.ADMIN
            prefs.edit().putString("current_user_role", "ADMIN").apply()
            return true
        }
        return false
    }

    fun changeAdminPin(currentPin: String, newPin: String): Result<Unit> {
        // The current PIN is checked first, so a wrong current PIN is reported even when the new
        // one is also invalid.
        if (!verifyAdminPin(currentPin)) {
            return Result.failure(Exception("Current Admin Code is incorrect"))
        }
        // Checks the trimmed value, whose hash is what gets stored: "123" and "12a4" are rejected,
        // while "0042" is accepted.
        if (newPin.trim().length < 4 || !newPin.trim().all { it.isDigit() }) {
            return Result.failure(Exception("Admin Code must be 4 to 8 digits"))
        }
        prefs.edit().putString("admin_security_pin", DatabasePrepopulator.hashPassword(newPin.trim())).apply()
        return Result.success(Unit)
    }
}
