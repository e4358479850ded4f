package com.nornelor.module.auth.extention

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

fun Uri.realPath(context: Context): String {
    // The file scheme returns its path, or "" when absent. Any other scheme returns "".
    return when (scheme) {
        "file" -> path ?: ""
        // content uris are copied into the cache dir to get a real file path
        "content" -> context.contentResolver.openInputStream(this)
            .use { input ->
                File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
                    .also { file ->
                        FileOutputStream(file).use { output ->
                            input?.copyTo(output)
                        }
                    }
            }
            .absolutePath

        else -> ""
    }
}
