/*
 * Defines fixed icon and label content as composable lambdas stored in vals, so each one is
 * created once and the same instance is reused instead of being rebuilt on recomposition. None of
 * them reads outside state apart from the imported theme colors, so each renders identical content
 * every time it runs. Lambdas with a RowScope receiver lay out their Icon, Spacer and Text side by
 * side in a row, while the plain ones each fill a single slot with one icon or one label.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.ui.theme.amberGold
import com.example.shopmanger.ui.theme.crimsonRed
import com.example.shopmanger.ui.theme.deepIndigo
import com.example.shopmanger.ui.theme.royalNavy
import com.example.shopmanger.ui.theme.textSecondary

/** Shared, non-capturing composable lambdas used by the POS billing screen. */
object `ComposableSingletons$PosBillingScreenKt` {
    /**
     * The contentDescription "Scan Barcode" gives screen readers a name for this icon, which has
     * no visible text beside it.
     */
    internal val scanBarcodeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.QrCodeScanner, "Scan Barcode", tint = amberGold)
    }

    /**
     * The icon passes a null contentDescription because the text next to it already names the
     * action, and softWrap false with maxLines 1 keeps "PROCEED TO PAY" on one line even when
     * space is tight.
     */
    internal val proceedToPayButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Payment, null, Modifier.size(18.dp), Color.White)
        Spacer(Modifier.width(6.dp))
        Text(
            "PROCEED TO PAY",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * maxLines 1 with TextOverflow.Ellipsis cuts a long hint to a single line ending in an
     * ellipsis, so the surrounding field does not grow taller.
     */
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
            "Search name, size (32), color...",
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * This is one of three Close-icon lambdas, which differ only in contentDescription and tint:
     * "Clear" with textSecondary here, "Close" with white and "Close" with textSecondary further
     * down.
     */
    internal val clearSearchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Clear", tint = textSecondary)
    }

    internal val cameraScannerIcon: @Composable () -> Unit = {
        Icon(Icons.Default.CameraAlt, "Camera Barcode Scanner", tint = royalNavy)
    }

    /**
     * The 6.dp Spacer sets the gap between the 16.dp icon and its label.
     */
    internal val browseGarmentsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Checkroom, null, Modifier.size(16.dp), Color.White)
        Spacer(Modifier.width(6.dp))
        Text("Browse Garments")
    }

    /**
     * The icon and the text both use crimsonRed, so the whole action shows in one color, with a
     * narrower 4.dp gap than the other rows.
     */
    internal val clearCartButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.DeleteOutline, null, Modifier.size(16.dp), crimsonRed)
        Spacer(Modifier.width(4.dp))
        Text("Clear All", color = crimsonRed, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val addMoreGarmentsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Add More Garments", fontWeight = FontWeight.Bold)
    }

    /**
     * This holds the same content as the later plain "Cancel" lambda, but the two are separate
     * vals, so changing one leaves the other unchanged.
     */
    internal val variantDialogCancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val checkoutCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close", tint = Color.White)
    }

    /**
     * An explicit 20.dp size is set here and on the Decrease icon, so both render at the same
     * size.
     */
    internal val removeCartItemIcon: @Composable () -> Unit = {
        Icon(Icons.Default.DeleteOutline, "Remove", Modifier.size(20.dp), crimsonRed)
    }

    internal val decreaseQuantityIcon: @Composable () -> Unit = {
        Icon(Icons.Default.RemoveCircleOutline, "Decrease", Modifier.size(20.dp), royalNavy)
    }

    internal val variantDialogCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close", tint = textSecondary)
    }

    internal val quantityLabel: @Composable () -> Unit = {
        Text("Quantity (pcs)", overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    internal val quantityPlaceholder: @Composable () -> Unit = {
        Text("e.g. 5")
    }

    /**
     * Unlike the plain "Cancel" lambdas, this one sets 13.sp and stays on one unwrapped line,
     * matching the "Update Qty" label that follows.
     */
    internal val quantityDialogCancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("Cancel", fontSize = 13.sp, softWrap = false, maxLines = 1)
    }

    internal val updateQuantityButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "Update Qty",
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    internal val customerNameLabel: @Composable () -> Unit = {
        Text("Customer Name (Optional)", overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    /**
     * A null contentDescription leaves this icon unannounced, so the label "Customer Name
     * (Optional)" is the only description given.
     */
    internal val customerNameIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Person, null)
    }

    internal val customerPhoneLabel: @Composable () -> Unit = {
        Text("Customer Phone (WhatsApp)", overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    internal val customerPhoneIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Phone, null)
    }

    /**
     * The 11.sp size with a single ellipsized line keeps the label inside a narrow field, and the
     * UPI labels below repeat the same settings.
     */
    internal val splitCashLabel: @Composable () -> Unit = {
        Text("Cash ₹", fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    internal val splitUpiLabel: @Composable () -> Unit = {
        Text("UPI ₹", fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    internal val splitUpiRefLabel: @Composable () -> Unit = {
        Text("UPI Ref / UTR # (Optional)", fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    internal val checkoutCancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Only the icon takes the deepIndigo tint, while the text keeps the inherited content color
     * and is ellipsized if the row is too narrow.
     */
    internal val sharePdfButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Share, null, Modifier.size(18.dp), deepIndigo)
        Spacer(Modifier.width(6.dp))
        Text("SHARE PDF INVOICE (WhatsApp)", fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    /**
     * The text sets its own amberGold color rather than taking the color of the surrounding
     * content.
     */
    internal val startNewSaleButtonContent: @Composable RowScope.() -> Unit = {
        Text("START NEW SALE", color = amberGold, fontWeight = FontWeight.Bold)
    }
}
