/*
 * Lets the user complete a profile (avatar, nickname, gender, birthday, city, height and weight)
 * and then submit it. Every editor changes fields on the one user object held in the view model's
 * userLiveData and assigns it back, and the single observer set up in onCreate redraws all rows
 * from that object. An avatar goes from the camera or the gallery through a square UCrop crop, is
 * shown locally at once and is then uploaded through CosManager, whose returned URL becomes
 * avatarUri. Height and weight are edited in another screen opened with request code 100 and read
 * back in onActivityResult. The complete button checks the nickname, saves through editUserInfo
 * and opens the home tab, while back navigation returns to login.
 */
package com.nornelor.module.auth.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvishew.xlog.XLog
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.R
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.cos.CosManager
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.ShareCameraFileProvider
import com.nornelor.feature.base.widget.BottomMenu
import com.nornelor.feature.base.widget.OnMenuItemClickListener
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.databinding.ActivityPerfectPersonInfoBinding
import com.nornelor.module.auth.extention.realPath
import com.nornelor.module.auth.viewmodel.PerfectPersonInfoViewModel
import com.kongzue.dialogx.citypicker.CityPickerDialog
import com.kongzue.dialogx.citypicker.interfaces.OnCitySelected
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.cos.xml.transfer.TransferState
import com.yalantis.ucrop.UCrop
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * 完善个人信息页面
 */
class PerfectPersonInfoActivity: BaseViewBindingActivity<ActivityPerfectPersonInfoBinding>() {

    companion object {
        /**
         * Tag for the XLog line written when an avatar upload succeeds.
         */
        const val TAG = "PerfectPersonInfoActivity"
    }

    /**
     * Set in onCreate before any listener is attached; every handler below reads and writes the
     * user object through it.
     */
    private lateinit var mViewModel: PerfectPersonInfoViewModel
    /**
     * 是否选择过身高体重
     */
    var hasSelectedFlag = false

    /**
     * File Uri that the camera writes into. The TakePicture callback only reports a boolean, so
     * the Uri is kept here, and it is saved and restored across recreation because the activity
     * may be rebuilt while the camera app is in front.
     */
    private var photoUri: Uri? = null

    // 拍照
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) photoUri?.let { startCrop(it) }
    }

    // 相册
    private val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) startCrop(uri)
    }

    // 裁剪结果
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Leaves the callback when the crop result has no data Intent, so nothing is uploaded.
            val uri = UCrop.getOutput(result.data ?: return@registerForActivityResult)
            uri?.let {
                // Turns the cropped content Uri into a file path; a null or empty path means no
                // upload is started.
                val avatarOutputPath = it.realPath(this)
                if (!avatarOutputPath.isNullOrEmpty()) uploadAvatar(avatarOutputPath)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending camera Uri under the same key that onSaveInstanceState writes.
        photoUri = savedInstanceState?.getParcelable("camera_photo_uri")
        mViewModel = ViewModelProvider(this).get(PerfectPersonInfoViewModel::class.java)
        // Each assignment or post to userLiveData reruns this block, which redraws every row from
        // the current object.
        mViewModel.userLiveData.observe(this){ dataBean ->
            dataBean?.let {
                // A non-blank local crop path wins over the remote avatarUri, so the new picture
                // shows while it uploads; onError clears the path so the remote image shows again.
                dataBean.localAvatarPath?.takeIf { it.isNotBlank() }?.let {
                    localAvatarPath -> mBinding.imageAvatar.displayAvatarImage(localAvatarPath)
                } ?: mBinding.imageAvatar.displayAvatarImage(dataBean.avatarUri)

                // The nickname watcher writes back into userLiveData, which runs this observer;
                // the field is set only when the text really differs. For example, typing "Tom "
                // stores "Tom", the trimmed field also reads "Tom", so the trailing space is not
                // wiped while typing.
                if (dataBean.nickname != mBinding.nicknameItem.getValue().trim()) {
                    mBinding.nicknameItem.setValue(dataBean.nickname)
                }

                mBinding.sexItem.setValue(dataBean.getDisplayGender())
                mBinding.birthdayItem.setValue(dataBean.birthday)
                // When province and city are equal the name is shown once; otherwise both are
                // joined by a space, e.g. "P C".
                mBinding.cityItem.setValue(if (dataBean.province == dataBean.city) dataBean.city else {
                    "${dataBean.province} ${dataBean.city}"
                })
                // Units are appended as is, so an empty weight shows just "kg".
                mBinding.weightItem.setValue("${dataBean.weight}kg")
                mBinding.heightItem.setValue("${dataBean.height}cm")
            }
        }
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                // Goes through the onBackPressed override so the login screen is opened as well.
                onBackPressed()
            }
        })
        mBinding.avatarItem.setOnClickListener {
            val bottomMenu = BottomMenu.build()
            bottomMenu.setMenuItem(
                mutableListOf(
                    getString(R.string.b_take_photo),
                    getString(R.string.b_select_from_album)
                )
            )
            bottomMenu.setCancelText(getString(com.nornelor.module.auth.R.string.auth_cancel))
            bottomMenu.setOnMenuItemClickListener(object : OnMenuItemClickListener {
                override fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                    // Menu position 0 is the camera and 1 the gallery, matching selectAvatar.
                    selectAvatar(position)
                    return false
                }
            }).show()
        }
        // mEtValue is nullable; if it is null no watcher is added and typed nicknames never reach
        // userLiveData.
        mBinding.nicknameItem.mEtValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Changes the same object and assigns it back to notify the observer; nothing
                // happens while the value is null.
                mViewModel.userLiveData.value?.let {
                    it.nickname = s.toString().trim()
                    mViewModel.userLiveData.value = it
                }
            }

        })
        mBinding.sexItem.setOnClickListener {
            val menuItems = mutableListOf(
                getString(com.nornelor.module.auth.R.string.auth_male),
                getString(com.nornelor.module.auth.R.string.auth_female)
            )
            val bottomMenu = BottomMenu.build()
            bottomMenu.setTitle(getString(com.nornelor.module.auth.R.string.auth_select_sex))
            bottomMenu.setMenuItem(menuItems)
            bottomMenu.setCancelText(getString(com.nornelor.module.auth.R.string.auth_cancel))
            bottomMenu.setOnMenuItemClickListener(object : OnMenuItemClickListener {
                override fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                    mViewModel.userLiveData.value?.let {
                        // 0: 男, 1: 女
                        it.gender = if (position == 0) "1" else "2"
                        mViewModel.userLiveData.value = it
                    }
                    return false
                }
            }).show()
        }
        mBinding.nicknameItem.setOnClickListener {
            mBinding.nicknameItem.focus()
            KeyboardUtils.showSoftInput(this)
        }
        mBinding.birthdayItem.setOnClickListener {
            val datePickerDialog = DatePickerDialog.build()
            val calendar = Calendar.getInstance()
            // 最大日期为当前日期
            datePickerDialog.setMaxYear(calendar[Calendar.YEAR])
            // Calendar.MONTH counts from zero, so one is added for the picker's 1 to 12 months; in
            // March Calendar.MONTH is 2, which gives 3.
            datePickerDialog.setMaxYearMonth(calendar[Calendar.MONTH] + 1)
            datePickerDialog.setMaxYearDay(calendar[Calendar.DAY_OF_MONTH])
            // With a null birthday no default selection is set at all.
            mViewModel.userLiveData.value?.birthday?.let {
                // Expects the "yyyy-MM-dd" form written by onSelect; "1990-05-07" preselects 1990,
                // 5, 7, and fewer than three parts preselects today.
                val birthdayArray = it.split("-")
                if (birthdayArray.size >= 3) {
                    datePickerDialog.setDefaultSelect(
                        birthdayArray[0].toInt(),
                        birthdayArray[1].toInt(),
                        birthdayArray[2].toInt()
                    )
                }else {
                    datePickerDialog.setDefaultSelect(
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]
                    )
                }
            }
            datePickerDialog.show(object : OnDateSelected() {
                override fun onSelect(text: String, year: Int, month: Int, day: Int): Boolean {
                    mViewModel.userLiveData.value?.let {
                        // Zero padding keeps the form the split above reads; 1990, 5, 7 becomes
                        // "1990-05-07".
                        it.birthday = String.format("%d-%02d-%02d", year, month, day)
                        mViewModel.userLiveData.value = it
                    }
                    return true
                }
            })
        }
        mBinding.heightItem.setOnClickListener {
            // The height row and the weight row open the same editor with the same request code
            // 100; a null value is sent as 170 or 70.
            ARouter.getInstance()
                .build("/auth/EditWHeightActivity")
                .withFloat("EXTRA_HEIGHT", (mViewModel.userLiveData.value?.height ?: "170").toFloat())
                .withFloat("EXTRA_WEIGHT", (mViewModel.userLiveData.value?.weight ?: "70").toFloat())
                .navigation(this, 100)
        }
        mBinding.weightItem.setOnClickListener {
            ARouter.getInstance()
                .build("/auth/EditWHeightActivity")
                .withFloat("EXTRA_HEIGHT", (mViewModel.userLiveData.value?.height ?: "170").toFloat())
                .withFloat("EXTRA_WEIGHT", (mViewModel.userLiveData.value?.weight ?: "70").toFloat())
                .navigation(this, 100)
        }
        mBinding.cityItem.setOnClickListener {
            val cityPickerDialog = CityPickerDialog.build()
            // Preselects the stored province and city with an empty district.
            mViewModel.userLiveData.value?.let { info ->
                cityPickerDialog.setDefaultSelect(info.province, info.city, "")
            }
            cityPickerDialog.show(object : OnCitySelected() {
                override fun onSelect(province: String, city: String, district: String, zipCode: String): Boolean {
                    mViewModel.userLiveData.value?.let {
                        it.province = province
                        it.city = city
                        mViewModel.userLiveData.value = it
                    }
                    return true
                }
            })
        }
        mBinding.btnComplete.setOnClickListener {
            val currentUserInfo = mViewModel.userLiveData.value
            // StringUtils.isEmpty is true for null as well as for "", so a missing user object
            // also stops here and currentUserInfo is non-null below.
            if (StringUtils.isEmpty(currentUserInfo?.nickname)) {
                FedToast.toastMessage(com.nornelor.module.auth.R.string.auth_nickname_not_empty)
                return@setOnClickListener
            }
            // The wait dialog appears when the save is subscribed. The callback gets either a
            // result flag or a throwable, never acted on together.
            val completableDisposable = mViewModel.editUserInfo(currentUserInfo!!).doOnSubscribe {
                WaitDialog.show(com.nornelor.module.auth.R.string.auth_loading)
            }.subscribe { flag, throwable ->
                when (throwable) {
                    null -> {
                        // Only a true flag dismisses the wait dialog, opens the home tab and
                        // closes this screen; a false flag or an error shows an error tip instead.
                        if (flag) {
                            WaitDialog.dismiss()
                            ARouter.getInstance().build(RouteTable().buildHomeTabUri()).navigation()
                            finish()
                        } else {
                            TipDialog.show(com.nornelor.module.auth.R.string.auth_user_info_save_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
                    else -> {
                        TipDialog.show(throwable.message ?: "", WaitDialog.TYPE.ERROR)
                    }
                }

            }
            // Hands the disposable to the base class's addSubscription.
            addSubscription(completableDisposable)
        }

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera output Uri so a recreated activity can still crop the photo.
        outState.putParcelable("camera_photo_uri", photoUri)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Opens login with the stored phone, or "" when there is none, clearing activities above
        // it.
        ARouter.getInstance().build(RouteTable().buildLoginUri(mViewModel.userLiveData.value?.phone ?: "")
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when opening the height and weight editor. Missing extras
        // are stored as "", and hasSelectedFlag is set only when a user object exists.
        if (requestCode == 100) {
            if (data != null) {
                val height = data.getStringExtra("height")
                val weight = data.getStringExtra("weight")
                mViewModel.userLiveData.value?.let {
                    it.height = height?:""
                    it.weight = weight?:""
                    mViewModel.userLiveData.value = it
                    hasSelectedFlag = true
                }
            }
        }
    }

    /**
     * Index comes from the avatar menu; values other than 0 and 1 do nothing.
     */
    fun selectAvatar(avatarSelect: Int) {
        when(avatarSelect) {
            0 -> takePhoto()
            1 -> pickMediaLauncher.launch("image/*")
        }
    }

    private fun takePhoto() {
        // Only after the camera permission stream emits is an output file created; the timestamp
        // name gives each capture its own file, and photoUri is set before the camera starts so
        // the callback can find it.
        PermissionUtil.requestCameraPermission(this, RxPermissions(this)).subscribe({
            val photoFile = ShareCameraFileProvider.createShareFile(this, "avatar_${System.currentTimeMillis()}.jpg")
            val outputUri = ShareCameraFileProvider.uriForFile(this, photoFile)
            photoUri = outputUri
            takePictureLauncher.launch(outputUri)
        }, {
            // A refused permission or an error only prints the stack trace; no camera is opened.
            it.printStackTrace()
        }).let {
            addSubscription(it)
        }
    }

    private fun startCrop(sourceUri: Uri) {
        val outputFile = ShareCameraFileProvider.createShareFile(this, "cropped_${System.currentTimeMillis()}.jpg")
        val outputUri = ShareCameraFileProvider.uriForFile(this, outputFile)
        // Crops to a 1:1 square no larger than 512 by 512; the grant flags let the crop screen
        // read the source and write the output Uri.
        val uCrop = UCrop.of(sourceUri, outputUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(512, 512)
            .getIntent(this)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        cropLauncher.launch(uCrop)
    }

    private fun uploadAvatar(avatarOutputPath: String) {
        // The local path is posted first so the preview appears before the upload finishes.
        mViewModel.userLiveData.value?.let {
            it.localAvatarPath = avatarOutputPath
            mViewModel.userLiveData.postValue(it)
        }
        CosManager.uploadImage(avatarOutputPath)
            .filter {
                transferStateResult ->
                transferStateResult.state == TransferState.COMPLETED
            }.map {
                transferStateResult ->
                transferStateResult.uploadUri
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // The upload's disposable goes to addSubscription like the other streams here.
                    addSubscription(d)
                }

                override fun onNext(uploadUrl: String) {
                    mViewModel.userLiveData.value?.let {
                        // localAvatarPath is left set, so the preview keeps showing the local file
                        // after avatarUri changes.
                        it.avatarUri = uploadUrl
                        mViewModel.userLiveData.postValue(it)
                    }
                    XLog.tag(TAG).d("upload avatar uri:$uploadUrl")
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mViewModel.userLiveData.value?.let {
                        // Clearing the local path makes the observer fall back to the previous
                        // avatarUri.
                        it.localAvatarPath = ""
                        mViewModel.userLiveData.postValue(it)
                    }
                    TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                }

                // Nothing is done on completion; the URL was already stored in onNext.
                override fun onComplete() {
                }
            })
    }
}
