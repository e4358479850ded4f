/*
 * Collects a feedback form with a description, contact fields and up to four images. Images come
 * from the camera or the gallery and are turned into local file paths. Each path is wrapped in an
 * ImageData that starts its own upload, then appended to the view model's imageItems LiveData. A
 * single observer on that list redraws all four image slots, so every add or delete only has to
 * post the changed list. cameraPhotoUri carries a pending camera target across recreation through
 * the saved state, and submission is handed to SubmitClickListener.
 */
package com.nornelor.module.setting.activity

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.ShareCameraFileProvider
import com.nornelor.feature.base.widget.BottomMenu
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.feature.base.displayImage
import com.nornelor.module.setting.R
import com.nornelor.module.setting.databinding.ActivityFeedbackBinding
import com.nornelor.module.setting.viewmodel.AdviseFeedBackVModel
import com.nornelor.module.setting.viewmodel.ImageData
import com.nornelor.widget.ProgressImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileOutputStream
import android.view.View.OnClickListener

class AdviseFeedBackActivity : BaseViewBindingActivity<ActivityFeedbackBinding>() {

    companion object {
        /**
         * Upper bound checked by the pickers, by remainingImageSlots and by appendImageFromPath;
         * the slot views in the layout are also four.
         */
        private const val MAX_FEEDBACK_IMAGE_COUNT = 4
    }

    @JvmField
    @Autowired(name = "origin")
    var mOrigin = "FeedBack"

    /**
     * Holds the unmasked phone number while the field may show the masked form.
     */
    var mTelephoneNum = ""
    /**
     * Obtained through ViewModelProvider, so the image list and its uploads outlive a
     * configuration change of this activity.
     */
    internal val mViewModel: AdviseFeedBackVModel by lazy {
        ViewModelProvider(this).get(AdviseFeedBackVModel::class.java)
    }

    private var cameraPhotoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so mOrigin is already set when base-class setup
        // runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Restores the camera target saved in onSaveInstanceState, so a photo taken while the
        // process was recreated can still be found in takePictureLauncher.
        cameraPhotoUri = savedInstanceState?.getParcelable("camera_photo_uri")
        AppContext.get().getLoginUser().observe(this) {
            it?.let {
                mBinding.phoneFormItem.setValue(it.phone)
                mBinding.nameFormItem.setValue(it.nickname)
            }
        }
        mViewModel.imageItems.observe(this) {
            val list = it
            mBinding.tvImageNum.text = "${it?.size ?: 0}/$MAX_FEEDBACK_IMAGE_COUNT"
            // Slot i shows an image when i is below the list size, the add button when i equals
            // it, and is hidden otherwise. With 2 images, slots 0 and 1 show images, slot 2 is the
            // add button and slot 3 is hidden; with 4 there is no add button.
            for (i in 0 until 4) {
                val container = getImageContainer(i)
                val imageView = getProgressImageView(i)
                val deleteBtn = getImageDeleteBtn(i)
                when {
                    i < (list?.size ?: 0) -> {
                        //展示选择图片
                        container.visibility = View.VISIBLE
                        imageView.visibility = View.VISIBLE
                        deleteBtn.visibility = View.VISIBLE
                        imageView.displayImage(list!![i].localPath)
                        // Routes this item's upload progress into the slot's view; rebinding after
                        // each list change reattaches it to the slot the item now occupies.
                        mViewModel.imageItems.value?.get(i)?.onProgressChanged = { process ->
                            imageView.progress = process
                        }
                    }
                    i == (list?.size ?: 0) -> {
                        //展示默认的添加按钮
                        container.visibility = View.VISIBLE
                        imageView.visibility = View.VISIBLE
                        imageView.progress = 0
                        deleteBtn.visibility = View.INVISIBLE
                        // The add button reuses the same view: the placeholder is the background
                        // and setImageResource(0) clears any image left from a previously shown
                        // item.
                        imageView.setBackgroundResource(R.drawable.s_ic_def_upload_img)
                        imageView.setImageResource(0)
                    }
                    else -> {
                        //不展示
                        container.visibility = View.INVISIBLE
                    }
                }
            }
        }
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        mBinding.queDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only updates the counter text; the limit of 300 is whatever the layout enforces
                // on the field.
                mBinding.wordCount.text = "${s?.length ?: 0}/300"
            }
        })
        // The same view both previews an existing image and opens the picker, depending on whether
        // its index is filled; see OnImageClickListener.
        mBinding.ivImage0.setOnClickListener(OnImageClickListener(0))
        mBinding.ivImage1.setOnClickListener(OnImageClickListener(1))
        mBinding.ivImage2.setOnClickListener(OnImageClickListener(2))
        mBinding.ivImage3.setOnClickListener(OnImageClickListener(3))
        mBinding.ivImageDelete0.setOnClickListener(OnImageDeleteListener(0))
        mBinding.ivImageDelete1.setOnClickListener(OnImageDeleteListener(1))
        mBinding.ivImageDelete2.setOnClickListener(OnImageDeleteListener(2))
        mBinding.ivImageDelete3.setOnClickListener(OnImageDeleteListener(3))
        mBinding.phoneFormItem.mEtValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString() ?: ""
                // Once 11 or more characters are entered, characters 3..6 are masked and the
                // unmasked value is kept in mTelephoneNum, e.g. "13812345678" shows as
                // "138****5678". setValue fires this watcher again; that pass sees the masked
                // mTelephoneNum and stops, so there is no loop and mTelephoneNum is not overwritten by the masked
                // text. Editing the masked text cannot recover the hidden digits, so the field is
                // cleared.
                if(mTelephoneNum.length >= 11 && value == mTelephoneNum.replaceRange(3..6, "****")){
                    //ok
                } else if (value.contains('*')) {
                    mTelephoneNum = ""
                    mBinding.phoneFormItem.setValue("")
                } else if(value.length >= 11){
                    mTelephoneNum = value
                    val newPhone = value.replaceRange(3..6,"****")
                    mBinding.phoneFormItem.setValue(newPhone)
                } else {
                    mTelephoneNum = value
                }
            }
        })
        mBinding.btnSubmit.setOnClickListener(SubmitClickListener(this))
    }

    private fun getImageContainer(index: Int): FrameLayout {
        // Looks the view up by resource name at runtime, e.g. index 2 resolves "image_container2";
        // the layout must contain names for indexes 0 to 3.
        val id = resources.getIdentifier("image_container$index", "id", packageName)
        return findViewById<FrameLayout>(id)
    }

    private fun getProgressImageView(index: Int): ProgressImageView {
        val id = resources.getIdentifier("iv_image$index", "id", packageName)
        return findViewById(id)
    }

    private fun getImageDeleteBtn(index: Int): ImageView {
        val id = resources.getIdentifier("iv_image_delete$index", "id", packageName)
        return findViewById(id)
    }

    inner class OnImageClickListener(val index: Int) : OnClickListener {
        override fun onClick(v: View) {
            // A filled slot opens a preview; an index at or past the list size means the add
            // button was tapped.
            val imageSize = mViewModel.imageItems.value?.size ?: 0
            if (index < imageSize) {
                val imageItems = mViewModel.imageItems.value
                    ?: return
                val imageData = imageItems.getOrNull(index)
                if (imageData != null) {
                    previewImage(imageData.localPath)
                }
            } else {
                //选择图片
                BottomMenu.build()
                    .apply {
                        setMenuItem(
                            mutableListOf(
                                this@AdviseFeedBackActivity.getString(com.nornelor.feature.base.R.string.b_take_photo),
                                this@AdviseFeedBackActivity.getString(
                                    com.nornelor.feature.base.R.string.b_select_from_album
                                )
                            )
                        )
                        setCancelText(this@AdviseFeedBackActivity.getString(com.nornelor.feature.base.R.string.b_cancel))
                        // Menu positions follow the order of the list above, matching
                        // selectAvatar: 0 is take photo, 1 is select from album.
                        setOnMenuItemClickListener(OnImageMenuItemClickListener(this@AdviseFeedBackActivity))
                    }.show()
            }
        }
    }

    inner class OnImageDeleteListener(private val index: Int) : OnClickListener {
        override fun onClick(v: View) {
            // Delete buttons are visible only on filled slots, so the index refers to an existing
            // item. The list is changed in place and reposted so the observer redraws the slots.
            val imageItems = mViewModel.imageItems.value
            val cancelled = imageItems?.removeAt(index)
            mViewModel.imageItems.postValue(imageItems)
            // The removed item's upload is cancelled after it leaves the list.
            cancelled?.cancelUpload()
        }
    }

    internal fun selectAvatar(position: Int) {
        when (position) {
            0 -> takePhoto()
            1 -> pickImagesFromAlbum()
        }
    }

    private fun remainingImageSlots(): Int {
        // Free slots left, e.g. 3 images gives 1; never negative as long as the list stays at or
        // below the maximum.
        return MAX_FEEDBACK_IMAGE_COUNT - (mViewModel.imageItems.value?.size ?: 0)
    }

    /**
     * Launchers are registered as property initializers, which places registration during
     * construction, before the activity starts, as the Activity Result API requires.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (!success) return@registerForActivityResult
        // TakePicture writes into the uri passed at launch, so the callback reads the file back
        // through the stored cameraPhotoUri.
        cameraPhotoUri?.let { uri ->
            appendImageFromPath(uriToLocalPath(uri))
        }
    }

    private val pickImagesLegacyLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        handlePickedImages(uris.orEmpty())
    }

    private val pickSingleImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let { handlePickedImages(listOf(it)) }
    }

    private val pickImagesSystemLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // The intent returned by the system photo picker is read by hand because it is launched
        // through StartActivityForResult.
        val uris = mutableListOf<Uri>()
        // Multiple selections come as clip data; a single one only as the intent data
        result.data?.let { intent ->
            intent.clipData?.let { clip ->
                for (i in 0 until clip.itemCount) {
                    uris.add(clip.getItemAt(i).uri)
                }
            }
        } ?: result.data?.data?.let { uris.add(it) }
        // The picker may return fewer items than requested, or none; handlePickedImages trims to
        // the free slots and ignores an empty list.
        handlePickedImages(uris)
    }

    private fun pickImagesFromAlbum() {
        val remaining = remainingImageSlots()
        if (remaining <= 0) {
            FedToast.toastMessage(
                getString(R.string.s_feedback_image_limit_reached, MAX_FEEDBACK_IMAGE_COUNT)
            )
            return
        }
        when {
            // One free slot uses the single-item GetContent, so the multi-select pickers are only
            // ever launched with two to four free slots.
            remaining == 1 -> pickSingleImageLauncher.launch("image/*")
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                val intent = Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                    // Caps the system picker at the free slot count, e.g. 1 image already added
                    // lets up to 3 be chosen.
                    putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, remaining)
                }
                // When no activity handles ACTION_PICK_IMAGES, the generic multiple-content picker
                // is used instead.
                if (intent.resolveActivity(packageManager) != null) {
                    pickImagesSystemLauncher.launch(intent)
                } else {
                    pickImagesLegacyLauncher.launch("image/*")
                }
            }
            else -> pickImagesLegacyLauncher.launch("image/*")
        }
    }

    private fun handlePickedImages(uris: List<Uri>) {
        if (uris.isEmpty()) return
        // Recomputed here because the list may have changed while the picker was open.
        val remaining = remainingImageSlots()
        if (remaining <= 0) return
        // GetMultipleContents has no maximum, so extras are dropped with a notice: picking 3 with
        // 2 free keeps the first 2.
        if (uris.size > remaining) {
            FedToast.toastMessage(getString(R.string.s_feedback_image_pick_limit, remaining))
        }
        uris.take(remaining).forEach { uri ->
            appendImageFromPath(uriToLocalPath(uri))
        }
    }

    private fun takePhoto() {
        if (remainingImageSlots() <= 0) {
            FedToast.toastMessage(
                getString(R.string.s_feedback_image_limit_reached, MAX_FEEDBACK_IMAGE_COUNT)
            )
            return
        }
        // The photo file and its uri are created only after camera permission is granted; a denial
        // or error is only printed.
        val disposable = PermissionUtil.requestCameraPermission(this, RxPermissions(this))
            .subscribe({
                val photoFile =
                    ShareCameraFileProvider.createShareFile(this, "feedback_${System.currentTimeMillis()}.jpg")
                cameraPhotoUri = ShareCameraFileProvider.uriForFile(this, photoFile)
                takePictureLauncher.launch(cameraPhotoUri)
            }, {
                it.printStackTrace()
            })
        // The subscription is handed to addSubscription rather than being kept here.
        addSubscription(disposable)
    }

    private fun uriToLocalPath(uri: Uri): String {
        // A file: uri already names a readable path and is used directly.
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path ?: ""
        }
        // Other uris, such as content: ones, are copied into a new local file, so every ImageData
        // holds a path on disk.
        val outputFile =
            ShareCameraFileProvider.createShareFile(this, "feedback_${System.currentTimeMillis()}.jpg")
        contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(outputFile).use { output ->
                input.copyTo(output)
            }
        }
        return outputFile.absolutePath
    }

    private fun previewImage(localPath: String) {
        if (localPath.isBlank()) {
            return
        }
        val file = File(localPath)
        if (!file.exists()) {
            return
        }
        // uriForFile throws IllegalArgumentException for files it cannot share; a plain file uri
        // is used then.
        val imageUri = try {
            ShareCameraFileProvider.uriForFile(this, file)
        } catch (throwable: IllegalArgumentException) {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(imageUri, "image/*")
            // Lets the viewer read the shared uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        runCatching {
            startActivity(intent)
        }.onFailure {
            FedToast.toastMessage(getString(R.string.s_unavailable_open_image))
        }
    }

    private fun appendImageFromPath(path: String) {
        if (path.isBlank()) return
        // When the list is still null a new one is created and posted as the first value.
        val imageItems = mViewModel.imageItems.value ?: mutableListOf()
        // Extra calls past the limit are dropped silently; the callers show the limit notices.
        if (imageItems.size >= MAX_FEEDBACK_IMAGE_COUNT) return
        // The upload starts as soon as the item is created, before it is added to the list.
        val imageData = ImageData(path, "", path).apply {
            uploadImage()
        }
        imageItems.add(imageData)
        // postValue delivers the list to the observer on the main thread, which redraws the slots.
        mViewModel.imageItems.postValue(imageItems)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so the onCreate restore can find the pending camera target after recreation.
        outState.putParcelable("camera_photo_uri", cameraPhotoUri)
    }

    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["suggestion_feedback_page"])
    override fun onStart() {
        super.onStart()
    }
}
