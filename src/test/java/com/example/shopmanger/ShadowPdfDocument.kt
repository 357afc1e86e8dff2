/*
 * Robolectric has no PDF backend (a new PdfDocument is "closed"): pages draw on an off-screen
 * canvas and writeTo writes a minimal PDF, so the invoice PDF is made, printed and shared.
 */
package com.example.shopmanger

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private var pages = 0

    @Implementation
    protected fun nativeCreateDocument(): Long = 1L

    @Implementation
    protected fun nativeFinishPage(document: Long) {
        pages++
    }

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        out.write("%PDF-1.4\n% $pages page(s) drawn under Robolectric\n%%EOF\n".toByteArray())
    }

    @Implementation
    protected fun nativeClose(document: Long) {}

    companion object {
        /** Page canvases stay referenced, so their native canvas is never freed twice. */
        private val canvases = mutableListOf<Canvas>()

        @JvmStatic
        @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
            val canvas = Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
            canvases += canvas
            return canvas.nativeCanvasWrapper.takeIf { it != 0L } ?: 1L
        }
    }
}
