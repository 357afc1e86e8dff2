/*
 * One line of the add-stock batch: size, colour and quantity, with a red "Remove" icon that takes
 * the line out of batchVariants.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.shopmanger.ui.theme.TextPrimary

/**
 * Draws one pending line of the add-stock batch as a single row, with text that reads size /
 * colour × quantity pcs and fills the width left beside the remove button. Tapping the button
 * deletes the line from the shared SnapshotStateList, so every composable reading that list
 * recomposes without it. Triple compares by value, so remove drops the first line equal to this
 * one.
 */
@Composable
internal fun TripleVariantContent(
    triple: Triple<String, String, Int>,
    batchVariants: SnapshotStateList<Triple<String, String, Int>>,
) {
    Row(modifier = Modifier.fillMaxWidth().padding(start = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            "${triple.first} / ${triple.second} × ${triple.third} pcs",
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        IconButton(
            onClick = { batchVariants.remove(triple) },
            content = `ComposableSingletons$InventoryScreenKt`.removeBatchLineIcon,
        )
    }
}
