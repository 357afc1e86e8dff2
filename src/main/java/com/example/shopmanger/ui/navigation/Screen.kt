/*
 * Lists every navigation destination as a singleton object holding its route string.
 */
package com.example.shopmanger.ui.navigation

/**
 * Sealed, so a when over Screen covers all destinations without an else branch; each route string
 * here is distinct.
 */
sealed class Screen(val route: String) {
    object Login : Screen("login")
    object EmailAuth : Screen("email_auth")
    object ForgotPassword : Screen("forgot_password")
    object Dashboard : Screen("dashboard")
    object PosBilling : Screen("pos_billing")
    object Products : Screen("products")
    /**
     * Route has no argument placeholder, so no product id is encoded in it.
     */
    object AddEditProduct : Screen("add_edit_product")
    object Inventory : Screen("inventory")
    object Reports : Screen("reports")
    object Expenses : Screen("expenses")
    object Purchases : Screen("purchases")
    object AddPurchase : Screen("add_purchase")
    object Settings : Screen("settings")
    object PrinterConfig : Screen("printer_config")
    object Returns : Screen("returns")
    object SyncStatus : Screen("sync_status")
    object StaffManagement : Screen("staff_management")
    object SubscriptionPaywall : Screen("subscription_paywall")
}
