/*
 * Lists the bill layouts a user can choose, each carrying a display title and subtitle.
 */
package com.example.shopmanger.domain.model

enum class BillPrintFormat(val title: String, val subtitle: String) {
    THERMAL_58MM("Small Thermal Receipt (58mm)", "Compact Bluprints / Pocket 58mm roll"),
    THERMAL_80MM("Large Thermal Receipt (80mm)", "Wide Counter 80mm thermal roll"),
    A4_FULL_INVOICE("Big A4 Full Invoice", "Full A4 Tax Invoice via Wi-Fi / PDF Printer");

    companion object {
        /**
         * Any unmatched or null name falls back to THERMAL_58MM, so fromName(null) returns the
         * 58mm format.
         */
        fun fromName(name: String?): BillPrintFormat = entries.find { it.name == name } ?: THERMAL_58MM
    }
}
