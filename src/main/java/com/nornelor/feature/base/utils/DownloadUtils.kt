/*
 * Downloads a URL into a directory as a cold Observable of tagged pairs. It emits ("progress",
 * percent) after each buffer is written and ("complete", file path) when the percentage reaches
 * 100, then calls onComplete. Failures arrive as onError, including a response that reports no
 * size.
 */
package com.nornelor.feature.base.utils

import android.util.Log

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class DownloadUtils {

    companion object {
        fun downloadFile(url: String, savePath: String): Observable<Pair<String, String>> {
            return Observable.create { emitter ->
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    val startTime = System.currentTimeMillis()
                    Log.i("DOWNLOAD", "startTime=$startTime")
                    // The file name is the text after the last slash, so a URL ending in
                    // /files/app.apk saves as app.apk.
                    val fileName = url.substring(url.lastIndexOf("/") + 1)
                    val url = URL(url)
                    val urlConnection: URLConnection = url.openConnection()
                    urlConnection.connect()
                    inputStream = urlConnection.getInputStream()
                    val fileSize: Int = urlConnection.contentLength
                    // contentLength is -1 when the response gives no length. The percentage needs
                    // a positive total, so such downloads fail before any file is created.
                    if (fileSize <= 0) {
                        emitter.onError(RuntimeException("unknown file size"))
                        return@create
                    }
                    val file = File(savePath)
                    // mkdirs creates any missing parent directories as well. If it fails, opening
                    // the output stream throws and the catch block reports the error.
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val filePath = "${savePath}/${fileName}"
                    fileOutputStream = FileOutputStream(filePath)
                    val buffer = ByteArray(1024 * 4)
                    var downloadSize = 0
                    var length: Int
                    // Reads up to 4096 bytes per pass, and read returns -1 at end of stream, which
                    // ends the loop.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        fileOutputStream.write(buffer, 0, length)
                        downloadSize += length
                        // For example, 2048 of 8192 bytes gives 25. Whole-number division truncates,
                        // so 100 only appears once downloadSize reaches fileSize.
                        val progress = (downloadSize.toLong() * 100 / fileSize).toInt()
                        emitter.onNext(Pair("progress", progress.toString()))
                        // "complete" is sent only when the percentage equals exactly 100, which
                        // normally happens on the last read.
                        if (progress == 100) {
                            emitter.onNext(Pair("complete", filePath))
                        }
                    }
                    Log.i("DOWNLOAD", "download success")
                    Log.i("DOWNLOAD", "totalTime=${System.currentTimeMillis() - startTime}")
                    inputStream.close()
                    fileOutputStream.close()
                    emitter.onComplete()
                } catch (e: Exception) {
                    // Any exception lands here, such as a malformed URL or an I/O failure
                    // mid-transfer, and becomes onError. A partly written file is left on disk.
                    e.printStackTrace()
                    Log.e("DOWNLOAD", "error: ${e.message}", e)
                    emitter.onError(e)
                } finally {
                    inputStream?.close()
                    fileOutputStream?.close()
                }
            }
        }
    }
}
