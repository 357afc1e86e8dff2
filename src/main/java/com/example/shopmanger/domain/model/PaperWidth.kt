/*
 * Pairs each paper width in millimetres with a column count, 32 or 48.
 */
package com.example.shopmanger.domain.model

enum class PaperWidth(val columns: Int, val widthMm: Int) {
    MM_58(32, 58),
    MM_80(48, 80)
}
