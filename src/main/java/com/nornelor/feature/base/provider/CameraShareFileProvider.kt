/*
 * Subclasses AndroidX FileProvider and adds nothing, so it keeps all of that class's content-URI
 * sharing behaviour.
 */
package com.nornelor.feature.base.provider

import androidx.core.content.FileProvider

class CameraShareFileProvider : FileProvider()
