/*
 * Renders an A4 PDF invoice for a sale onto PdfDocument canvases, saves it under the app
 * cache, and then passes that file to a share chooser or to the system print service.
 * generateInvoicePdf must run first, because shareInvoice and printPdfInvoice only take its
 * returned File and never redraw it. Layout uses fixed point coordinates on a 595x842 page. A
 * running vertical cursor moves down after each item row and each summary line, so later blocks
 * stack below the table; rows or totals that would run past a page go on the next one. Category
 * names come from the caller's map or, when that map is empty, from a database join of products
 * and categories.
 */
package com.example.shopmanger.service.printing

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.domain.model.ShopProfile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state between calls. Each call builds its own document, paint and print adapter, so the
 * only thing calls share is the cached invoices directory.
 */
object PdfInvoiceGenerator {

    /**
     * Generates a PDF A4 Invoice for a sale.
     * Returns the resulting PDF File object in local cache directory.
     */
    suspend fun generateInvoicePdf(
        context: Context,
        sale: SaleEntity,
        items: List<SaleItemEntity>,
        shopProfile: ShopProfile = ShopProfile(),
        categoryByProductId: Map<String, String> = emptyMap(),
        includeQr: Boolean = true
    ): Result<File> = withContext(Dispatchers.IO) {
        // 1. Resolve category names for each line item
        val resolvedCategoryMap = if (categoryByProductId.isNotEmpty()) {
            // A non-empty map from the caller is used as it is, and the database is not queried.
            categoryByProductId
        } else {
            try {
                val db = AppDatabase.getInstance(context)
                val categories = db.categoryDao().getAllCategoriesList()
                val catById = categories.associateBy { it.id }
                // Joins every product to its category by id to give productId to category name.
                // Products whose categoryId matches no category are dropped by mapNotNull, so they
                // get no category sub-row. For example, product P1 with categoryId C2, where C2 is
                // named Shirts, gives P1 to Shirts.
                db.productDao().getAllProductsList().mapNotNull { product ->
                    catById[product.categoryId]?.let { product.id to it.name }
                }.toMap()
            } catch (e: Exception) {
                // A failed lookup leaves the invoice without categories rather than failing it.
                emptyMap()
            }
        }

        // Any exception from drawing or writing is returned as Result.failure. The category lookup
        // above has its own catch, so its errors never reach this one.
        try {
            val pdfDocument = PdfDocument()

            // Standard A4 Page Size: 595x842 points
            val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
            // Further pages start only when the rows or the totals would run past this one.
            var page = pdfDocument.startPage(pageInfo)
            var canvas = page.canvas
            val paint = Paint().apply { isAntiAlias = true }

            // Header Background
            paint.color = Color.parseColor("#1A237E") // Primary Indigo 900
            canvas.drawRect(30f, 50f, 565f, 130f, paint)

            // Store Header Name & Info
            paint.color = Color.WHITE
            paint.textSize = 22f
            // The same Paint is reused and changed throughout. Each block sets color, size and
            // typeface again because the previous block's settings stay in effect.
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawText(shopProfile.shopName.uppercase(), 50f, 84f, paint)

            paint.textSize = 10f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            // Line 1: tagline + address on one line
            val headerLine1 = listOf(shopProfile.tagline, shopProfile.address)
                .filter { it.isNotBlank() }.joinToString(" | ")
            // Blank parts are filtered out first, so " | " appears only between present values.
            // For example, a blank tagline and address "Main Rd" give just "Main Rd". Text longer
            // than 85 characters is cut.
            if (headerLine1.isNotBlank()) {
                // Truncate to fit A4 width (max 85 chars)
                canvas.drawText(headerLine1.take(85), 50f, 102f, paint)
            }
            // Line 2: contact + GSTIN
            val headerLine2 = listOfNotNull(
                shopProfile.phone.takeIf { it.isNotBlank() }?.let { "Ph: $it" },
                shopProfile.gstin.takeIf { it.isNotBlank() }?.let { "GSTIN: $it" }
            ).joinToString("  |  ")
            // listOfNotNull drops a missing phone or GSTIN. When both are blank the string is
            // empty and nothing is drawn.
            if (headerLine2.isNotBlank()) {
                canvas.drawText(headerLine2, 50f, 116f, paint)
            }

            // Bill Banner
            paint.color = Color.BLACK
            paint.textSize = 12f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawText("TAX INVOICE", 50f, 160f, paint)

            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            paint.textSize = 10f
            canvas.drawText("Bill Number: ${sale.billNumber}", 50f, 178f, paint)

            // saleDate is read as epoch milliseconds through Date(Long). The pattern uses a
            // 12-hour clock with an AM/PM marker, whose text follows the device's default locale.
            val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())
            canvas.drawText("Date: ${dateFormat.format(Date(sale.saleDate))}", 350f, 178f, paint)

            // The phone is added in parentheses only when it is not blank. For example, name "A"
            // with phone "123" gives "Customer: A (123)", and with a blank phone gives "Customer:
            // A".
            canvas.drawText(
                "Customer: ${sale.customerName}${sale.customerPhone.takeIf { it.isNotBlank() }?.let { " ($it)" } ?: ""}",
                50f, 194f, paint
            )
            canvas.drawText("Payment Mode: ${sale.paymentMode}", 350f, 194f, paint)

            canvas.drawText("Cashier: ${sale.cashierName}", 50f, 210f, paint)

            // Table Headers
            // #(52) | Item&Category(75) | Size(265) | Color(320) | Qty(380) | Rate(425) | Total(490)
            paint.color = Color.parseColor("#E0E0E0")
            // The grey band spans y 235 to 259, and the header baseline at 251 sits inside it.
            canvas.drawRect(45f, 235f, 550f, 259f, paint)

            paint.color = Color.BLACK
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textSize = 10f
            canvas.drawText("#",            52f,  251f, paint)
            canvas.drawText("Item & Category", 75f, 251f, paint)
            canvas.drawText("Size",         265f, 251f, paint)
            canvas.drawText("Color",        320f, 251f, paint)
            canvas.drawText("Qty",          380f, 251f, paint)
            canvas.drawText("Rate",         425f, 251f, paint)
            canvas.drawText("Total",        490f, 251f, paint)

            // Table Rows — grow taller when a category line is shown
            var currentY = 267f
            // Finishes the page and goes on at the top of the next one.
            fun nextPage() {
                pdfDocument.finishPage(page)
                page = pdfDocument.startPage(PdfDocument.PageInfo.Builder(595, 842, pdfDocument.pages.size + 1).create())
                canvas = page.canvas
                currentY = 60f
            }
            // The first row's baseline is 267, just below the header band. Each row then moves the
            // cursor down by 20 or 26 points.
            items.forEachIndexed { index, item ->
                if (currentY > 790f) nextPage()
                val category = resolvedCategoryMap[item.productId]
                paint.color = Color.BLACK
                paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                paint.textSize = 10f
                canvas.drawText("${index + 1}", 52f, currentY, paint)

                // Names longer than 26 characters are shown as their first 25 plus "...", so a
                // 30-character name becomes 28 characters. A name of exactly 26 characters is
                // drawn whole.
                val displayName = if (item.productName.length > 26)
                    item.productName.take(25) + "..." else item.productName
                canvas.drawText(displayName, 75f, currentY, paint)

                paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                // A blank size or color is shown as "-" so the column is never empty.
                canvas.drawText(if (item.size.isBlank()) "-" else item.size,  265f, currentY, paint)
                canvas.drawText(if (item.color.isBlank()) "-" else item.color, 320f, currentY, paint)
                canvas.drawText("${item.quantity}", 380f, currentY, paint)
                // String.format without a locale uses the device default, so the decimal separator
                // follows the device locale.
                canvas.drawText(String.format("₹%.2f", item.unitPrice), 425f, currentY, paint)
                canvas.drawText(String.format("₹%.2f", item.totalPrice), 490f, currentY, paint)

                // Category sub-row — shown when category is known
                if (!category.isNullOrBlank()) {
                    // The sub-row is drawn 12 points below the row baseline, in smaller grey text.
                    paint.color = Color.DKGRAY
                    paint.textSize = 8.5f
                    canvas.drawText(
                        "Type: $category  |  Size: ${item.size}",
                        75f, currentY + 12f, paint
                    )
                    // Rows with a category take 26 points and plain rows take 20. For example,
                    // with two items where only the first has a category, the baselines are 267
                    // and 293, and the separator line falls at 313.
                    currentY += 26f
                } else {
                    currentY += 20f
                }
            }

            // The summary, QR included, takes up to 140 points and must end above the footer.
            if (currentY > 600f) nextPage()
            paint.color = Color.LTGRAY
            // The separator is drawn at the cursor after the last row. With no items it sits at
            // 267, right under the header band.
            canvas.drawLine(50f, currentY, 545f, currentY, paint)

            // ── Bottom Summary ──────────────────────────────────────────────
            currentY += 20f

            // Draw QR Code on left side
            if (includeQr) {
                val qrPayload = QrCodeGenerator.buildBillQrPayload(sale, shopProfile)
                // The 200-pixel bitmap is scaled into a 96-point square. If the bitmap is null,
                // the whole QR block is skipped and the totals are still drawn.
                val qrBitmap = QrCodeGenerator.generateQrBitmap(qrPayload, sizePx = 200)
                if (qrBitmap != null) {
                    val qrSize = 96
                    val qrLeft = 50
                    // The QR's top lines up with the Subtotal baseline, so it spans the cursor to
                    // cursor+96, with its label at +108 and the UPI id at +119. The cursor is not
                    // moved for the QR, so the totals on the right are not pushed down by it.
                    val qrTop = currentY.toInt()
                    val dstRect = Rect(
                        qrLeft, qrTop,
                        qrLeft + qrSize, qrTop + qrSize
                    )
                    canvas.drawBitmap(qrBitmap, null, dstRect, null)

                    // Label under QR
                    paint.color = Color.DKGRAY
                    paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    paint.textSize = 8.5f
                    // The pay label needs a non-blank upiId containing "@". The id itself is drawn
                    // below whenever it is not blank, even without "@".
                    val qrLabel = if (shopProfile.upiId.isNotBlank() && shopProfile.upiId.contains("@"))
                        "Scan to Pay via UPI" else "Bill Verification QR"
                    canvas.drawText(qrLabel, qrLeft.toFloat(), currentY + qrSize + 12f, paint)
                    if (shopProfile.upiId.isNotBlank()) {
                        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                        paint.textSize = 8f
                        canvas.drawText(shopProfile.upiId, qrLeft.toFloat(), currentY + qrSize + 23f, paint)
                    }
                }
            }

            paint.color = Color.BLACK
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            paint.textSize = 11f
            // Subtotal sits 20 points below the separator. Continuing the example, a separator at
            // 313 gives Subtotal 333, Discount 351, GST 369 and Total 393.
            canvas.drawText("Subtotal:", 380f, currentY, paint)
            canvas.drawText(String.format("₹%.2f", sale.subtotal), 490f, currentY, paint)

            // Discount and tax lines appear only for positive amounts, and each adds 18 points.
            if (sale.discountAmount > 0) {
                currentY += 18f
                canvas.drawText("Discount:", 380f, currentY, paint)
                canvas.drawText(String.format("- ₹%.2f", sale.discountAmount), 490f, currentY, paint)
            }

            if (sale.taxAmount > 0) {
                currentY += 18f
                canvas.drawText("GST (5%):", 380f, currentY, paint)
                // The amount printed is sale.taxAmount as stored. Nothing is computed from the
                // label's percentage.
                canvas.drawText(String.format("₹%.2f", sale.taxAmount), 490f, currentY, paint)
            }

            // The total sits 24 points below the last summary line, in larger bold colored text.
            currentY += 24f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textSize = 13f
            paint.color = Color.parseColor("#1A237E")
            canvas.drawText("TOTAL AMOUNT:", 350f, currentY, paint)
            canvas.drawText(String.format("₹%.2f", sale.totalAmount), 485f, currentY, paint)

            // Footer Policy & Acknowledgment
            paint.color = Color.DKGRAY
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
            paint.textSize = 9f
            // Footer lines use fixed baselines at 752 and 766 and do not depend on the cursor.
            canvas.drawText("Terms & Conditions: ${shopProfile.returnPolicy}", 50f, 752f, paint)
            canvas.drawText("${shopProfile.footerMessage} - ${shopProfile.shopName}", 50f, 766f, paint)

            // The page must be finished before writeTo, and nothing can be drawn on it afterwards.
            pdfDocument.finishPage(page)

            // 2. Write out to local cache dir
            val invoicesDir = File(context.cacheDir, "invoices")
            if (!invoicesDir.exists()) {
                invoicesDir.mkdirs()
            }

            // The name depends only on the bill number, so generating the same bill again
            // overwrites the earlier file.
            val pdfFile = File(invoicesDir, "Invoice_${sale.billNumber}.pdf")
            try {
                FileOutputStream(pdfFile).use { fos ->
                    pdfDocument.writeTo(fos)
                    fos.flush()
                }
            } finally {
                // Closing releases the document's resources, also when the file can't be written.
                pdfDocument.close()
            }

            Result.success(pdfFile)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Launches native Android Share Intent to share the generated PDF Invoice.
     */
    fun shareInvoice(
        context: Context,
        pdfFile: File,
        billNumber: String,
        shopName: String = "Garment Shop"
    ) {
        // The authority must match a FileProvider whose paths include cacheDir/invoices. If it
        // does not, getUriForFile throws, and because that call is outside the try, the error
        // reaches the caller.
        val fileUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            pdfFile
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            putExtra(Intent.EXTRA_SUBJECT, "Invoice $billNumber - $shopName")
            putExtra(Intent.EXTRA_TEXT, "Here is your invoice $billNumber from $shopName. Thank you for your purchase!")
            // This grants the receiving app read access to the content URI. Without it the
            // attachment could not be opened.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooser = Intent.createChooser(shareIntent, "Share Invoice via")
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // A failure to start the chooser, such as no matching app, is shown as a toast instead
            // of being thrown.
            context.startActivity(chooser)
        } catch (e: Exception) {
            Toast.makeText(context, "No app available to share invoice: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Launches direct Android PrintManager for sending PDF binary content to physical or cloud printers.
     */
    fun printPdfInvoice(
        context: Context,
        pdfFile: File,
        jobName: String
    ) {
        // The safe cast gives null when the print service is absent. In that case the user sees a
        // toast and nothing is printed.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        if (printManager == null) {
            Toast.makeText(context, "Print service unavailable on this device.", Toast.LENGTH_SHORT).show()
            return
        }

        val printAdapter = object : PrintDocumentAdapter() {
            override fun onLayout(
                oldAttributes: PrintAttributes?,
                newAttributes: PrintAttributes,
                cancellationSignal: CancellationSignal?,
                callback: LayoutResultCallback,
                metadata: Bundle?
            ) {
                // A cancelled layout is reported to the print framework, and no document info is
                // built.
                if (cancellationSignal?.isCanceled == true) {
                    callback.onLayoutCancelled()
                    return
                }

                // The page count is left unknown, as the generator draws as many pages as the
                // rows need. Passing true marks the layout as changed, which makes the framework
                // request onWrite.
                val documentInfo = PrintDocumentInfo.Builder(pdfFile.name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build()
                callback.onLayoutFinished(documentInfo, true)
            }

            override fun onWrite(
                pages: Array<out PageRange>?,
                destination: ParcelFileDescriptor,
                cancellationSignal: CancellationSignal?,
                callback: WriteResultCallback
            ) {
                try {
                    // Copies the finished PDF bytes to the print destination in 8 KB chunks. The
                    // early return on cancel still closes both streams through use.
                    FileInputStream(pdfFile).use { inStream ->
                        FileOutputStream(destination.fileDescriptor).use { outStream ->
                            val buffer = ByteArray(8192)
                            var bytesRead: Int
                            // read returns -1 at end of file, which ends the loop.
                            while (inStream.read(buffer).also { bytesRead = it } > 0) {
                                // Cancellation is checked before each chunk is written, so a
                                // cancel stops the copy partway.
                                if (cancellationSignal?.isCanceled == true) {
                                    callback.onWriteCancelled()
                                    return
                                }
                                outStream.write(buffer, 0, bytesRead)
                            }
                        }
                    }
                    // Reports all pages written, whatever ranges were requested, because the file
                    // is sent whole.
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (e: Exception) {
                    callback.onWriteFailed(e.message)
                }
            }
        }

        // A4 is requested to match the 595x842 point page drawn by the generator.
        val printAttributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .build()

        try {
            // Only starting the job can fail here. Copying happens later in onWrite, which reports
            // its own errors through the callback.
            printManager.print(jobName, printAdapter, printAttributes)
        } catch (e: Exception) {
            Toast.makeText(context, "Could not start print job: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
