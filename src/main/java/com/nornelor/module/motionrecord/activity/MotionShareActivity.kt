/*
 * Builds a shareable card for the motion record held in Global.shareRecordResult and lets the user
 * save it to the gallery or send it to a Wechat chat or timeline. onCreate fills the card's views
 * from the record, loads the poster from an intent extra and the QR code from the view model's
 * LiveData, and wires the three share buttons. Every button renders mBinding.sharePicture into a
 * bitmap with convertView2Picture. The Wechat buttons write that bitmap to one fixed app-specific
 * file through save and then call Wechat. The gallery button goes through saveToGallery, which
 * picks MediaStore or a DCIM file by SDK level. Every Rx subscription is handed to
 * addSubscription.
 */
package com.nornelor.module.motionrecord.activity

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.format
import com.nornelor.feature.base.format_yyyyMMddHHmmss
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.feature.socialsdk.Wechat
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityMotionShareBinding
import com.nornelor.module.motionrecord.helper.Global
import com.nornelor.module.motionrecord.vmodel.MotionShareVModel
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class MotionShareActivity : BaseViewBindingActivity<ActivityMotionShareBinding>() {

    /**
     * Created on first access; ViewModelProvider scopes it to this activity, so it outlives
     * configuration changes.
     */
    private val mViewModel:MotionShareVModel by lazy {
        ViewModelProvider(this).get(MotionShareVModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result of this call is not used here; failures are only printed.
        mViewModel.getCommonSetting().subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })

        mBinding.titleNavView.run {
            setOnNavClickListener(object : OnNavClickListener {
                override fun onBackNavClicked() {
                    // Routes the toolbar back arrow through onBackPressed, so the arrow also
                    // records the "return" statistic.
                    this@MotionShareActivity.onBackPressed()
                }
            })
        }

        // If no record is set, the card keeps its layout defaults and only the poster, QR code and
        // buttons are set up.
        Global.shareRecordResult?.let { result ->
            //头像
            mBinding.layoutShareImg.run {
                val avatarUri = result.user_info?.avatar_uri ?: ""
                userAvatar.displayAvatarImage(avatarUri)
                //昵称
                nickName.text = result.user_info?.nickname ?: ""
                //日期
                createDate.text = Date().apply {
                    // time_number holds seconds and Date wants milliseconds, so "1600000000"
                    // becomes 1600000000000. An empty value leaves the Date at the current time.
                    if (!StringUtils.isEmpty(result.time_number)) {
                        time = result.time_number.toLong() * 1000
                    }
                }.format("yyyy/MM/dd HH:mm")


                // Play types 2 and 3 fill the three slots with calorie, duration and distance.
                // Every other type shows success count, calorie and duration instead.
                when(result.play_type){
                    2,3->{
                        // Game types 1 and 2 show the course title and the AI badge. Type 3 shows
                        // the record name. Any other game type leaves gameName and ivIconAi as
                        // they were in the layout.
                        when (result?.game_type) {
                            1, 2 -> {
                                gameName.text = result?.single_course_info?.title
                                        ?: ""
                                if (result?.is_ai == 1) {
                                    ivIconAi.visibility = View.VISIBLE
                                } else {
                                    // INVISIBLE rather than GONE keeps the badge's space, so the
                                    // row layout does not shift.
                                    ivIconAi.visibility = View.INVISIBLE
                                }
                            }
                            3 -> {
                                gameName.text = result?.name ?: ""
                                ivIconAi.visibility = View.INVISIBLE
                            }
                        }

                        //热量
                        dataValue1.text = result.calorie.toString()
                        dataUnit1.setText(R.string.r_calories_unit)
                        dataName1.setText(R.string.r_consume)
                        //时长
                        dataValue2.text = result.duration_format
                        dataUnit2.setText(R.string.r_minute_unite)
                        dataName2.setText(R.string.r_time_duration)
                        //距离
                        dataValue3.text = result.distance_format
                        dataUnit3.setText(R.string.r_kilometre)
                        dataName3.setText(R.string.r_distance)

                    }

                    else -> {
                        //课程名称
                        gameName.text = result?.single_course_info?.title ?: ""

                        //AI
                        ivIconAi.visibility = View.INVISIBLE

                        //成功次数
                        dataValue1.text = result.success_cnt.toString()
                        dataUnit1.setText(R.string.r_times)
                        dataName1.setText(R.string.r_slide_times1)
                        //热量
                        dataValue2.text = result.calorie.toString()
                        dataUnit2.setText(R.string.r_calories_unit)
                        dataName2.setText(R.string.r_calorie_consumer)
                        //时长
                        dataValue3.text = result.duration_format
                        dataUnit3.setText(R.string.r_minute)
                        dataName3.setText(R.string.r_motion_minute)
                    }
                }

            }


        }
        //海报
        intent.getStringExtra("EXTRA_SHARE_IMAGE_URL")?.let {
            // If the extra is absent, the poster keeps whatever the layout gives it.
            mBinding.roundImageView.displayImage(it, com.nornelor.feature.base.R.mipmap.bg_slide_default_share)
        }

        // Observation is tied to this activity's lifecycle, and null QR values are skipped.
        mViewModel.mQrCode.observe(this){
            it?.let {
                mBinding.layoutQrcodeDownload.ivDownloadQrcode.displayImage(it)
            }
        }


        mBinding.layoutShareButton.run {

            savePicture.setOnClickListener(object : View.OnClickListener {

                @StatisticAfter(eventId = "A006009", keys = arrayOf("share_record"), values = arrayOf("save_image"))
                override fun onClick(it: View) {
                    // Name has second resolution, giving names like FED_yyyyMMddHHmmss.jpg.
                    val imageName = "FED_" + Date().format_yyyyMMddHHmmss() + ".jpg"
                    // Any error, including a failed permission request or a MediaStore failure,
                    // reaches onError and is shown as its message in a toast.
                    saveToGallery(imageName)
                            .io2Main()
                            .subscribe(object : CompletableObserver {

                                override fun onSubscribe(d: Disposable) {
                                    addSubscription(d)
                                }

                                override fun onComplete() {
                                    FedToast.toastMessage(getString(R.string.r_picture_saved))
                                }

                                override fun onError(e: Throwable) {
                                    FedToast.toastMessage(e.message.toString())
                                }
                            })
                }

            })

            //分享到微信会话
            shareWechatSession.setOnClickListener(object : View.OnClickListener {

                @StatisticAfter(eventId = "A006009", keys = arrayOf("share_record"), values = arrayOf("share_wechat"))
                override fun onClick(it: View) {
                    // getExternalFilesDir is app-specific storage, so save is called with
                    // requirePermission false. Both Wechat buttons reuse share.jpg, and each share
                    // overwrites it.
                    val dir = File(getExternalFilesDir(null).toString() + "/shareData")
                    val file = File(dir, "share.jpg")

                    save(file.absolutePath, false)
                            .andThen(object : Observable<Boolean>() {
                                override fun subscribeActual(observer: Observer<in Boolean>?) {
                                    if (observer != null) {
                                        // The Boolean result is only passed on to onNext, which
                                        // ignores it.
                                        val result = Wechat.shareToSession(this@MotionShareActivity, file.absolutePath)
                                        observer.onNext(result)
                                    }
                                }
                            })
                            .subscribe(object : Observer<Boolean> {
                                override fun onComplete() {

                                }

                                override fun onSubscribe(d: Disposable) {
                                    addSubscription(d)
                                }

                                override fun onNext(t: Boolean) {
                                }

                                override fun onError(e: Throwable) {
                                    FedToast.toastMessage(e.message.toString())
                                }
                            })

                }
            })


            shareWechatTimeline.setOnClickListener(object : View.OnClickListener {

                @StatisticAfter(eventId = "A006009", keys = arrayOf("share_record"), values = arrayOf("share_wechat_group"))
                override fun onClick(it: View) {
                    val dir = File(getExternalFilesDir(null).toString() + "/shareData")
                    val file = File(dir, "share.jpg")

                    // Same flow as the session button, but the file goes to the Wechat timeline.
                    save(file.absolutePath, false)
                            .andThen(object : Observable<Boolean>() {
                                override fun subscribeActual(observer: Observer<in Boolean>?) {
                                    if (observer != null) {
                                        val result = Wechat.shareToTimeline(this@MotionShareActivity, file.absolutePath)
                                        observer.onNext(result)
                                    }
                                }
                            })
                            .subscribe(object : Observer<Boolean> {
                                override fun onComplete() {

                                }

                                override fun onSubscribe(d: Disposable) {
                                    addSubscription(d)
                                }

                                override fun onNext(t: Boolean) {
                                }

                                override fun onError(e: Throwable) {
                                    FedToast.toastMessage(e.message.toString())
                                }
                            })


                }
            })

        }
    }

    /**
     * Requests write-storage permission when asked to, then writes the card to path. The bitmap is
     * drawn as soon as save is called, before the permission result, because Single.just takes a
     * value that is already computed.
     */
    private fun save(path: String, requirePermission: Boolean = true): Completable {
        val permission = if (requirePermission) {
            PermissionUtil.requestWriteStoragePermission(this, RxPermissions(this))
        } else {
            Completable.complete()
        }
        return permission.andThen(Single.just(mBinding.sharePicture.convertView2Picture()))
                .flatMapCompletable { bitmap ->
                    val file = File(path)
                    // Creates missing parent folders, such as shareData on the first share, so the
                    // FileOutputStream in savePNG can open the file.
                    if (file.parentFile != null && !file.parentFile.exists()) {
                        file.parentFile?.mkdirs()
                    }
                    // savePNG reports failure as false; that becomes an error Completable so
                    // subscribers get onError with "save bitmap failure".
                    if (bitmap.savePNG(file.absolutePath))
                        Completable.complete()
                    else
                        Completable.error(Exception("save bitmap failure"))
                }
    }

    private fun saveToGallery(fileName: String): Completable {
        // From Android Q on, the image goes through MediaStore with no file path or storage
        // permission. Older versions write straight into the public DCIM folder.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore(mBinding.sharePicture.convertView2Picture(), fileName)
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val file = File(dir, fileName)
            // Uses the default requirePermission true, because writing to public DCIM needs
            // write-storage permission on these versions.
            save(file.absolutePath)
                    .doOnComplete {
                        // The media scanner broadcast makes the new DCIM file show up in gallery
                        // apps. It is sent only after the write completed.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri = Uri.fromFile(file)
                        intent.data = uri
                        sendBroadcast(intent)
                    }
        }
    }

    /**
     * Does all its work inside fromAction, so nothing touches the resolver until someone
     * subscribes. Any exception thrown inside becomes the Completable's error.
     */
    private fun saveToMediaStore(bitmap: Bitmap, fileName: String): Completable {
        return Completable.fromAction {
            val resolver = contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                // IS_PENDING 1 hides the new row from other apps until the bytes are written and
                // the flag is cleared below.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            // insert returns null when the provider cannot create the row. That case becomes an
            // IllegalStateException.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: throw IllegalStateException("create media entry failed")
            try {
                resolver.openOutputStream(imageUri)?.use { outputStream ->
                    val result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    if (!result) {
                        throw IllegalStateException("compress bitmap failed")
                    }
                } ?: throw IllegalStateException("open output stream failed")
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                // Clearing IS_PENDING publishes the finished image to the gallery.
                resolver.update(imageUri, values, null, null)
            } catch (error: Exception) {
                // Removes the half-made pending row so a failed save leaves no empty entry behind,
                // then rethrows so the error still reaches the subscriber.
                resolver.delete(imageUri, null, null)
                throw error
            }
        }
    }

    /**
     * Draws the view at its current measured size, so the view must already be laid out.
     * createBitmap throws on a width or height of zero.
     */
    private fun View.convertView2Picture() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        draw(canvas)
    }

    /**
     * Writes JPEG at quality 100 and truncates any existing file at name. Returns false when the
     * file cannot be opened, compression fails or an IOException occurs.
     */
    private fun Bitmap.savePNG(name: String): Boolean {
        // Does not create parent folders; save does that before calling this.
        val file = File(name)
        return try {
            FileOutputStream(file, false).use { outStream ->
                val saved = compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                if (saved) {
                    // Flushes only on success; use closes the stream either way.
                    outStream.flush()
                }
                saved
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    override fun initStatusBar() {
        //状态栏、导航栏设为白色，状态栏使用深色图标
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        // Assigning systemUiVisibility replaces all earlier flags, so only the light-status-bar
        // flag remains.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor= resources.getColor(com.nornelor.feature.base.R.color.white)
    }


    /**
     * Only the page-enter event "A000001" gets parameters: record and course ids from Global, or
     * empty strings if absent. Any other event gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {

        return mutableMapOf<String, Any>().apply {
            when(eventID){
                "A000001"->{//进入页面
                    put("record_id", Global.shareRecordResult?.seq_num ?: "")//运动记录id
                    put("course_id", Global.shareRecordResult?.course_id ?: "")//课程id
                }
            }
        }
    }

    @StatisticAfter(eventId = "A006009", keys = arrayOf("share_record"), values = arrayOf("return"))
    override fun onBackPressed() {
        // Calls finish directly instead of super, so the annotated statistic runs for both the
        // system back key and the toolbar arrow.
        finish()
    }


    /**
     * The annotation records the page-enter event each time the activity starts. The body only
     * delegates to super.
     */
    @StatisticAfter(eventId = "A000001", keys = arrayOf("page_type"), values = arrayOf("exercise_rocord_share_page"))
    override fun onStart() {
        super.onStart()
    }
}
