/*
 * Shows a share image supplied by the host activity and lets the user save it to the gallery or
 * pass it to the Wechat session and timeline share calls. When the view is created and no usable
 * bitmap is cached, the fragment asks the activity for one through ShareInterface. It shows a wait
 * dialog until the bitmap arrives and then keeps it in mShareBitmap. The save and share paths all
 * read that field and fail with an error when it is null. The share buttons first write the bitmap
 * to a fixed file in the app's external files directory and then hand that path to Wechat. Saving
 * to the gallery uses MediaStore on Android 10 and later, and on older versions writes a DCIM file
 * and broadcasts a media scan.
 */
package com.nornelor.module.motionrecord.fragment

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.nornelor.feature.base.format_yyyyMMddHHmmss
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.socialsdk.Wechat
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.LayoutMotionCommonShareBinding
import com.nornelor.module.motionrecord.vmodel.MotionDetailVModel
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class ShareFragment : BaseViewBindingFragment<LayoutMotionCommonShareBinding>() {

    /**
     * Set only when createShareBitmap succeeds. It is a field of the fragment rather than of the
     * view, so a recreated view on the same fragment instance reuses it instead of requesting a
     * new bitmap.
     */
    private var mShareBitmap: Bitmap? = null

    /**
     * Scoped to the activity, so the share-mode flag posted on back navigation reaches whatever
     * observes this view model in the same activity.
     */
    private val mDetailViewModel: MotionDetailVModel by lazy {
        ViewModelProvider(requireActivity()).get(MotionDetailVModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackSharePage()
            }
        })
        mBinding.layoutShareButton.savePicture.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["save_image"])
            override fun onClick(v: View?) {
                // The name is "FED_" plus the current date formatted by format_yyyyMMddHHmmss,
                // with a .jpg extension. The MediaStore path and the DCIM path both use it as the
                // file name.
                val fileName = "FED_" + Date().format_yyyyMMddHHmmss() + ".jpg"
                saveToGallery(fileName).io2Main().subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        FedToast.toastMessage(e.message.toString())
                    }

                    override fun onComplete() {
                        FedToast.toastMessage(getString(R.string.r_picture_saved))
                    }

                })
            }
        })
        mBinding.layoutShareButton.shareWechatSession.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["share_wechat"])
            override fun onClick(v: View?) {
                // The path is fixed, so each share overwrites the previous share.jpg. Passing
                // false skips the storage permission request, because the file goes into the
                // app-specific external directory.
                val file = File(requireActivity().getExternalFilesDir(null).toString() + "/shareData", "share.jpg")
                save(file.absolutePath, false)
                        .andThen(object : Observable<Boolean>() {
                            override fun subscribeActual(observer: Observer<in Boolean>) {
                                // The Boolean returned by Wechat.shareToSession is emitted, but
                                // onNext ignores it.
                                observer.onNext(Wechat.shareToSession(requireContext(), file.absolutePath))
                            }
                        })
                        .subscribe(object : Observer<Boolean> {

                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onNext(t: Boolean) {}
                            override fun onError(e: Throwable) {
                                FedToast.toastMessage(e.message.toString())
                            }
                            override fun onComplete() {}

                        })
            }
        })
        mBinding.layoutShareButton.shareWechatTimeline.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["share_wechat_group"]
)
            override fun onClick(v: View?) {
                // Same flow as the session share: it writes the same share.jpg file and then calls
                // Wechat.shareToTimeline instead.
                val file = File(requireContext().getExternalFilesDir(null).toString() + "/shareData", "share.jpg")
                save(file.absolutePath, false)
                        .andThen(object : Observable<Boolean>() {
                            override fun subscribeActual(observer: Observer<in Boolean>) {
                                observer.onNext(Wechat.shareToTimeline(requireContext(), file.absolutePath))
                            }
                        })
                        .subscribe(object : Observer<Boolean> {

                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onNext(t: Boolean) {}
                            override fun onError(e: Throwable) {
                                FedToast.toastMessage(e.message.toString())
                            }
                            override fun onComplete() {}

                        })
            }
        })

        // A new bitmap is requested only when none is cached or the cached one has been recycled.
        // Otherwise the cached one is displayed immediately.
        if (mShareBitmap == null || mShareBitmap!!.isRecycled) {
            (requireActivity() as ShareInterface)
                    .createShareBitmap()
                    .subscribe(object : SingleObserver<Bitmap> {

                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                            // The dialog is shown on subscribe and dismissed on success, on error,
                            // and in onDestroyView, so it does not stay up if the view goes away
                            // mid-load.
                            WaitDialog.show("")
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            WaitDialog.dismiss()
                            FedToast.toastMessage(e.message.toString())
                        }

                        override fun onSuccess(bitmap: Bitmap) {
                            mShareBitmap = bitmap
                            mBinding.displayShareImage.setImageBitmap(bitmap)
                            WaitDialog.dismiss()
                        }
                    })
        } else {
            mBinding.displayShareImage.setImageBitmap(mShareBitmap)
        }
    }

    private fun onBackSharePage() {
        // postValue delivers the value asynchronously on the main thread to observers of
        // mShareMode.
        mDetailViewModel.mShareMode.postValue(false)
    }

    /**
     * Fails immediately if the bitmap is missing or recycled. Otherwise it optionally requests
     * write-storage permission, creates the parent directory, and writes the bitmap through
     * savePNG. A false result from savePNG becomes an error.
     */
    private fun save(path: String, requirePermission: Boolean = true): Completable {
        return if (mShareBitmap != null && !mShareBitmap!!.isRecycled) {
            (if (requirePermission) PermissionUtil.requestWriteStoragePermission(requireActivity(), RxPermissions(this)) else Completable.complete())
                    .andThen(Single.just<Bitmap>(mShareBitmap))
                    .flatMapCompletable {
                        val file = File(path)
                        if (file.parentFile?.exists() == false) {
                            // The result of mkdirs is ignored. If the directory still does not
                            // exist, opening the file fails and savePNG returns false.
                            file.parentFile?.mkdirs()
                        }
                        if (savePNG(it, file.absolutePath)) {
                            Completable.complete()
                        } else {
                            Completable.error(Exception("save bitmap failure"))
                        }
                    }
        } else {
            Completable.error(Exception("ShareBitmap is null"))
        }
    }

    private fun saveToGallery(fileName: String): Completable {
        // From API 29 the MediaStore path is used and needs no permission request. Older versions
        // go through save with its default requirePermission of true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val bitmap = mShareBitmap ?: return Completable.error(Exception("ShareBitmap is null"))
            saveToMediaStore(bitmap, fileName)
        } else {
            val mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val file = File(mediaDir, fileName)
            // The scan broadcast is sent only after a successful write, so the gallery indexes the
            // new DCIM file.
            save(file.absolutePath).doOnComplete {
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                scanIntent.data = uri
                requireActivity().sendBroadcast(scanIntent)
            }
        }
    }

    private fun saveToMediaStore(bitmap: Bitmap, fileName: String): Completable {
        // fromAction runs the insert and write on subscription, and any exception thrown inside
        // becomes onError.
        return Completable.fromAction {
            val contentResolver = requireContext().contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                // The entry stays pending while the bytes are written and is cleared by the update
                // once compression succeeds.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    ?: throw IllegalStateException("create media entry failed")
            try {
                val stream = contentResolver.openOutputStream(uri) ?: throw IllegalStateException("open output stream failed")
                stream.use {
                    // Throwing here still closes the stream through use, and then the catch below
                    // deletes the entry.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                        throw IllegalStateException("compress bitmap failed")
                    }
                }
                val updateValues = ContentValues().apply {
                    put(MediaStore.Images.Media.IS_PENDING, 0)
                }
                contentResolver.update(uri, updateValues, null, null)
            } catch (e: Exception) {
                // Remove the unfinished media entry before passing the error on
                contentResolver.delete(uri, null, null)
                // Rethrown so the Completable reports the failure and the caller shows its
                // message.
                throw e
            }
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into the given path, overwriting any existing
     * file. Returns true only when compression reports success. It returns false when compression
     * fails or when opening or writing the file throws.
     */
    private fun savePNG(bitmap: Bitmap, name: String): Boolean {
        val file = File(name)
        try {
            FileOutputStream(file, false).use { fos ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush()
                    return true
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Covers the case where the view is destroyed while the bitmap is still loading, so the
        // wait dialog is not left on screen.
        WaitDialog.dismiss()
    }

}
