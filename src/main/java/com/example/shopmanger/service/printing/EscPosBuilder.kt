/*
 * Accumulates ESC/POS printer commands and text in one in-memory byte buffer that always starts
 * with the initialize command. Each formatting method appends bytes and returns the same builder
 * so calls chain, and the two receipt methods drive them in a fixed order, ending with
 * feed-and-cut and returning the buffer's bytes. The paper width sets the column count used by
 * dividers and two-column rows, and it also picks the QR image size. The buffer is never cleared,
 * so build returns every byte written since construction.
 */
package com.example.shopmanger.service.printing

import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.domain.model.PaperWidth
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds ESC/POS byte commands for thermal receipt printing.
 * Receipts are text-mode, with an optional raster QR code.
 */
class EscPosBuilder(
    private val paperWidth: PaperWidth = PaperWidth.MM_58
) {
    /**
     * Read once at construction; every later width calculation uses this value.
     */
    private val columns = paperWidth.columns
    /**
     * The single sink for all output; the builder methods only append to it and nothing removes
     * bytes.
     */
    private val buffer = ByteArrayOutputStream()

    companion object {
        // ESC/POS Command Bytes
        val INIT = byteArrayOf(0x1B, 0x40)                          // Initialize printer
        val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)             // Align left
        val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)           // Align center
        val ALIGN_RIGHT = byteArrayOf(0x1B, 0x61, 0x02)            // Align right
        val BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)                // Bold ON
        val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)               // Bold OFF
        val TEXT_DOUBLE = byteArrayOf(0x1D, 0x21, 0x11)            // Double width + height
        val TEXT_NORMAL = byteArrayOf(0x1D, 0x21, 0x00)            // Normal text
        val FEED_PAPER = byteArrayOf(0x1B, 0x64, 0x03)             // Feed 3 lines
        val CUT_PAPER = byteArrayOf(0x1D, 0x56, 0x42, 0x00)        // Cut paper
    }

    init {
        // Written before any other call can run, so the resulting byte array always begins with
        // the initialize command.
        buffer.write(INIT)
    }

    fun alignCenter(): EscPosBuilder {
        buffer.write(ALIGN_CENTER)
        return this
    }

    fun alignLeft(): EscPosBuilder {
        buffer.write(ALIGN_LEFT)
        return this
    }

    fun alignRight(): EscPosBuilder {
        buffer.write(ALIGN_RIGHT)
        return this
    }

    fun bold(enable: Boolean): EscPosBuilder {
        buffer.write(if (enable) BOLD_ON else BOLD_OFF)
        return this
    }

    fun textDouble(enable: Boolean): EscPosBuilder {
        buffer.write(if (enable) TEXT_DOUBLE else TEXT_NORMAL)
        return this
    }

    @Throws(IOException::class)
    fun text(text: String): EscPosBuilder {
        buffer.write(text.toByteArray(Charsets.UTF_8))
        return this
    }

    fun line(text: String = ""): EscPosBuilder {
        // Text is encoded as UTF-8 and followed by a newline; the default empty string gives a
        // blank line for spacing.
        buffer.write("$text\n".toByteArray(Charsets.UTF_8))
        return this
    }

    fun divider(char: Char = '-'): EscPosBuilder {
        // Repeats the character exactly `columns` times so the rule spans the full paper width.
        line(char.toString().repeat(columns))
        return this
    }

    fun doubleRow(left: String, right: String): EscPosBuilder {
        // Pads between the two strings to fill the line, e.g. with 32 columns, an 8-character left
        // part and a 10-character right part get 14 spaces, putting the right text flush against
        // the edge.
        val gap = columns - left.length - right.length
        // If the two parts together reach or exceed the width, one space still separates them and
        // the line is longer than `columns`.
        val spaces = " ".repeat(gap.coerceAtLeast(1))
        line("$left$spaces$right")
        return this
    }

    fun feedAndCut(): EscPosBuilder {
        buffer.write(FEED_PAPER)
        buffer.write(CUT_PAPER)
        return this
    }

    fun qrCode(content: String): EscPosBuilder {
        // The 80 mm paper gets a larger QR image than any other width.
        val qrSize = if (paperWidth == PaperWidth.MM_80) 240 else 192
        // If no bitmap is produced, nothing is written and the current alignment stays as it was.
        val qrBitmap = QrCodeGenerator.generateQrBitmap(content, qrSize) ?: return this
        
        // Alignment stays centered after the QR, so callers must reset it if they need another
        // alignment.
        alignCenter()
        buffer.write(QrCodeGenerator.bitmapToEscPosRaster(qrBitmap))
        line("") // Add slight vertical spacing after printing the QR
        return this
    }

    fun build(): ByteArray = buffer.toByteArray()

    /**
     * Builds a complete sales receipt ready for ESC/POS printing.
     * Accepts full shop configuration dynamically.
     */
    fun buildSaleReceipt(
        sale: SaleEntity,
        items: List<SaleItemEntity>,
        shopName: String = "SAMPLE GARMENTS",
        tagline: String = "Exclusive Men's, Women's & Kids Wear",
        address: String = "Shop #4, Market Yard, Sample Plaza",
        phone: String = "Ph: +91 00000 00000 | GSTIN: 00AAAAA0000A0Z0",
        footerMessage: String = "Thank you for shopping with us! Visit again.",
        returnPolicy: String = "Exchange within 7 days with bill.",
        categoryByProductId: Map<String, String> = emptyMap(),
        qrPayload: String? = null,
        qrCaption: String? = null
    ): ByteArray {
        // Uses a 12-hour clock with an AM/PM marker in the device's default locale.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())
        val dateStr = dateFormat.format(Date(sale.saleDate))

        // ── Header ──
        alignCenter()
        bold(true)
        textDouble(true)
        line(shopName)
        textDouble(false)
        bold(false)
        if (tagline.isNotBlank()) {
            line(tagline)
        }
        if (address.isNotBlank()) {
            line(address)
        }
        if (phone.isNotBlank()) {
            line(phone)
        }
        divider('=')

        // ── Bill Info ──
        alignLeft()
        // The first space-separated token of the formatted text is the date part; the remaining
        // tokens, rejoined with spaces, give the time and AM/PM marker.
        doubleRow("Bill: ${sale.billNumber}", "Date: ${dateStr.split(" ")[0]}")
        doubleRow("Time: ${dateStr.split(" ").drop(1).joinToString(" ")}", "Pay: ${sale.paymentMode}")
        
        // Enhanced Customer Details
        if (sale.customerName.isNotBlank() && sale.customerName != "Walk-in Customer") {
            // The phone is added in parentheses only when present and not blank.
            val contact = if (sale.customerPhone.isNullOrBlank()) "" else " (${sale.customerPhone})"
            line("Cust: ${sale.customerName}$contact")
        }
        line("Cashier: ${sale.cashierName}")
        
        divider('-')

        // ── Items ──
        items.forEachIndexed { index, item ->
            val category = categoryByProductId[item.productId]?.takeIf {
                // The category is shown only if it is non-blank and not already in the product
                // name, e.g. category "Shirt" is dropped for "Cotton Shirt".
                it.isNotBlank() && !item.productName.contains(it, ignoreCase = true)
            }
            val displayName = buildString {
                append("${index + 1}. ${item.productName}")
                if (category != null) {
                    append(" (${category})")
                }
            }
            
            // Ensure bold is on for product name
            bold(true)
            line(displayName)
            bold(false)
            
            // A blank color, "Standard" in any case, or "-" is left out of the details line.
            val colorStr = item.color.takeIf { it.isNotBlank() && !it.equals("Standard", ignoreCase = true) && it != "-" }
            val detailsBuilder = StringBuilder()
            detailsBuilder.append("Size:${item.size}")
            if (colorStr != null) {
                detailsBuilder.append(" | $colorStr")
            }
            // The unit price is rounded to a whole number, e.g. quantity 2 at 499.0 prints as
            // "2x499".
            detailsBuilder.append(" | ${item.quantity}x${"%.0f".format(item.unitPrice)}")
            
            // The two-space indent sets the details under the numbered product name, with the line
            // total on the right.
            doubleRow("  ${detailsBuilder}", "Rs.${"%.2f".format(item.totalPrice)}")
        }

        divider('-')

        // ── Totals ──
        alignRight()
        doubleRow("Subtotal:", "Rs. ${"%.2f".format(sale.subtotal)}")
        
        // The discount and tax rows appear only when their amounts are positive.
        if (sale.discountAmount > 0) {
            doubleRow("Discount:", "- Rs. ${"%.2f".format(sale.discountAmount)}")
        }
        
        if (sale.taxAmount > 0) {
            doubleRow("GST (5%):", "Rs. ${"%.2f".format(sale.taxAmount)}")
        }
        
        // Bold covers both surrounding dividers and the grand total row.
        bold(true)
        textDouble(false)
        divider('=')
        doubleRow("GRAND TOTAL:", "Rs. ${"%.2f".format(sale.totalAmount)}")
        divider('=')
        bold(false)

        // ── QR Code & Footer ──
        alignCenter()
        line("Payment Mode: ${sale.paymentMode}")
        // The QR block and its caption print only when a non-blank payload is given; a caption
        // without a payload is ignored.
        if (!qrPayload.isNullOrBlank()) {
            line("")
            qrCode(qrPayload)
            if (!qrCaption.isNullOrBlank()) {
                bold(true)
                line(qrCaption)
                bold(false)
            }
        }
        line("")
        
        if (footerMessage.isNotBlank()) {
            line(footerMessage)
        }
        if (returnPolicy.isNotBlank()) {
            line(returnPolicy)
        }
        line("Smart Garment POS System")
        line("")
        // Feed and cut come last, so the whole receipt is on paper before the cut command.
        feedAndCut()

        return build()
    }

    /**
     * Builds a test print receipt.
     */
    fun buildTestReceipt(
        printerName: String,
        shopName: String = "SAMPLE GARMENTS",
        includeQr: Boolean = true
    ): ByteArray {
        alignCenter()
        bold(true)
        textDouble(true)
        line("PRINTER TEST")
        textDouble(false)
        bold(false)
        divider('=')
        line(shopName)
        line("ShopManage")
        divider('-')
        alignLeft()
        line("Printer: $printerName")
        line("Paper Width: ${paperWidth.name} ($columns columns)")
        // The timestamp uses a 24-hour clock, unlike the sale receipt.
        line("Timestamp: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}")
        line("Status: ESC/POS Communication OK")
        divider('-')
        if (includeQr) {
            alignCenter()
            // The QR text carries the shop and printer names, so scanning it shows which device
            // was tested.
            qrCode("SHOP:$shopName|PRINTER:$printerName|STATUS:OK")
            line("QR Print Test OK")
        }
        alignCenter()
        line("Test completed successfully!")
        feedAndCut()
        return build()
    }
}
