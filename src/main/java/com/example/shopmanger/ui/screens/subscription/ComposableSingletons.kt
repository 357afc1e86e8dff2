/*
 * Holds fixed Compose lambdas (icons, short labels and small icon-plus-title rows) that other
 * composables can pass into content slots, so each lambda is built once and the same instance is
 * reused on every recomposition. They read no state, only constant strings and theme colors, so
 * they can be used in any order.
 */
package com.example.shopmanger.ui.screens.subscription

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.shopmanger.ui.theme.crimsonRed
import com.example.shopmanger.ui.theme.emeraldGreen
import com.example.shopmanger.ui.theme.royalNavy

/**
 * Singleton holder class for lambda content in the SubscriptionPaywallScreen.
 */
object ComposableSingletons {
    /**
     * The nested object only groups these lambdas under one name.
     */
    object SubscriptionPaywallScreenKt {

        /**
         * The tint is fixed to white, so this icon stays visible only when drawn over a dark
         * surface.
         */
        val backArrowIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }

        val logoutIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout", tint = Color.White)
        }

        /**
         * Sized to 16dp so it stays small next to surrounding text, and tinted with crimsonRed
         * rather than white.
         */
        val dismissIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, contentDescription = "Dismiss", modifier = Modifier.size(16.dp), tint = crimsonRed)
        }

        /**
         * The RowScope receiver lets this lambda fill a Row-scoped content slot, such as a
         * Material3 Button's content, though the body never uses the scope.
         */
        val signInAgainText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            Text(text = "👉 Sign In Again to Continue", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }

        /**
         * softWrap false with maxLines 1 keeps the label on one line, and a slot narrower than the
         * text gets an ellipsis instead of a taller button.
         */
        val reopenPageText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            Text(text = "Reopen Page", fontSize = 11.sp, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        }

        val verifyStatusText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            Text(text = "Verify Status", fontSize = 11.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        }

        val switchAccountText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            Text(text = "Switch Account / Sign Out", color = crimsonRed, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }

        val paymentRow: @Composable () -> Unit = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services announce only the title text.
                Icon(Icons.Default.Payment, contentDescription = null, tint = royalNavy)
                // Adds an 8dp gap between the icon and the title.
                Spacer(Modifier.width(8.dp))
                Text(text = "Cashfree Payment Checkout", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }

        /**
         * No color is set, so the label takes the content color of whatever slot hosts it.
         */
        val cancelText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            Text("Cancel")
        }

        val activatedRow: @Composable () -> Unit = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 28dp size makes the icon more prominent beside the 17sp title than the
                // default icon size would.
                Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(28.dp), tint = emeraldGreen)
                Spacer(Modifier.width(8.dp))
                Text(text = "Subscription Activated!", fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
            }
        }

        /**
         * Like cancelText, only the weight is set, so color and size come from the enclosing slot.
         */
        val continueButtonText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            Text("CONTINUE TO POS BILLING", fontWeight = FontWeight.Bold)
        }
    }
}
