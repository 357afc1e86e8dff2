/*
 * Prebuilt composable lambdas supply the icons, labels, placeholders and button contents for the
 * product list search bar and the add-product form, so screens can pass them straight into slot
 * parameters. Each is a top-level value created once and holds no state. Most text labels are held
 * to one line and cut off with an ellipsis, and the RowScope-typed ones match the shape of a
 * Button content slot.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextSecondary

// ── Product list screen: search field and add button ─────────

internal val searchPlaceholder: @Composable () -> Unit = { Text("Search garments by style, brand, SKU...") }

/**
 * A null content description marks this icon as decorative, so accessibility services skip it.
 */
internal val searchLeadingIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, null, tint = RoyalNavy) }

/**
 * Unlike the search icon, this one has a content description, so accessibility services can
 * announce the action.
 */
internal val addProductIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "Add Garment Product") }

// ── Add product form ────────────

internal val productNamePlaceholder: @Composable () -> Unit = { Text("e.g. Linen Casual Shirt") }

internal val brandLabel: @Composable () -> Unit = { Text("Brand", overflow = TextOverflow.Ellipsis, maxLines = 1) }

internal val baseSkuLabel: @Composable () -> Unit = { Text("Base SKU", overflow = TextOverflow.Ellipsis, maxLines = 1) }

/**
 * With softWrap false and maxLines 1, the label stays on one line and an ellipsis cuts any
 * overflow instead of making the field taller.
 */
internal val costPriceLabel: @Composable () -> Unit = { Text("Cost Price", softWrap = false, overflow = TextOverflow.Ellipsis, maxLines = 1) }

internal val sellPriceLabel: @Composable () -> Unit = { Text("Sell Price *", softWrap = false, overflow = TextOverflow.Ellipsis, maxLines = 1) }

internal val removeVariantIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, null, tint = CrimsonRed) }

/**
 * The RowScope receiver lets this lambda be passed directly as a Material3 Button's content, which
 * runs inside a RowScope.
 */
internal val saveProductButtonContent: @Composable RowScope.() -> Unit = { Text("SAVE PRODUCT", fontWeight = FontWeight.Bold, maxLines = 1) }

internal val closeButtonContent: @Composable RowScope.() -> Unit = { Text("Close") }

internal val cancelButtonContent: @Composable RowScope.() -> Unit = { Text("Cancel") }

internal val addVariantIcon: @Composable () -> Unit = { Icon(Icons.Default.AddCircle, contentDescription = "Add Variant", tint = RoyalNavy) }

internal val productNameLabel: @Composable () -> Unit = { Text("Product Name *", overflow = TextOverflow.Ellipsis, maxLines = 1) }

/**
 * The cost and sell prefixes show the same text and differ only in colour: TextSecondary here,
 * EmeraldGreen for the sell price.
 */
internal val costPricePrefix: @Composable () -> Unit = { Text("\u20B9 ", color = TextSecondary, fontWeight = FontWeight.Bold) }

internal val sellPricePrefix: @Composable () -> Unit = { Text("\u20B9 ", color = EmeraldGreen, fontWeight = FontWeight.Bold) }

/**
 * The size, color and qty labels share the 11.sp size and single-line settings, so the three stay
 * uniform.
 */
internal val sizeLabel: @Composable () -> Unit = { Text("Size", fontSize = 11.sp, softWrap = false, maxLines = 1) }

internal val colorLabel: @Composable () -> Unit = { Text("Color", fontSize = 11.sp, softWrap = false, maxLines = 1) }

internal val qtyLabel: @Composable () -> Unit = { Text("Qty", fontSize = 11.sp, softWrap = false, maxLines = 1) }
