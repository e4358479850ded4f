/*
 * Places camera share files under cache/share/dcim/camera and converts them to content URIs
 * through FileProvider. The authority is the package name plus ".base.fileprovider". FileProvider
 * only resolves files whose authority and directory match the provider's declared configuration.
 */
package com.nornelor.feature.base.utils

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

object ShareCameraFileProvider {

    const val CAMERA_SHARE_RELATIVE_PATH = "share/dcim/camera"

    private const val AUTHORITY_SUFFIX = ".base.fileprovider"

    fun authority(context: Context): String = context.packageName + AUTHORITY_SUFFIX

    fun cameraShareDir(context: Context): File {
        val dir = File(context.cacheDir, CAMERA_SHARE_RELATIVE_PATH)
        // The mkdirs result is ignored. Calling this on every lookup makes the directory exist
        // before files are written into it.
        dir.mkdirs()
        return dir
    }

    /**
     * Only builds the path inside the share directory. The file itself is not created here.
     */
    fun createShareFile(context: Context, fileName: String): File {
        return File(cameraShareDir(context), fileName)
    }

    fun uriForFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, authority(context), file)
    }
}
