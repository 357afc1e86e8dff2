/*
 * Draws one row of a lazy list whose items are (size, colour, qty) triples of a stock batch, wrapping the row in a
 * full-width, rounded, bordered card. It is the row's content: the list passes in an
 * index, it looks up that triple in items and hands it, with the shared batchVariants list, to
 * TripleVariantContent.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.shopmanger.ui.theme.cardBorder
import com.example.shopmanger.ui.theme.surfaceBg

// ── Triple item ──────────────────────────────────────────────────────────────
@Composable
internal fun LazyItemScope.TripleItemContent(
    items: List<Triple<String, String, Int>>,
    batchVariants: SnapshotStateList<Triple<String, String, Int>>,
    index: Int,
) {
    // The index must be inside items, or this throws IndexOutOfBoundsException, so the list's
    // item count has to match items.size.
    val triple = items[index]
    Surface(
        modifier  = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 2.dp),
        shape     = RoundedCornerShape(8.dp),
        color     = surfaceBg,
        border    = androidx.compose.foundation.BorderStroke(1.dp, cardBorder)
    ) {
        // Every row gets the same batchVariants list, so a change made through one row is
        // visible to all the others.
        TripleVariantContent(triple, batchVariants)
    }
}
