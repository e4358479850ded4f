/*
 * Renders a string into a QR code Bitmap with ZXing. Non-empty hint strings become encode hints.
 * QRCodeWriter encodes the content into a BitMatrix of the requested size. Each matrix cell
 * becomes one of two colors in a row-major int array, which is then copied into an ARGB_8888
 * bitmap. It returns null for empty content, a non-positive size, or a WriterException.
 */
package com.nornelor.feature.base.utils

import android.graphics.Bitmap
import android.graphics.Color

import com.blankj.utilcode.util.StringUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

import java.util.Hashtable

class QRCodeUtil {
    companion object {
        /**
         * 创建QR二维码
         * 默认：
         * 编码 UTF-8
         * 误差补偿 H：30%
         * 空白边 2
         * 颜色 黑色二维码 白色背景
         *
         * @param content 二维码内容
         * @param width 二维码宽度
         * @param height 二维码高度
         */
        fun createQRCodeBitmap(content: String?, width: Int, height: Int): Bitmap? {
            // Fills in UTF-8, error-correction level "H", a quiet-zone margin of "2", and black on
            // white.
            return createQRCodeBitmap(
                content = content,
                width = width,
                height = height,
                character_set = "UTF-8",
                error_correction = "H",
                margin = "2",
                color_black = Color.BLACK,
                color_white = Color.WHITE
            )
        }

        /**
         * 创建二维码
         *
         *
         * @param content        内容
         * @param width          宽度(px)
         * @param height         高度(px)
         * @param character_set  字符集/字符转码格式 (支持格式:[ISO-8859-1 ，ISO-8859-2，UTF-16，UTF-8])
         * @param error_correction  容错级别 (支持级别:[“L” 7%，“M” 15%，“Q” 25%，“H” 30%，])
         * @param margin  空白边距 (可修改的)
         * @param color_black  黑块
         * @param color_white  白块
         */
        fun createQRCodeBitmap(
            content: String?, width: Int, height: Int,
            character_set: String?, error_correction: String?, margin: String?,
            color_black: Int, color_white: Int
        ): Bitmap? {
            // 字符串内容判空
            if (StringUtils.isEmpty(content)) return null
            // 宽和高>0
            if (width <= 0 || height <= 0) return null

            // Only WriterException is caught. Any other exception from encoding or bitmap creation
            // propagates to the caller.
            try {
                /** 1.设置二维码相关配置  */
                val hints = Hashtable<EncodeHintType, String?>()
                // 字符转码格式设置
                if (!StringUtils.isEmpty(character_set))
                    // Null or empty hint strings are skipped, so ZXing falls back to its own
                    // default for that hint.
                    hints[EncodeHintType.CHARACTER_SET] = character_set
                // 容错级别设置
                if (!StringUtils.isEmpty(error_correction))
                    hints[EncodeHintType.ERROR_CORRECTION] = error_correction
                // 空白边距设置
                if (!StringUtils.isEmpty(margin))
                    hints[EncodeHintType.MARGIN] = margin

                /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象  */
                val bitMatrix = QRCodeWriter().encode(
                    content, BarcodeFormat.QR_CODE,
                    width, height, hints
                )

                /**
                 * 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值
                 * （这里为黑白,可自定义）
                 */
                val pixels = IntArray(width * height)
                // Reads exactly width × height cells, one per output pixel, so the matrix must
                // cover the requested size.
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                        if (bitMatrix.get(x, y))
                            // Uses row-major indexing. With width 200, cell (x = 3, y = 1) lands
                            // at index 1 * 200 + 3 = 203.
                            pixels[y * width + x] = color_black// 黑色色块像素设置
                        else
                            pixels[y * width + x] = color_white// 白色色块像素设置
                    }
                }

                /**
                 * 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象
                 */
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // Offset 0 and stride equal to width match the y * width + x layout used to fill
                // the array.
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

                return bitmap

            } catch (e: WriterException) {
                e.printStackTrace()
                return null
            }
        }
    }
}
