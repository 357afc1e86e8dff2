/*
 * The app's navigation: a back stack of Screen routes whose top entry is shown. The start route
 * comes from the saved session and the subscription state.
 */
package com.example.shopmanger.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.example.shopmanger.ShopApplication

/** Holds the back stack; the last route is the one on screen. */
class AppNavigator(startRoute: String) {
    val backStack = mutableStateListOf(startRoute)

    val currentRoute: String
        get() = backStack.last()

    fun navigate(route: String) {
        backStack.add(route)
    }

    fun back() {
        if (backStack.size > 1) backStack.removeAt(backStack.lastIndex)
    }

    /** Replaces the whole stack, as after sign-in or logout. */
    fun restart(route: String) {
        backStack.clear()
        backStack.add(route)
    }
}

/**
 * Signed out → the email sign-in; signed in without an active trial or subscription → the
 * paywall; otherwise the dashboard.
 */
fun startRoute(app: ShopApplication): String = when {
    !app.authRepository.isLoggedIn() -> Screen.EmailAuth.route
    !app.subscriptionManager.isAccessAllowed() -> Screen.SubscriptionPaywall.route
    else -> Screen.Dashboard.route
}

@Composable
fun ShopNavHost(app: ShopApplication) {
    val navigator = remember { AppNavigator(startRoute(app)) }
    BackHandler(enabled = navigator.backStack.size > 1) { navigator.back() }
    when (val route = navigator.currentRoute) {
        Screen.Login.route -> com.example.shopmanger.ui.screens.auth.LoginScreen(app.authRepository, app.subscriptionManager, onLoginSuccess = { navigator.restart(startRoute(app)) }, onForgotPassword = { navigator.navigate(Screen.ForgotPassword.route) }) // nav:auth
        Screen.EmailAuth.route -> com.example.shopmanger.ui.screens.auth.EmailAuthScreen(app.authRepository, app.shopProfileRepository, app.subscriptionManager, onLoginSuccess = { navigator.restart(startRoute(app)) }, onSubscriptionExpired = { navigator.restart(Screen.SubscriptionPaywall.route) }, onUsernameLogin = { navigator.navigate(Screen.Login.route) }) // nav:auth
        Screen.ForgotPassword.route -> com.example.shopmanger.ui.screens.auth.ForgotPasswordScreen(app.authRepository, onDone = navigator::back) // nav:auth
        Screen.SubscriptionPaywall.route -> com.example.shopmanger.ui.screens.subscription.SubscriptionPaywallScreen(app.subscriptionManager, app.authRepository, onBack = { navigator.restart(startRoute(app)) }, onLogout = { navigator.restart(Screen.EmailAuth.route) }, onContinue = { navigator.restart(Screen.Dashboard.route); navigator.navigate(Screen.PosBilling.route) }) // nav:subscription
        Screen.Dashboard.route -> com.example.shopmanger.ui.screens.dashboard.DashboardScreen(app.saleRepository, app.productRepository, app.inventoryRepository, app.authRepository, onNavigate = navigator::navigate, onLogout = { navigator.restart(Screen.EmailAuth.route) }) // nav:dashboard
        Screen.PosBilling.route -> com.example.shopmanger.ui.screens.pos.PosBillingScreen(app.productRepository, app.saleRepository, app.printerRepository, app.shopProfileRepository, app.authRepository, onBack = navigator::back) // nav:pos
        Screen.Products.route -> com.example.shopmanger.ui.screens.products.ProductListScreen(app.productRepository, onBack = navigator::back, onOpenForm = { navigator.navigate(Screen.AddEditProduct.route) }) // nav:products
        Screen.AddEditProduct.route -> com.example.shopmanger.ui.screens.products.AddEditProductScreen(app.productRepository, onBack = navigator::back) // nav:products
        Screen.Inventory.route -> com.example.shopmanger.ui.screens.inventory.InventoryScreen(app.productRepository, app.inventoryRepository, app.saleRepository, app.shopProfileRepository, app.adminSecurityManager, onBack = navigator::back) // nav:inventory
        Screen.Reports.route -> com.example.shopmanger.ui.screens.reports.ReportsScreen(app.saleRepository, app.productRepository, app.expenseRepository, app.purchaseRepository, onBackClick = navigator::back) // nav:reports
        Screen.Returns.route -> com.example.shopmanger.ui.screens.returns.ReturnRefundScreen(app.saleRepository, app.returnRepository, app.authRepository.currentUser.value, onBackClick = navigator::back) // nav:returns
        Screen.Expenses.route -> com.example.shopmanger.ui.screens.expenses.ExpenseScreen(app.expenseRepository, app.authRepository.currentUser.value, onBack = navigator::back) // nav:expenses
        Screen.Purchases.route -> com.example.shopmanger.ui.screens.purchases.PurchaseScreen(app.purchaseRepository, app.productRepository, app.inventoryRepository, onBack = navigator::back) // nav:purchases
        Screen.AddPurchase.route -> com.example.shopmanger.ui.screens.purchases.PurchaseScreen(app.purchaseRepository, app.productRepository, app.inventoryRepository, onBack = navigator::back, openInwardDialog = true) // nav:purchases
        Screen.Settings.route -> com.example.shopmanger.ui.screens.settings.SettingsScreen(app.printerRepository, app.shopProfileRepository, app.cloudBackupRepository, app.adminSecurityManager, onBack = navigator::back) // nav:settings
        Screen.PrinterConfig.route -> com.example.shopmanger.ui.screens.settings.SettingsScreen(app.printerRepository, app.shopProfileRepository, app.cloudBackupRepository, app.adminSecurityManager, onBack = navigator::back, printersOnly = true) // nav:settings
        Screen.StaffManagement.route -> com.example.shopmanger.ui.screens.staff.StaffManagementScreen(app.authRepository, onBack = navigator::back) // nav:staff
        Screen.SyncStatus.route -> com.example.shopmanger.ui.screens.sync.SyncStatusScreen(app.database, onBack = navigator::back) // nav:sync
        else -> Text(route)
    }
}
