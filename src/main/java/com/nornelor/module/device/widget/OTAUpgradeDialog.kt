/*
 * Shows a firmware-upgrade dialog that downloads a new firmware file and then flashes it to the
 * connected BLE device through an IOTA helper. The helper is picked from the device type and
 * stored device info. The dialog drives its own LifecycleRegistry: showing it moves to STARTED,
 * which activates the upgrade-status LiveData observer bound in onBind, and dismissing it moves to
 * DESTROYED, which disposes pending downloads. The Start button and the status observer form a
 * state machine over FirmwareUpgradeVModel's upgrade status. Download results and OTA listener
 * callbacks both move that status to COMPLETE or FAIL.
 */
package com.nornelor.module.device.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider

import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.DeviceInfo
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.utils.DownloadUtils
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.DialogFirmwareUpgradeBinding
import com.nornelor.module.device.ota.BikeOTAHelper
import com.nornelor.module.device.ota.IOTA
import com.nornelor.module.device.ota.OTAUpdateListener
import com.nornelor.module.device.ota.bc204.OTAHelper
import com.nornelor.module.device.viewmodel.FirmwareUpgradeVModel
import com.nornelor.module.device.viewmodel.UpgradeStatus.*
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 固件升级弹窗
 */
class OTAUpgradeDialog(
    private val fragmentActivity: FragmentActivity,
    private val mBleManager: IBleManager,
    private val dialogLifecycleCallback: DialogLifecycleCallback<CustomDialog>
) : OnBindView<CustomDialog>(R.layout.dialog_firmware_upgrade), DefaultLifecycleObserver, LifecycleOwner {

    /**
     * Assigned in onBind, so the listener callbacks and the click handlers can only touch views
     * after the dialog has been bound.
     */
    lateinit var binding: DialogFirmwareUpgradeBinding

    /**
     * Set by show and read by isShow; it stays null until show is called, so isShow returns false
     * before then.
     */
    private var mCustomDialog: CustomDialog? = null
    private lateinit var mDialog: CustomDialog
    private var mNewVersionInfo: VersionInfo? = null


    /**
     * Starts in INITIALIZED; only the dialog callbacks in show move it, so LiveData observers
     * bound to this owner receive nothing until the dialog is shown.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Collects download subscriptions so onDestroy can cancel them together.
     */
    private val mDisposableList = CompositeDisposable()
    /**
     * Compared with the version reported by the loaded file; with the default empty string, the
     * same-version shortcut fires only when the helper also reports an empty version.
     */
    private var mCurrentVersion = ""

    private var mOnComplete: () -> Unit = {}
    private var mOnUserCancel: () -> Unit = {}
    private var mOnCompleteBtnClick: () -> Unit = {}

    /**
     * Scoped to the activity, so the upgrade status outlives this dialog and is shared with
     * anything else that uses the same activity's provider.
     */
    private val mViewModel by lazy {
        ViewModelProvider(fragmentActivity)[FirmwareUpgradeVModel::class.java]
    }

    /**
     * Initializers run in text order, so lifecycleRegistry already exists when lifecycle, through
     * getLifecycle, is read here.
     */
    init {
        mViewModel.init()
        lifecycle.addObserver(this)
    }

    /**
     * OTA helpers may call back off the main thread, so every callback is posted to the main
     * looper before it touches views or the ViewModel.
     */
    private val otaUpdateListener = object : OTAUpdateListener {
        private val mHandler = Handler(Looper.getMainLooper())
        override fun onStart() {}

        override fun onProgress(percent: Int) {
            mHandler.post { setProgress(percent) }
        }

        // Besides the OTA helper, the download observer also calls this directly when the file's
        // version already matches the current one.
        override fun onSuccess() {
            mHandler.post { setComplete() }

        }

        override fun onFailure() {
            mHandler.post { setFailure() }
        }


        private fun setProgress(progress: Int) {
            binding.upgradeProgress.progress = progress
            binding.upgradeProgressPercent.text = "${progress}%"
        }

        private fun setFailure() {
            mViewModel.updateUpgradeStatus(FAIL)
        }

        // The status is set before mOnComplete runs, so the callback sees COMPLETE.
        private fun setComplete() {
            mViewModel.updateUpgradeStatus(COMPLETE)
            mOnComplete()
        }


    }

    /**
     * Assigned in the init block below, which must stay after otaUpdateListener's declaration, or
     * the helper would receive an uninitialised listener.
     */
    private lateinit var mOta: IOTA

    init {
        // A missing entry or a null value yields null; with no device info, a BIKE device uses
        // BikeOTAHelper.
        val deviceInfo = mBleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
       mOta = when (mBleManager.getBleDeviceType()) {
            BleDevice.BIKE ->  {

                if (deviceInfo != null && deviceInfo.pid == 3) {
                    // Bike devices whose pid is 3 use the bc204 helper; every other bike uses
                    // BikeOTAHelper.
                    OTAHelper(this, mBleManager,otaUpdateListener)

                }else {
                    BikeOTAHelper(this, mBleManager, otaUpdateListener)
                }
            }
            // Elliptic and Rower share the bike helper.
            BleDevice.Elliptic,
            BleDevice.Rower -> BikeOTAHelper(this, mBleManager, otaUpdateListener)

            else -> com.nornelor.module.device.ota.OTAHelper(this, mBleManager,otaUpdateListener)
        }
    }

    /**
     * Must be called before show, because onBind reads the version info only once, when it builds
     * the views.
     */
    fun setNewVersionInfo(versionInfo: VersionInfo): OTAUpgradeDialog {
        mNewVersionInfo = versionInfo
        return this
    }

    fun setCurrentVersion(version: String): OTAUpgradeDialog {
        mCurrentVersion = version
        return this
    }

    /**
     * [onComplete] 升级完成
     * [onUserCancel] 用户主动关闭
     * [onCompleteBtnClick] 用户点击完成按钮
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun show(
        onComplete: () -> Unit = {},
        onUserCancel: () -> Unit = {},
        onCompleteBtnClick: () -> Unit = {}
    ): CustomDialog? {
        this.mOnComplete = onComplete
        this.mOnUserCancel = onUserCancel
        this.mOnCompleteBtnClick = onCompleteBtnClick
        // setCancelable(false) keeps a back press or outside tap from closing the dialog, so
        // closing goes through the close icon or the main button.
        mCustomDialog = CustomDialog.build().setCustomView(this).setCancelable(false)
            .setMaskColor(Color.parseColor("#B2000000"))
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                override fun onShow(dialog: CustomDialog) {
                    // Moving from INITIALIZED to STARTED dispatches ON_CREATE and ON_START, which
                    // activates the status observer registered in onBind.
                    if (lifecycleRegistry.currentState != Lifecycle.State.STARTED) lifecycleRegistry.currentState =
                        Lifecycle.State.STARTED
                    dialogLifecycleCallback.onShow(dialog)
                }

                override fun onDismiss(dialog: CustomDialog) {
                    // Reaching DESTROYED fires onDestroy, which cancels downloads, and LiveData
                    // removes observers of a destroyed owner.
                    if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) lifecycleRegistry.currentState =
                        Lifecycle.State.DESTROYED
                    dialogLifecycleCallback.onDismiss(dialog)
                }
            })
        mCustomDialog?.show(fragmentActivity)
        return mCustomDialog
    }

    fun isShow(): Boolean {
        return mCustomDialog?.isShow ?: false
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBind(dialog: CustomDialog, v: View) {
        mDialog = dialog
        binding = DialogFirmwareUpgradeBinding.bind(v)

        val versionInfo = mNewVersionInfo
        // The when has no else, so each BleDevice value must have a branch here.
        binding.deviceType.text = fragmentActivity.getString(
            R.string.d_device_type,
            when (mBleManager.getBleDeviceType()) {
                BleDevice.BIKE -> fragmentActivity.getString(com.nornelor.feature.base.R.string.b_bike)
                BleDevice.Elliptic -> fragmentActivity.getString(com.nornelor.feature.base.R.string.b_circle_trainer)
                BleDevice.Rower -> fragmentActivity.getString(com.nornelor.feature.base.R.string.b_rower)
                BleDevice.SLIDE -> fragmentActivity.getString(com.nornelor.feature.base.R.string.b_sliding)
            }
        )


        binding.curFirmwareVersion.text =
            fragmentActivity.getString(R.string.d_newest_version, versionInfo?.version ?: "")
        val contentList = mutableListOf<String>()
        // Each content line becomes its own 14sp grey TextView inside upgradeContent; null or
        // empty content adds no views.
        versionInfo?.content?.let {
            it.forEach { content ->
                contentList.add(content)
            }
        }
        val contentSize = contentList.size
        for (i in 0 until contentSize) {
            val textView = TextView(fragmentActivity)
            textView.textSize = 14f
            textView.setTextColor(Color.parseColor("#666666"))
            textView.text = contentList[i]
            binding.upgradeContent.addView(textView)
        }

        val remarkList = mutableListOf<String>()
        // Remark entries are converted with toString, so they need not be strings.
        versionInfo?.remark?.let {
            it.forEach { remark ->
                remarkList.add(remark.toString())
            }
        }
        val remarkSize = remarkList.size
        for (i in 0 until remarkSize) {
            val textView = TextView(fragmentActivity)
            textView.textSize = 14f
            textView.setTextColor(Color.parseColor("#666666"))
            textView.text = remarkList[i]
            binding.warmPrompt.addView(textView)
        }
        // When is_force is null the close icon keeps its layout visibility; 1 hides it so a forced
        // upgrade cannot be skipped, and any other value shows it.
        versionInfo?.is_force?.let {
            if (it == 1) {
                binding.ivCloseDialog.visibility = View.INVISIBLE
            }else {
                binding.ivCloseDialog.visibility = View.VISIBLE
            }
        }

        // The dialog is dismissed before mOnUserCancel runs, so the callback runs after the
        // lifecycle has reached DESTROYED.
        binding.ivCloseDialog.setOnClickListener {
            dialog.dismiss()
            mOnUserCancel()
        }

        // Binding to this dialog rather than the activity means status changes are ignored until
        // the dialog is shown and after it is dismissed.
        mViewModel.upgradeStatus.observe(this) { status ->
            when (status) {
                INIT -> {
                    binding.btnStartUpgrade.setText(R.string.d_upgrade_immediate)
                    binding.btnStartUpgrade.setEnabled(true)
                    // Without ?. before let, a null version info makes it null, which is not 1, so
                    // the close icon is shown.
                    mNewVersionInfo?.is_force.let {
                        if (it == 1) {
                            binding.ivCloseDialog.visibility = View.INVISIBLE
                        }else {
                            binding.ivCloseDialog.visibility = View.VISIBLE
                        }
                    }

                }
                UPGRADE -> {
                    binding.upgradeProgressPercentIcon.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_firmware_upgrade)

                    binding.btnStartUpgrade.setText(R.string.d_firmware_upgrading)
                    binding.btnStartUpgrade.setEnabled(false)
                    binding.ivCloseDialog.visibility = View.INVISIBLE
                }
                // The bar is forced to 100% here because the same-version shortcut reaches
                // COMPLETE without any OTA progress.
                COMPLETE -> {
                    binding.upgradeProgress.progress = 100
                    binding.upgradeProgressPercent.text = "100%"


                    binding.upgradeProgressPercentIcon.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_upgrade_complete)
                    binding.upgradeProgressPercent.setText(R.string.d_firmware_upgrade_complete)
                    binding.btnStartUpgrade.setText(R.string.d_complete)
                    binding.btnStartUpgrade.setEnabled(true)
                    binding.ivCloseDialog.visibility = View.INVISIBLE
                }
                // RETRY is not set anywhere in this class; when the ViewModel reports it, the
                // button label changes and clicking it restarts the download.
                RETRY -> {
                    binding.btnStartUpgrade.setText(R.string.d_retry)
                    binding.btnStartUpgrade.setEnabled(true)
                    mNewVersionInfo?.is_force.let {
                        if (it == 1) {
                            binding.ivCloseDialog.visibility = View.INVISIBLE
                        }else {
                            binding.ivCloseDialog.visibility = View.VISIBLE
                        }
                    }
                }
                // On failure the close icon is hidden and the main button becomes the only way
                // out, labelled close.
                FAIL -> {
                    binding.upgradeProgressPercentIcon.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_upgrade_error)
                    binding.upgradeProgressPercent.setText(R.string.d_firmware_upgrade_failure)
                    binding.btnStartUpgrade.setText(R.string.d_close)
                    binding.btnStartUpgrade.setEnabled(true)
                    binding.ivCloseDialog.visibility = View.INVISIBLE
                }
                else -> {}
            }
        }


        binding.btnStartUpgrade.setOnClickListener {
            // A status that has never been set counts as INIT.
            when (mViewModel.upgradeStatus.value ?: INIT) {
                INIT, RETRY -> {
                    binding.upgradeProgressLayout.visibility = View.VISIBLE
                    binding.upgradeProgressPercentLayout.visibility = View.VISIBLE
                    // The status moves to UPGRADE before the download starts, which disables the
                    // button and blocks a second click. If mNewVersionInfo is null, nothing is
                    // started and the dialog stays in UPGRADE.
                    mViewModel.updateUpgradeStatus(UPGRADE)
                    mNewVersionInfo?.let { it ->
                        DownloadUtils.downloadFile(
                            it.download_url,
                            fragmentActivity.getExternalFilesDir("sharedata")?.absolutePath ?: ""
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Pair<String, String>> {
                                override fun onSubscribe(d: Disposable) {
                                    // Added to the composite so that dismissing the dialog cancels
                                    // an unfinished download.
                                    mDisposableList.add(d)
                                }

                                override fun onNext(t: Pair<String, String>) {
                                    // Download progress and the later OTA progress share one bar,
                                    // so it can fill once for the download and again while
                                    // flashing, for example 0 to 100 twice.
                                    if (t.first == "progress") {
                                        binding.upgradeProgress.progress = t.second.toInt()
                                        binding.upgradeProgressPercent.text = "${t.second}%"
                                    }
                                    if (t.first == "complete") {
                                        val filePath = t.second
                                        // If loadFile rejects the file, the dialog goes to FAIL.
                                        // Otherwise it either skips flashing when the versions
                                        // match or starts programming, which reports back through
                                        // otaUpdateListener.
                                        if (mOta.loadFile(filePath)){
                                            if (mOta.getUpgradeVersion() == mCurrentVersion
                                            ) {
                                                FedToast.toastMessage(R.string.d_firmware_same_version)
                                                otaUpdateListener.onSuccess()
                                            } else {
                                                mOta.startProgramming()
                                            }
                                        }else {
                                            otaUpdateListener.onFailure()
                                        }


                                    }
                                }

                                // A download error is treated the same as a failed flash and ends
                                // in FAIL.
                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    otaUpdateListener.onFailure()
                                }

                                override fun onComplete() {}

                            })
                    }
                }
                // Only COMPLETE calls mOnCompleteBtnClick; dismissing from FAIL calls no callback.
                COMPLETE -> {
                    mDialog.dismiss()
                    mOnCompleteBtnClick()
                }
                FAIL -> {
                    mDialog.dismiss()
                }
                else -> {}
            }

        }
    }

    /**
     * Gives LiveData and addObserver this dialog's own registry instead of the activity's
     * lifecycle.
     */
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // After dispose, the composite also disposes at once any subscription added to it later.
        if (!mDisposableList.isDisposed) mDisposableList.dispose()
    }
}
