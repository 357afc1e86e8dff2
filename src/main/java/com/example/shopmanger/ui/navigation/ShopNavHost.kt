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
import com.example.shopmanger.ui.screens.auth.EmailAuthScreen
import com.example.shopmanger.ui.screens.auth.ForgotPasswordScreen
import com.example.shopmanger.ui.screens.auth.LoginScreen
import com.example.shopmanger.ui.screens.dashboard.DashboardScreen
import com.example.shopmanger.ui.screens.expenses.ExpenseScreen
import com.example.shopmanger.ui.screens.inventory.InventoryScreen
import com.example.shopmanger.ui.screens.pos.PosBillingScreen
import com.example.shopmanger.ui.screens.products.AddEditProductScreen
import com.example.shopmanger.ui.screens.products.ProductListScreen
import com.example.shopmanger.ui.screens.purchases.PurchaseScreen
import com.example.shopmanger.ui.screens.reports.ReportsScreen
import com.example.shopmanger.ui.screens.returns.ReturnRefundScreen
import com.example.shopmanger.ui.screens.settings.SettingsScreen
import com.example.shopmanger.ui.screens.staff.StaffManagementScreen
import com.example.shopmanger.ui.screens.subscription.SubscriptionPaywallScreen
import com.example.shopmanger.ui.screens.sync.SyncStatusScreen

/** Holds the back stack; the last route is the one on screen. */
class AppNavigator(startRoute: String) {
    /**
     * A snapshot state list, so every push, pop or restart recomposes ShopNavHost, which reads
     * currentRoute. It starts with exactly one entry.
     */
    val backStack = mutableStateListOf(startRoute)

    /**
     * last() throws on an empty list. back() never removes the final entry, and restart adds a
     * route straight after clearing, so the stack is not empty when it is read.
     */
    val currentRoute: String
        get() = backStack.last()

    /**
     * Duplicates are not checked: navigating to the route already on top pushes a second copy,
     * which then needs an extra back.
     */
    fun navigate(route: String) {
        backStack.add(route)
    }

    /**
     * Keeps at least one entry, so at the root this does nothing.
     */
    fun back() {
        if (backStack.size > 1) backStack.removeAt(backStack.lastIndex)
    }

    /** Replaces the whole stack, as after sign-in or logout. */
    fun restart(route: String) {
        // Clearing before adding means back cannot return to screens from before a sign-in or
        // logout.
        backStack.clear()
        backStack.add(route)
    }
}

/**
 * Signed out → the email sign-in; signed in without an active trial or subscription → the
 * paywall; otherwise the dashboard.
 */
fun startRoute(app: ShopApplication): String = when {
    // The login check runs first, so the subscription state is only consulted for a signed-in
    // user.
    !app.authRepository.isLoggedIn() -> Screen.EmailAuth.route
    !app.subscriptionManager.isAccessAllowed() -> Screen.SubscriptionPaywall.route
    else -> Screen.Dashboard.route
}

@Composable
fun ShopNavHost(app: ShopApplication) {
    // remember keeps one navigator across recompositions. startRoute is therefore evaluated only
    // on first composition; later login or subscription changes move the user only through an
    // explicit restart.
    val navigator = remember { AppNavigator(startRoute(app)) }
    // Enabled only while more than one entry exists, so at the root the system back press is left
    // to the default handler instead of being swallowed.
    BackHandler(enabled = navigator.backStack.size > 1) { navigator.back() }
    // Routes are matched as plain strings; a route with no branch falls through to the else case,
    // which shows the raw route text.
    when (val route = navigator.currentRoute) {
        // On success the stack is rebuilt from a fresh startRoute, so the user lands on the
        // paywall or the dashboard and the login screen is not left behind.
        Screen.Login.route -> LoginScreen(app.authRepository, app.subscriptionManager, onLoginSuccess = { navigator.restart(startRoute(app)) }, onForgotPassword = { navigator.navigate(Screen.ForgotPassword.route) })
        Screen.EmailAuth.route -> EmailAuthScreen(app.authRepository, app.shopProfileRepository, app.subscriptionManager, onLoginSuccess = { navigator.restart(startRoute(app)) }, onSubscriptionExpired = { navigator.restart(Screen.SubscriptionPaywall.route) }, onUsernameLogin = { navigator.navigate(Screen.Login.route) })
        Screen.ForgotPassword.route -> ForgotPasswordScreen(app.authRepository, onDone = navigator::back)
        // onContinue turns [SubscriptionPaywall] into [Dashboard, PosBilling], so back from
        // billing lands on the dashboard. onBack re-runs startRoute, which shows the paywall again
        // while access is still denied.
        Screen.SubscriptionPaywall.route -> SubscriptionPaywallScreen(app.subscriptionManager, app.authRepository, onBack = { navigator.restart(startRoute(app)) }, onLogout = { navigator.restart(Screen.EmailAuth.route) }, onContinue = { navigator.restart(Screen.Dashboard.route); navigator.navigate(Screen.PosBilling.route) })
        // Logout restarts at EmailAuth, so back cannot reach the signed-in screens.
        Screen.Dashboard.route -> DashboardScreen(app.saleRepository, app.productRepository, app.inventoryRepository, app.authRepository, onNavigate = navigator::navigate, onLogout = { navigator.restart(Screen.EmailAuth.route) })
        Screen.PosBilling.route -> PosBillingScreen(app.productRepository, app.saleRepository, app.printerRepository, app.shopProfileRepository, app.authRepository, onBack = navigator::back)
        Screen.Products.route -> ProductListScreen(app.productRepository, onBack = navigator::back, onOpenForm = { navigator.navigate(Screen.AddEditProduct.route) })
        Screen.AddEditProduct.route -> AddEditProductScreen(app.productRepository, onBack = navigator::back)
        Screen.Inventory.route -> InventoryScreen(app.productRepository, app.inventoryRepository, app.saleRepository, app.shopProfileRepository, app.adminSecurityManager, onBack = navigator::back)
        Screen.Reports.route -> ReportsScreen(app.saleRepository, app.productRepository, app.expenseRepository, app.purchaseRepository, onBackClick = navigator::back)
        // currentUser.value is read at the moment this branch composes and passed in as a plain
        // value.
        Screen.Returns.route -> ReturnRefundScreen(app.saleRepository, app.returnRepository, app.authRepository.currentUser.value, onBackClick = navigator::back)
        Screen.Expenses.route -> ExpenseScreen(app.expenseRepository, app.authRepository.currentUser.value, onBack = navigator::back)
        Screen.Purchases.route -> PurchaseScreen(app.purchaseRepository, app.productRepository, app.inventoryRepository, onBack = navigator::back)
        // The same screen as Purchases, with openInwardDialog set.
        Screen.AddPurchase.route -> PurchaseScreen(app.purchaseRepository, app.productRepository, app.inventoryRepository, onBack = navigator::back, openInwardDialog = true)
        Screen.Settings.route -> SettingsScreen(app.printerRepository, app.shopProfileRepository, app.cloudBackupRepository, app.adminSecurityManager, onBack = navigator::back)
        // The same screen as Settings, with printersOnly set.
        Screen.PrinterConfig.route -> SettingsScreen(app.printerRepository, app.shopProfileRepository, app.cloudBackupRepository, app.adminSecurityManager, onBack = navigator::back, printersOnly = true)
        Screen.StaffManagement.route -> StaffManagementScreen(app.authRepository, onBack = navigator::back)
        Screen.SyncStatus.route -> SyncStatusScreen(app.database, onBack = navigator::back)
        else -> Text(route)
    }
}
