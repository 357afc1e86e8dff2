/*
 * Makes QR codes for bills: the text a bill's QR carries, a black-on-white bitmap of a QR code
 * (ZXing), and that bitmap as an ESC/POS raster image for thermal printers.
 */
package com.example.shopmanger.service.printing

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.domain.model.ShopProfile
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream
import java.util.Locale

object QrCodeGenerator {

    /**
     * A shop UPI id (it contains "@") gives a UPI pay link for the bill total; otherwise the QR
     * carries the bill's details for verification.
     */
    fun buildBillQrPayload(sale: SaleEntity, shopProfile: ShopProfile): String {
        val amount = String.format(Locale.US, "%.2f", sale.totalAmount)
        return if (shopProfile.upiId.isNotBlank() && shopProfile.upiId.contains("@")) {
            "upi://pay?pa=${Uri.encode(shopProfile.upiId.trim())}" +
                "&pn=${Uri.encode(shopProfile.shopName)}" +
                "&am=$amount&cu=INR" +
                "&tn=${Uri.encode("Bill ${sale.billNumber}")}"
        } else {
            "BILL:${sale.billNumber}|SHOP:${shopProfile.shopName}|DATE:${sale.saleDate}|TOTAL:$amount"
        }
    }

    /**
     * Returns a square sizePx × sizePx bitmap, or null when encoding fails.
     */
    fun generateQrBitmap(content: String, sizePx: Int): Bitmap? {
        return try {
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Encodes the bitmap as one GS v 0 raster image (1D 76 30 00 xL xH yL yH, then one bit per
     * pixel, 1 = dark, rows padded to whole bytes).
     */
    fun bitmapToEscPosRaster(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val bytesPerRow = (width + 7) / 8
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00))
        out.write(bytesPerRow and 0xFF)
        out.write((bytesPerRow shr 8) and 0xFF)
        out.write(height and 0xFF)
        out.write((height shr 8) and 0xFF)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (y in 0 until height) {
            for (byteIndex in 0 until bytesPerRow) {
                var b = 0
                for (bit in 0 until 8) {
                    val x = byteIndex * 8 + bit
                    if (x < width) {
                        val p = pixels[y * width + x]
                        val luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000
                        if (Color.alpha(p) > 127 && luminance < 128) {
                            b = b or (0x80 shr bit)
                        }
                    }
                }
                out.write(b)
            }
        }
        return out.toByteArray()
    }
}
