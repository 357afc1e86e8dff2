/*
 * Shows a long toast with the exception's message after an export fails.
 */
package com.example.shopmanger.ui.screens.reports

import android.content.Context
import android.widget.Toast

internal fun showExportError(context: Context, e: Exception) {
    Toast.makeText(context, "Export error: ${e.message}", Toast.LENGTH_LONG).show()
}
