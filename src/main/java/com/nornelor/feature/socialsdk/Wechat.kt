/*
 * Wraps the WeChat open SDK for login and image sharing through one shared IWXAPI instance.
 * regToWx must run first: it creates and registers api, and while api is null every other call
 * skips the SDK and returns false or nothing. login sends an OAuth request and returns a subject
 * that later emits the auth code when handleIntent, driven by the entry activity, receives a
 * successful SendAuth response. Sharing takes one of two paths: a content URI granted to the
 * WeChat package when the installed WeChat and Android are new enough, otherwise raw image bytes
 * decoded from the path.
 */
package com.nornelor.feature.socialsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ImageUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileNotFoundException

object Wechat {
    /**
     * Set only by regToWx; stays null until then.
     */
    internal var api: IWXAPI? = null
    internal const val APP_ID = "WECHAT_APP_ID_PLACEHOLDER"
    /**
     * Shared by every login call and never completed, so earlier subscribers also receive codes
     * from later logins, and a code emitted before anyone subscribes is lost.
     */
    private var mPublishSubject = PublishSubject.create<String>()

    fun regToWx(context: Context) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true)

        //将应用的appId注册到微信
        api?.registerApp(APP_ID)

        //建议动态监听微信启动广播进行注册到微信
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                // 将该app注册到微信
                api?.registerApp(APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    /**
     * Returns the SDK's result, or false when api is null; only auth responses with errCode 0
     * reach the login subject, and all other responses are dropped.
     */
    fun handleIntent(intent: Intent?) =
        api?.handleIntent(intent, object : IWXAPIEventHandler {
            override fun onResp(resp: BaseResp?) {
                if (resp is SendAuth.Resp) {
                    if (resp.errCode == 0) {
                        mPublishSubject.onNext(resp.code)
                    }
                }
            }

            override fun onReq(req: BaseReq?) {
            }
        }) ?: false

    private fun checkVersionValid(context: Context):Boolean{
        // Compares the installed WeChat's supported API level with a fixed threshold; a null api
        // counts as level 0, so the check fails.
        return (api?.wxAppSupportAPI ?: 0) >= 0x27000D00
    }

    fun checkAndroidNotBelowN():Boolean{
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun login(): Observable<String> {
        //send oauth request
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "fed_smart_fitness"
        // If api is null nothing is sent, but the subject is still returned and emits nothing for
        // this call.
        api?.sendReq(req)
        return mPublishSubject
    }


    fun shareToTimeline(context: Context,sharePath: String) =
            shareToWechat(context, sharePath, SendMessageToWX.Req.WXSceneTimeline)

    fun shareToSession(context: Context,sharePath: String) =
        shareToWechat(context, sharePath, SendMessageToWX.Req.WXSceneSession)

    private fun shareToWechat(context: Context, sharePath: String, scene: Int): Boolean {
        // Both checks must pass to use the content-URI path, else the byte path runs; if they pass
        // but the file is missing, the result is false without trying bytes.
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            val file = File(sharePath)
            if (file.exists()) {
                return shareMotionImage(context, getFileUri(context, file), scene)
            }
        } else {
            return shareMotionImageBytes(context, sharePath, scene)
        }
        return false
    }

    private fun shareMotionImageBytes(context: Context, path: String, scene: Int): Boolean {
        // When api is null this comparison is false, so no toast is shown and sendReq is skipped
        // later, returning false.
        if (api?.isWXAppInstalled == false) {
            Toast.makeText(context, R.string.r_wechat_not_install, Toast.LENGTH_LONG).show()
            return false
        }
        // A missing or undecodable file gives null and returns false.
        val localBitmap = BitmapFactory.decodeFile(path) ?: return false
        val imageObj = WXImageObject()
        imageObj.imageData = ImageUtils.bitmap2Bytes(localBitmap)
        // Fixed 48x48 size regardless of aspect ratio, used only for thumbData.
        val thumbBmp = Bitmap.createScaledBitmap(localBitmap, 48, 48, true)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObj
        msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp)
        msg.mediaObject = imageObj
        // Both bitmaps can be recycled here because bitmap2Bytes has already copied their pixels
        // into byte arrays.
        thumbBmp.recycle()
        localBitmap.recycle()
        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis() //transaction字段用于唯一标识一个请求
        req.message = msg
        req.scene = scene
        return api?.sendReq(req) ?: false
    }

    private fun shareMotionImage(context: Context, contentUri: String, scene: Int): Boolean {
        if (api?.isWXAppInstalled == false) {
            Toast.makeText(context, R.string.r_wechat_not_install, Toast.LENGTH_LONG).show()
            return false
        }
        // The stream is decoded only to build the thumbnail; the full image reaches WeChat as
        // imagePath, the content URI string.
        val localBitmap = context.contentResolver.openInputStream(Uri.parse(contentUri))?.use {
            BitmapFactory.decodeStream(it)
        } ?: return false
        val imageObj = WXImageObject()
        imageObj.imagePath = contentUri
        val thumbBmp = Bitmap.createScaledBitmap(localBitmap, 48, 48, true)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObj
        msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp)
        msg.mediaObject = imageObj
        thumbBmp.recycle()
        localBitmap.recycle()
        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis() //transaction字段用于唯一标识一个请求
        req.message = msg
        req.scene = scene
        return api?.sendReq(req) ?: false
    }

    /**
     * Builds a content URI through this app's FileProvider, using the authority packageName +
     * ".fileprovider", and grants WeChat read access so it can open the file.
     */
    private fun getFileUri(context: Context, file: File): String {
        if (!file.exists()) {
            throw FileNotFoundException(file.absolutePath)
        }
        val contentUri =
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return contentUri.toString()
    }

    /**
     * False when regToWx has not run.
     */
    fun isAppInstalled() = api?.isWXAppInstalled == true
}
