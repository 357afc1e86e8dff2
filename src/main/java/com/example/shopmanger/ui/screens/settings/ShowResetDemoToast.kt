/*
 * Closes the reset confirmation dialog by setting its flag to false, then shows a long toast
 * reporting the wipe.
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal fun showResetDemoToast(context: Context, showResetDemoDialog: MutableState<Boolean>) {
    showResetDemoDialog.value = false
    Toast.makeText(context, "All demo products wiped! Shop is now 100% clean.", Toast.LENGTH_LONG).show()
}
