/*
 * Holds fixed pieces of inventory UI as composable lambda values: button captions, field labels
 * and placeholders, leading and trailing icons, dialog titles and the two empty-list messages.
 * None of them reads parameters or state, so each property is built once when the object
 * initialises and every read returns that same instance, which a receiving slot sees as an
 * unchanged argument across recompositions. The receiver types decide where each can go: RowScope
 * for row-shaped button content, LazyItemScope for a lazy-list item, and no receiver for plain
 * label or icon slots. Colours come from the theme constants, and no call order or shared mutable
 * state is involved.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.ui.theme.amberGold
import com.example.shopmanger.ui.theme.crimsonRed
import com.example.shopmanger.ui.theme.emeraldGreen
import com.example.shopmanger.ui.theme.royalNavy
import com.example.shopmanger.ui.theme.textPrimary
import com.example.shopmanger.ui.theme.textSecondary

// Shared composable lambdas used by the inventory screen.
object `ComposableSingletons$InventoryScreenKt` {
    /**
     * The Text has no colour argument, so it takes whatever content colour the enclosing slot
     * provides rather than a theme constant.
     */
    internal val addStockCaption: @Composable () -> Unit = {
        Text(
            "ADD STOCK",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it
     * and rely on nearby text instead.
     */
    internal val addIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Add,
            contentDescription = null,
        )
    }
    /**
     * With maxLines 1 and Ellipsis, a narrow field cuts the hint to one line ending in an ellipsis
     * instead of letting it grow taller.
     */
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
            "Search garments, size, color...",
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    /**
     * The icon is fixed at 18dp and tinted royalNavy, so it keeps that colour even where the slot
     * supplies a different content colour.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = royalNavy
        )
    }
    /**
     * Unlike the decorative icons, this one has the description "Clear", so a screen reader
     * announces it as an actionable control.
     */
    internal val clearSearchIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Clear",
            modifier = Modifier.size(16.dp),
        )
    }
    /**
     * The LazyItemScope receiver lets this be used as a lazy-list item body. fillMaxWidth plus
     * 50dp vertical padding adds 100dp of height around the centred content, so the message stays
     * visible even with no other rows.
     */
    internal val noProductsItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth().padding(vertical = 50.dp),
            contentAlignment = Alignment.Center
        ) {
            // CenterHorizontally lines up the icon and both texts on a common centre line within
            // the Box.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // At 48dp with the secondary tint, this icon is the largest element of the empty
                // state and stays muted next to the bold heading.
                Icon(
                    Icons.Default.Inventory2,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = textSecondary
                )
                // This spacer puts 10dp between the 48dp icon and the heading, so the icon block
                // takes 58dp before any text.
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    "No garment products found",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                )
                // This second line is smaller (12sp) and secondary-coloured so it reads as a hint
                // beneath the bold heading.
                Text(
                    "Tap '+ ADD STOCK' below to add your first garment!",
                    color = textSecondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
    /**
     * padding(40.dp) applies on all four sides, so the centred text gets 80dp of extra width and
     * height around it.
     */
    internal val noMovementsItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(40.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "No stock movement history yet",
                color = textSecondary,
            )
        }
    }
    /**
     * Only bold weight is set. Size and colour come from the surrounding button or row content
     * defaults.
     */
    internal val deletePermanentlyCaption: @Composable RowScope.() -> Unit = {
        Text(
            "DELETE PERMANENTLY",
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Identical "Cancel" captions exist as separate properties, so editing this one leaves the
     * other dialogs unchanged.
     */
    internal val deleteCancelCaption: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
        )
    }
    /**
     * The crimsonRed tint marks the dialog as destructive and stays the same regardless of the
     * caller's content colour.
     */
    internal val deleteDialogIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = null,
            tint = crimsonRed
        )
    }
    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text(
            "Delete Product & All Stock?",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * maxLines 1 at 10sp keeps "Adjust" on a single line inside a tight row. Without it a narrow
     * button could wrap the word.
     */
    internal val rowAdjustCaption: @Composable RowScope.() -> Unit = {
        Text(
            "Adjust",
            fontSize = 10.sp,
            maxLines = 1,
        )
    }
    /**
     * The Icon is 14dp, then a 4dp Spacer, then the 11sp bold text. Inside RowScope these sit side
     * by side, so the icon is drawn just left of the label.
     */
    internal val rowAddStockContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            "Add Stock",
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * This uses the same 14dp icon, 4dp gap and 11sp text as the add-stock content, but without
     * bold, so it reads as the lesser action.
     */
    internal val rowEditContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Edit,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            "Edit",
            fontSize = 11.sp,
        )
    }
    /**
     * The description "Delete" makes this icon announceable on its own, which matters because no
     * text label accompanies it.
     */
    internal val rowDeleteIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.DeleteOutline,
            contentDescription = "Delete",
            tint = crimsonRed
        )
    }
    /**
     * The padding of 10dp lives on the Text itself, so the notice keeps that inset in whatever
     * container holds it.
     */
    internal val adminOnlyNotice: @Composable () -> Unit = {
        Text(
            "🔒 Stock changes & price editing are restricted to Admin.",
            modifier = Modifier.padding(10.dp),
            color = textSecondary,
            fontSize = 11.sp,
        )
    }
    /**
     * The two 11sp captions here and in the next property share the same size, so neither looks
     * more prominent than the other.
     */
    internal val existingProductChipLabel: @Composable () -> Unit = {
        Text(
            "Existing Product",
            fontSize = 11.sp,
        )
    }
    internal val newProductChipLabel: @Composable () -> Unit = {
        Text(
            "New Product",
            fontSize = 11.sp,
        )
    }
    internal val stockNameLabel: @Composable () -> Unit = {
        Text(
            "Product Name (e.g. Classic Jeans)",
        )
    }
    internal val stockBrandLabel: @Composable () -> Unit = {
        Text(
            "Brand (e.g. Levi's)",
        )
    }
    internal val stockSellingPriceLabel: @Composable () -> Unit = {
        Text(
            "Selling Price ₹",
        )
    }
    internal val stockSizeLabel: @Composable () -> Unit = {
        Text(
            "Size",
        )
    }
    internal val stockColourLabel: @Composable () -> Unit = {
        Text(
            "Colour",
        )
    }
    internal val stockQtyLabel: @Composable () -> Unit = {
        Text(
            "Qty",
        )
    }
    /**
     * This close icon is red and described as "Remove", which sets it apart from the grey "Close"
     * icons further down.
     */
    internal val removeBatchLineIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Remove",
            modifier = Modifier.size(16.dp),
            tint = crimsonRed
        )
    }
    internal val stockCancelCaption: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
        )
    }
    /**
     * Same icon and description as a later property, but they are separate instances, so a change
     * to one does not carry over.
     */
    internal val editCloseIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Close",
            tint = textSecondary
        )
    }
    /**
     * Each of these field labels is SemiBold, single-line and ellipsized, so long labels truncate
     * instead of wrapping. The asterisk in the text is the only required-field marker drawn here.
     */
    internal val editNameLabel: @Composable () -> Unit = {
        Text(
            "Product Name *",
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    /**
     * Placeholder text is shown only as a hint and never becomes the field's value.
     */
    internal val editNamePlaceholder: @Composable () -> Unit = {
        Text(
            "e.g. Embroidered Anarkali Kurti",
        )
    }
    /**
     * Leading icons for the form fields all use royalNavy, except the low-stock field, which uses
     * amberGold.
     */
    internal val editNameIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ShoppingBag,
            contentDescription = null,
            tint = royalNavy
        )
    }
    internal val editBrandLabel: @Composable () -> Unit = {
        Text(
            "Brand / Manufacturer",
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    internal val editBrandPlaceholder: @Composable () -> Unit = {
        Text(
            "e.g. Biba Fashion",
        )
    }
    internal val editBrandIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Storefront,
            contentDescription = null,
            tint = royalNavy
        )
    }
    internal val editCategoryLabel: @Composable () -> Unit = {
        Text(
            "Category",
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    internal val editCategoryIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Category,
            contentDescription = null,
            tint = royalNavy
        )
    }
    /**
     * softWrap false together with maxLines 1 forces single-line layout before the ellipsis
     * applies, so "Selling Price *" never breaks across two lines.
     */
    internal val editSellingPriceLabel: @Composable () -> Unit = {
        Text(
            "Selling Price *",
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
    /**
     * "0.00" is only displayed text. The field's actual value comes from elsewhere.
     */
    internal val editSellingPricePlaceholder: @Composable () -> Unit = {
        Text(
            "0.00",
        )
    }
    /**
     * The trailing space in "₹ " keeps the symbol apart from the typed digits. Emerald marks the
     * selling price, while the cost-price prefix below uses textSecondary.
     */
    internal val editSellingPricePrefix: @Composable () -> Unit = {
        Text(
            "₹ ",
            color = emeraldGreen,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    internal val editCostPriceLabel: @Composable () -> Unit = {
        Text(
            "Cost Price",
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
    /**
     * This hint is identical to the selling-price hint but a separate instance.
     */
    internal val editCostPricePlaceholder: @Composable () -> Unit = {
        Text(
            "0.00",
        )
    }
    internal val editCostPricePrefix: @Composable () -> Unit = {
        Text(
            "₹ ",
            color = textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    internal val editLowStockLabel: @Composable () -> Unit = {
        Text(
            "Low Stock Alert Limit",
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    /**
     * "5" appears only as a placeholder and is not written into any field by this code.
     */
    internal val editLowStockPlaceholder: @Composable () -> Unit = {
        Text(
            "5",
        )
    }
    internal val editLowStockIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.NotificationsActive,
            contentDescription = null,
            tint = amberGold
        )
    }
    /**
     * The "pcs" suffix is 12sp, smaller than the 14sp currency prefixes, and in the secondary
     * colour.
     */
    internal val editLowStockSuffix: @Composable () -> Unit = {
        Text(
            "pcs",
            color = textSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
    /**
     * softWrap false and maxLines 1 keep this 13sp caption on one line. It sets its own colour,
     * unlike the plain "Cancel" captions.
     */
    internal val editCancelCaption: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            color = textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            softWrap = false,
            maxLines = 1,
        )
    }
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Close",
            tint = textSecondary
        )
    }
    /**
     * The royalNavy colour and bold weight are set here, so this caption keeps its look whatever
     * colour the button provides.
     */
    internal val movementCloseCaption: @Composable RowScope.() -> Unit = {
        Text(
            "CLOSE",
            color = royalNavy,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * The "+" and "-" prefixes in these two captions are plain text, not icons, and both use 12sp
     * bold.
     */
    internal val adjustAddCaption: @Composable RowScope.() -> Unit = {
        Text(
            "+ Add Stock",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    internal val adjustReduceCaption: @Composable RowScope.() -> Unit = {
        Text(
            "- Reduce Stock",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    internal val adjustQuantityLabel: @Composable () -> Unit = {
        Text(
            "Quantity",
        )
    }
    internal val adjustNoteLabel: @Composable () -> Unit = {
        Text(
            "Reason / Note (e.g. Inward count, Damaged)",
        )
    }
    /**
     * This is another separate "Cancel" instance with default styling, matching the ones used by
     * the delete dialog.
     */
    internal val adjustCancelCaption: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
        )
    }
    /**
     * Bold weight makes "Confirm" stand out from the plain "Cancel" caption above it.
     */
    internal val adjustConfirmCaption: @Composable RowScope.() -> Unit = {
        Text(
            "Confirm",
            fontWeight = FontWeight.Bold,
        )
    }
}
