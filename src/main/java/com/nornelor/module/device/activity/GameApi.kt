/*
 * Gives page JavaScript a quit method through a WebView bridge; it only prints a fixed line.
 */
package com.nornelor.module.device.activity

import android.webkit.JavascriptInterface

class GameApi {
    @JavascriptInterface
    fun quit(msg: Any) {
        println("sssss wwwww uuuuu ")
    }

}
