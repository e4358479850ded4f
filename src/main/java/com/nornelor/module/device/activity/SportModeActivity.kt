/*
 * Runs one session on the SLIDE BLE device and turns its end into a reported record. ARouter fills
 * mSportMode and mMaxValue before onCreate reads them. The view model's isStart and realData
 * values are shared by the BLE callback, the button, back navigation, the disconnect listener and
 * onDestroy. startMoving needs a connected device. finishMoving asks the device for settlement
 * data and passes it to report, which uploads one record and opens its detail screen. isStart is
 * cleared before settling, so only the first trigger settles.
 */
package com.nornelor.module.device.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.RealData
import com.nornelor.ble.sdk.api.Record
import com.nornelor.ble.sdk.api.SettlementData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.device.SportMode
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivitySportModeBinding
import com.nornelor.module.device.viewmodel.SportModeVModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A slide session: free, or with a time (seconds) or count target from SportTargetActivity. The
 * slide counts and sends live data; at the target, on the stop button or when the link drops, the
 * session is settled and reported, then its detail opens.
 */
class SportModeActivity : BaseViewBindingActivity<ActivitySportModeBinding>() {

    /**
     * Holds a SportMode constant name. Every use goes through SportMode.valueOf, so a value that
     * names no constant throws IllegalArgumentException.
     */
    @JvmField
    @Autowired(name = "sportMode")
    var mSportMode: String = SportMode.FREE.name

    /**
     * The target is in seconds for TIME and a count for COUNT. The end check never reads it for a
     * FREE session.
     */
    @JvmField
    @Autowired(name = "maxValue")
    var mMaxValue: Int = 0

    private val mViewModel by lazy { ViewModelProvider(this).get(SportModeVModel::class.java) }

    private val mBleDataCallback = object : Callback<RealData, SettlementData> {
        // postValue and runOnUiThread let this callback run on any thread.
        override fun onRealData(data: RealData) {
            mViewModel.realData.postValue(data)
            // For example, TIME with mMaxValue 60 ends the session on the first data whose
            // motionTime is 60 or more; FREE never ends here.
            val reached = when (SportMode.valueOf(mSportMode)) {
                SportMode.TIME -> data.motionTime >= mMaxValue
                SportMode.COUNT -> data.motionCount >= mMaxValue
                else -> false
            }
            // Several packets past the target can each get here. The isStart check in finishMoving
            // lets only the first one settle.
            if (reached) runOnUiThread { finishMoving() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so mSportMode and mMaxValue hold the route's extras before
        // anything in onCreate reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val mode = SportMode.valueOf(mSportMode)
        // Any mode other than COUNT, FREE included, gets the time title.
        mBinding.titleNavView.setTitle(getString(if (mode == SportMode.COUNT) R.string.d_count_sport_mode else R.string.d_time_sport_mode))
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }
        })
        // The dial shows what is left of a target, or the count of a free session.
        if (mode == SportMode.TIME || mode == SportMode.COUNT) mBinding.sportDashboard.maxValue = mMaxValue
        // Time targets show the remaining seconds as mm:ss, so 125 becomes 02:05.
        if (mode == SportMode.TIME) mBinding.sportDashboard.format = { "%02d:%02d".format(it / 60, it % 60) }
        mViewModel.realData.observe(this) {
            mBinding.leftValue.text = "%02d:%02d".format(it.motionTime / 60, it.motionTime % 60)
            mBinding.rightValue.text = it.motionCount.toString()
            mBinding.sportDashboard.currValue = when (mode) {
                // The dial counts down: mMaxValue 60 and motionTime 45 show 15, and past the
                // target it stays at 0 instead of going negative.
                SportMode.TIME -> (mMaxValue - it.motionTime).coerceAtLeast(0)
                SportMode.COUNT -> (mMaxValue - it.motionCount).coerceAtLeast(0)
                else -> it.motionCount
            }
        }
        mViewModel.isStart.observe(this) {
            // Only the true case changes the label; when isStart turns false the finish text
            // stays.
            if (it) mBinding.btnStartMoving.setText(R.string.d_finish_motion)
        }
        mBinding.btnStartMoving.setOnClickListener {
            if (mViewModel.isStart.value == true) finishMoving() else startMoving()
        }
        // A dropped slide link during a session ends it without asking the device. isStart is
        // cleared first, so finishMoving and onDestroy no longer settle. After the dialog is
        // acknowledged, the last live data is reported, or DEFAULT_REAL_DATA if none arrived.
        LiveEventBus.get<MsgBleConnectChange>(MsgBleConnectChange.MSG_NAME).observe(this) {
            if (it.deviceType == BleDevice.SLIDE && !it.isConnected && mViewModel.isStart.value == true) {
                mViewModel.isStart.value = false
                addSubscription(DialogUtils.rxShowMessageTipDialog(this, "", getString(R.string.d_ble_disconnect_prompt),
                    getString(R.string.d_i_know)).subscribe { report(mViewModel.realData.value ?: SportModeVModel.DEFAULT_REAL_DATA) })
            }
        }
    }

    private fun startMoving() {
        val bleManager = getBleManager(BleDevice.SLIDE)
        // When the device is not connected, the user is sent to the scan screen with a route back
        // to this mode and target, and this screen closes.
        if (bleManager?.isConnected() != true) {
            ARouter.getInstance().build(RouteTable().buildScanResult(RouteTable().buildSportMode(SportMode.valueOf(mSportMode), mMaxValue).toString())).navigation()
            finish()
            return
        }
        val mode = SportMode.valueOf(mSportMode)
        // The target unit is 1 for seconds and 2 for a count; a free session has none.
        val unit = when (mode) {
            SportMode.TIME -> 1
            SportMode.COUNT -> 2
            else -> 0
        }
        // Only the first emission counts. isStart turns true only once the device answers, so
        // until then the button still starts rather than finishes.
        addSubscription(bleManager.startMoving(mode.value, 1, 1, unit, mMaxValue, mBleDataCallback)
            .firstOrError().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mViewModel.isStart.value = true }, { FedToast.toastMessage(it.message ?: "") }))
    }

    private fun finishMoving() {
        // This check stops a second settle from the button, a back press or repeated target hits.
        if (mViewModel.isStart.value != true) return
        mViewModel.isStart.value = false
        // With no manager for SLIDE, the session is marked stopped but nothing is reported.
        val bleManager = getBleManager(BleDevice.SLIDE) ?: return
        // The device's settlement data is the record passed to report. An error only shows a toast
        // and leaves isStart false, so the next button press starts a new session.
        addSubscription(bleManager.finishMoving(mBleDataCallback).firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ report(it) }, { FedToast.toastMessage(it.message ?: "") }))
    }

    /** Reports the session with its settled (or last) values and opens its detail. */
    private fun report(data: Record) {
        val mode = SportMode.valueOf(mSportMode)
        // The fifth value is 1 when the session was free or met its target, else 0. TIME compares
        // motionTime with mMaxValue and COUNT compares motionCount, so COUNT 50 with 48 counts
        // gives 0. The seventh joins the current milliseconds and a random number from 0 to 9999
        // with a dash.
        val record = SlideMotionRecord(
            data.calorie,
            data.motionTime,
            mode.value,
            getBleManager(BleDevice.SLIDE)?.getDeviceAddress() ?: "",
            if (mode == SportMode.FREE || (if (mode == SportMode.TIME) data.motionTime else data.motionCount) >= mMaxValue) 1 else 0,
            1,
            System.currentTimeMillis().toString() + "-" + Math.floor(Math.random() * 10000).toInt(),
            data.motionCount,
            data.timestamp,
            data.motionCount,
            mMaxValue,
            BaseHelper.getNetWorkType(),
            "",
            ""
        )
        WaitDialog.show(getString(R.string.d_settlement))
        addSubscription(mViewModel.reportMotionRecord(listOf(record)).subscribe({
            WaitDialog.dismiss()
            // The trained flag is written only after a successful upload.
            AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
            ARouter.getInstance().build(RouteTable().buildMotionDetail(record.seq_num)).navigation()
            finish()
        }, {
            // On failure the screen stays open with isStart already false.
            WaitDialog.dismiss()
            FedToast.toastMessage(it.message ?: "")
        }))
    }

    override fun initBleService(): Array<BleDevice> = arrayOf(BleDevice.SLIDE)

    override fun enableBleManager(): Boolean = true

    override fun enableCheckTimeDialog(): Boolean = true

    override fun onBackPressed() {
        // During a session, back settles it instead of leaving; the screen closes only after the
        // report succeeds.
        if (mViewModel.isStart.value == true) finishMoving() else super.onBackPressed()
    }

    /**
     * Only event A000001 gets parameters. For example, mode TIME gives page_type
     * slide_timemode_page.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> =
        if (eventID == "A000001") mapOf("page_type" to "slide_${mSportMode.lowercase()}mode_page", "device_name" to "slide") else mapOf()

    @StatisticAfter(eventId = "A000001")
    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the screen goes away mid-session, the device is still told to finish, and both the
        // result and any error are dropped.
        if (mViewModel.isStart.value == true) getBleManager(BleDevice.SLIDE)?.finishMoving(mBleDataCallback)?.subscribe({}, {})
    }
}
