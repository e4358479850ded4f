/*
 * Robolectric tests for shared helpers, driven through the app's screens. The two camera tests
 * share a setup that stops with the camera-permission rationale dialog still showing; each then
 * confirms or cancels it. The download tests read the event stream of DownloadUtils.downloadFile
 * against TestApp.backend. The last test checks the colours of QRCodeUtil's bitmap. SettingRun
 * supplies sign-in, navigation, clicking and waiting, and TestApp supplies boot, the backend and
 * looper idling.
 */
package com.nornelor.module.setting

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.provider.CameraShareFileProvider
import com.nornelor.feature.base.utils.DownloadUtils
import com.nornelor.feature.base.utils.QRCodeUtil
import com.nornelor.module.setting.SettingRun.clickText
import com.nornelor.module.setting.SettingRun.open
import com.nornelor.module.setting.SettingRun.startSignedIn
import com.nornelor.module.setting.SettingRun.waitFor
import com.nornelor.module.setting.activity.AdviseFeedBackActivity
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit
import com.nornelor.feature.base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class SharedUtilsTest {

    /**
     * Signs in, opens the advise-feedback route, taps the first image slot and picks take-photo.
     * It returns only once the rationale text is shown, so callers can press its buttons at once.
     */
    private fun takePhotoOnFeedback(): AdviseFeedBackActivity {
        startSignedIn()
        val advise = open(RouteTable().buildAdviseFeedback("FeedBack")) as AdviseFeedBackActivity
        advise.mBinding.ivImage0.performClick()
        clickText(advise, advise.getString(BaseR.string.b_take_photo))
        // The rationale dialog comes first.
        waitFor { advise.getString(BaseR.string.b_camera_permission_rational).takeIf { SettingRun.shows(advise, it) } }
        return advise
    }

    @Test
    fun cameraPhotoGoesThroughTheFileProvider() {
        val advise = takePhotoOnFeedback()
        // Confirming the rationale must record a request for CAMERA alone. Robolectric does not
        // answer permission requests, so the test grants the permission in the shadow app and then
        // calls onRequestPermissionsResult itself with the same request code.
        clickText(advise, advise.getString(BaseR.string.b_confirm))
        val ask = shadowOf(advise).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA)
        advise.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Lets the activity handle the grant and start the capture intent before the started
        // activities are read.
        TestApp.idle()

        // The camera writes the photo where the app's file provider points it.
        val camera = generateSequence { shadowOf(advise).nextStartedActivityForResult?.intent }
            .first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // The sequence above takes started activities one at a time until it reaches the
        // image-capture intent. That intent must carry EXTRA_OUTPUT, and its authority must be the
        // base file provider's.
        val target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertEquals("com.nornelor.smart.base.fileprovider", target.authority)
        // The provider is created from the manifest's ProviderInfo, read with GET_META_DATA, and
        // registered with Robolectric. This lets the content resolver below open the capture Uri
        // for writing.
        val provider = ComponentName(TestApp.app, CameraShareFileProvider::class.java)
        Robolectric.buildContentProvider(CameraShareFileProvider::class.java)
            .create(TestApp.app.packageManager.getProviderInfo(provider, PackageManager.GET_META_DATA))
        // Acting as the camera, the test writes the three known bytes 7, 7, 7 to the Uri and
        // reports RESULT_OK with no data intent. The app therefore has to find the photo at the
        // Uri it chose.
        advise.contentResolver.openOutputStream(target)!!.use { it.write(byteArrayOf(7, 7, 7)) }
        shadowOf(advise).receiveResult(camera, Activity.RESULT_OK, null)

        // Waits until the view model holds exactly one image item with a non-empty url. The file
        // at that item's localPath must then contain the bytes written through the provider.
        val photo = waitFor { advise.mViewModel.imageItems.value?.singleOrNull()?.takeIf { it.url.isNotEmpty() } }
        assertTrue(File(photo.localPath).readBytes().contentEquals(byteArrayOf(7, 7, 7)))
    }

    @Test
    fun refusingTheRationaleAsksNothing() {
        val advise = takePhotoOnFeedback()
        // Cancelling the rationale and idling 200 ms of looper time, in 20 ms steps, must leave no
        // permission request recorded.
        clickText(advise, advise.getString(BaseR.string.b_cancel))
        TestApp.idle(200)
        assertNull(shadowOf(advise).lastRequestedPermission)
    }

    @Test
    fun downloadReportsProgressThenTheFile() {
        TestApp.boot()
        // Events are pairs of kind and value. takeUntil keeps the first "complete" event and then
        // ends the stream, and timeout fails the test if 10 seconds pass between events.
        val dir = File(TestApp.app.cacheDir, "download").path
        // The stream ends with "complete".
        val events = DownloadUtils.downloadFile(TestApp.backend.url() + "media/app-9.0.0.apk", dir)
            .takeUntil { it.first == "complete" }.timeout(10, TimeUnit.SECONDS).toList().blockingGet()
        // Progress values must never go down, since the list must equal its sorted copy, and they
        // must end at 100. The completed file's path is dir plus the URL's last segment, and the
        // test expects 64 * 1024 = 65536 bytes.
        val progress = events.filter { it.first == "progress" }.map { it.second.toInt() }
        assertEquals(progress.sorted(), progress)
        assertEquals(100, progress.last())
        assertEquals("complete" to "$dir/app-9.0.0.apk", events.last())
        assertEquals(64 * 1024L, File(events.last().second).length())
    }

    @Test
    fun downloadCompletesAfterTheFile() {
        TestApp.boot()
        val dir = File(TestApp.app.cacheDir, "download").path
        // With no takeUntil, blockingLast waits for the stream to end by itself, so "complete"
        // must be the last item before the stream completes.
        val last = DownloadUtils.downloadFile(TestApp.backend.url() + "media/app-9.0.0.apk", dir)
            .timeout(10, TimeUnit.SECONDS).blockingLast()
        assertEquals("complete" to "$dir/app-9.0.0.apk", last)
    }

    @Test
    fun qrCodeIsDrawnInBlackOnWhite() {
        // A 120 by 120 bitmap is requested. The set of all its pixels must be exactly black and
        // white, and empty content must give null.
        val bitmap = QRCodeUtil.createQRCodeBitmap("fed://com.nornelor.smart/setting/debug", 120, 120)!!
        assertEquals(120, bitmap.width)
        val pixels = IntArray(120 * 120).also { bitmap.getPixels(it, 0, 120, 0, 0, 120, 120) }.toSet()
        assertEquals(setOf(Color.BLACK, Color.WHITE), pixels)
        assertNull(QRCodeUtil.createQRCodeBitmap("", 120, 120))
    }
}
