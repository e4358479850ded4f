/*
 * Runs a free bike ride from start to finish. After a short delay a countdown starts, then
 * startMotion sends the stop and start commands and registers mBleDataCallback, whose samples
 * build up the BikeSummaryData held in realData. Each sample counted by addDataItem is saved to
 * Realm under mSeqNum and posted to the observers in onCreate. The back dialog and the disconnect
 * dialog both end in finishAndReport, which unregisters the callback, uploads the cached rows and
 * opens the detail. mSerialNum and mFirmwareVersion stay blank until onServiceConnected fills
 * them, and the record then uses fallback values.
 */
package com.nornelor.module.device.bike.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.elvishew.xlog.XLog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MotionDataCallback
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.model.BikeFTMSParser
import com.nornelor.ble.sdk.api.model.IndoorBikeData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.device.BikeMotionRecord
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.NetworkStatistic
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.realm.MotionDetailRecord
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.module.device.R
import com.nornelor.module.device.bike.viewmodel.BikeFreeModeVModel
import com.nornelor.module.device.bike.viewmodel.BikeSummaryData
import com.nornelor.module.device.bike.viewmodel.DataItem
import com.nornelor.module.device.databinding.ActivityBikeFreeModeBinding
import com.nornelor.module.device.repository.model.DeviceItem
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * A free ride on the bike: a countdown, then live Indoor Bike Data on the dashboard, resistance
 * +/-, a Realm cache of the ride, and at the end a report and the ride detail.
 */
class BikeFreeModeActivity : BaseViewBindingActivity<ActivityBikeFreeModeBinding>() {

    private val mViewModel by lazy { ViewModelProvider(this).get(BikeFreeModeVModel::class.java) }
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCountDown: CountDownTimer? = null
    private var mBackDialog: CustomDialog? = null

    private var mSerialNum = ""
    private var mFirmwareVersion = ""
    /**
     * Fixed when the activity is constructed: the current millisecond count, a dash, then a random
     * number from 0 to 9999. It keys the record row, the detail row (with "_detail" appended) and
     * the seq_num that is reported and opened.
     */
    private val mSeqNum = "${System.currentTimeMillis()}-${Math.floor(Math.random() * 10000).toInt()}"
    /**
     * Set at construction in whole seconds, not in startMotion, so time_begin also covers the
     * countdown.
     */
    private val mStartMotionTime = (System.currentTimeMillis() / 1000).toInt()
    /**
     * Filled by saveBikeMotionRecord and written as JSON into every record it saves.
     */
    private val mNetworkStatisticList = mutableListOf<NetworkStatistic>()

    /**
     * Registered under the BIKE_DATA UUID string. startMotion adds it, and both finishAndReport
     * and onDestroy remove it.
     */
    private val mBleDataCallback = object : MotionDataCallback<IndoorBikeData, BikeFTMSParser>(
        FitnessUUID.BIKE_DATA.toString(), IndoorBikeData::class.java, BikeFTMSParser::class.java
    ) {
        override fun onRealData(data: IndoorBikeData) {
            // Samples are dropped while the exit dialog is open, so the totals freeze meanwhile.
            if (isDestroyed || mBackDialog?.isShow == true) return
            mViewModel.resistanceLevel.postValue(data.mResistanceLevel)
            // Samples arriving before realData holds a value are dropped. The same summary object
            // is changed in place and then posted again.
            val summaryData = mViewModel.realData.value ?: return
            // Only a nonzero result from addDataItem saves the sample to Realm and reposts it.
            if (summaryData.addDataItem(DataItem(data)) != 0) {
                saveBikeMotionRecord(summaryData)
                mViewModel.realData.postValue(summaryData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is set before super.onCreate.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        mBinding.navBack.setOnClickListener { onBackPressed() }
        mBinding.dashboard.resistanceAdd.setOnClickListener { changeResistance(1) }
        mBinding.dashboard.resistanceMinus.setOnClickListener { changeResistance(-1) }

        mViewModel.dashboardResistanceLevel.observe(this) { mBinding.dashboard.tvResistanceValue.text = it }
        mViewModel.dashboardData.observe(this) {
            mBinding.dashboard.tvSpeedValue.text = it.speedValue
            mBinding.dashboard.tvPowerValue.text = it.powerValue
            mBinding.dashboard.tvCalorieValue.text = it.calorieValue
            mBinding.dashboard.tvCadenceValue.text = it.cadenceValue
            mBinding.dashboard.tvDistanceValue.text = it.distanceValue
        }
        mViewModel.realData.observe(this) {
            // Elapsed seconds are shown as hh:mm:ss. For example, 3725 gives 3725/3600 = 1,
            // 3725%3600/60 = 2 and 3725%60 = 5, so the text is 01:02:05.
            val time = it.elapsedTime
            mBinding.tvElapsedTime.text = String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60)
        }

        // Only BIKE events are handled, and a disconnect opens a tip dialog that ends the ride.
        LiveEventBus.get<MsgBleConnectChange>(MsgBleConnectChange.MSG_NAME).observe(this) {
            if (it.deviceType == BleDevice.BIKE) {
                mViewModel.isConnected.postValue(it.isConnected)
                if (!it.isConnected) showDisconnectDialog()
            }
        }

        // A 3 s countdown, then "GO", then the ride starts.
        mCountDown = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounding instead of truncating shows 3, 2, 1 even when a tick arrives a little
                // early. For example, 2999 ms becomes 2.999 and rounds to 3.
                mBinding.countDownTime.text = "${(millisUntilFinished / 1000f).roundToInt()}"
            }

            override fun onFinish() {
                mBinding.countDownTime.text = "GO"
                // "GO" stays on screen for 1 s. The ride starts about 0.5 + 3 + 1 s after
                // onCreate.
                mHandler.postDelayed({
                    mBinding.countDownTimeLayout.visibility = View.GONE
                    startMotion()
                }, 1000)
            }
        }
        mHandler.postDelayed({
            mBinding.countDownTimeLayout.visibility = View.VISIBLE
            mCountDown?.start()
        }, 500)
    }

    private fun changeResistance(step: Int) {
        val bleManager = getBleManager(BleDevice.BIKE) ?: return
        // The new level comes from the last level the device reported and is clamped to 1..32. For
        // example, 32 + 1 stays 32, and no value yet with a step of -1 gives -1, which becomes 1.
        // resistanceLevel itself changes only when incoming samples report it.
        val level = ((mViewModel.resistanceLevel.value ?: 0) + step).coerceIn(1, 32)
        addSubscription(bleManager.setResistanceLevel(level).observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() }))
    }

    private fun startMotion() {
        // Without a connected manager the ride never starts and no samples are received.
        val bleManager = getBleManager(BleDevice.BIKE)?.takeIf { it.isConnected() } ?: return
        // The data callback is added whether the start commands succeed or fail.
        addSubscription(bleManager.stopMoving().delay(200, TimeUnit.MILLISECONDS).andThen(bleManager.startOrResumeMoving())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bleManager.addBleNotifyCallback(mBleDataCallback) }, {
                it.printStackTrace()
                bleManager.addBleNotifyCallback(mBleDataCallback)
            }))
    }

    override fun initBleService(): Array<BleDevice> = arrayOf(BleDevice.BIKE)

    override fun enableBleManager(): Boolean = true

    override fun enableRealm(): Boolean = true

    override fun enableCheckTimeDialog(): Boolean = true

    override fun onServiceConnected(bleManager: IBleManager) {
        // The serial number and then the version are read in sequence. If the device is not
        // connected or a read fails, the fields stay blank and the record uses its fallbacks.
        mViewModel.isConnected.postValue(bleManager.isConnected())
        if (bleManager.isConnected()) {
            addSubscription(bleManager.getSerialNum().flatMap {
                mSerialNum = it
                bleManager.getVersion()
            }.subscribe({ mFirmwareVersion = it }, { it.printStackTrace() }))
        }
    }

    /**
     * Every sample rewrites the ride's two Realm rows (the record, and its detail under
     * mSeqNum + "_detail"); a ride under 100 m is not kept.
     */
    private fun saveBikeMotionRecord(summaryData: BikeSummaryData) {
        val bleManager = getBleManager(BleDevice.BIKE) ?: return
        val elapsedTime = summaryData.elapsedTime
        // A network entry is added at elapsed 1, 301, 601 s and so on. This happens before the
        // distance check, so entries are collected even before the ride is kept.
        if ((elapsedTime - 1) % 300 == 0) {
            mNetworkStatisticList.add(NetworkStatistic(elapsedTime, BaseHelper.getNetWorkType()))
        }
        if (summaryData.totalDistance < 100) return
        // If there is no device info, cid, vid, pid, sales_channel, brand and power_type are each
        // 0.
        val deviceInfo = bleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceItem?
        val now = (System.currentTimeMillis() / 1000).toInt()
        // calorie is at least 1 when totalEnergy is 0 or less. avg_speed is scaled by 1000 and
        // rounded, so 25.5 becomes 25500. hardware_id falls back from the serial number to the
        // device address and then to "FFFFFF". time_end is "now", so it moves forward with every
        // save.
        val record = BikeMotionRecord(
            seq_num = mSeqNum,
            hardware_id = mSerialNum.ifBlank { bleManager.getDeviceAddress() }.ifBlank { "FFFFFF" },
            game_type = 3,
            duration = elapsedTime,
            calorie = summaryData.totalEnergy.let { if (it > 0) it else 1 },
            time_number = now,
            course_id = 0,
            distance = summaryData.totalDistance,
            avg_speed = (summaryData.avgSpeed * 1000).roundToInt(),
            avg_resistance = summaryData.avgResistance,
            max_resistance = summaryData.maxResistance,
            cadence_reach = 0,
            network_type = BaseHelper.getNetWorkType(),
            network_content = JSON.toJSONString(mNetworkStatisticList),
            firmware_version = mFirmwareVersion.ifBlank { "0.0.0" },
            time_begin = mStartMotionTime,
            time_end = now,
            cid = deviceInfo?.cid ?: 0,
            vid = deviceInfo?.vid ?: 0,
            pid = deviceInfo?.pid ?: 0,
            sales_channel = deviceInfo?.channel ?: 0,
            brand = deviceInfo?.brand ?: 0,
            power_type = deviceInfo?.charge ?: 0,
            mac = bleManager.getDeviceAddress().ifBlank { "FF:FF:FF:FF:FF:FF" }
        )
        // The detail contains every item of the summary, with speed scaled by 1000 in the same way
        // as avg_speed.
        val detail = FtmsMotionRecordDetail(mSeqNum, "${mSeqNum}_detail", Content(data = summaryData.flatten().map {
            DetailContent(it.videoTime, it.mRealTime, it.mInstantaneousCadence, it.mInstantaneousPower,
                (it.mInstantaneousSpeed * 1000).roundToInt(), it.mTotalDistance, it.mResistanceLevel, it.mTotalEnergy)
        }))
        // Both rows are written in one transaction, and insertOrUpdate replaces the rows saved
        // from the previous sample under the same keys.
        exeTransactionWorker { realm ->
            realm.insertOrUpdate(MotionRecord(mSeqNum, gson.toJson(record), 2))
            realm.insertOrUpdate(MotionDetailRecord(detail.detail_seq_num, mSeqNum, gson.toJson(detail), 2))
        }
    }

    /**
     * Reports the cached detail, then the cached record, and deletes each row once the server
     * took it. Emits the ride's seq_num.
     */
    private fun reportSettlementData(): Single<String> = Single.create<Pair<MotionRecord, MotionDetailRecord>> { emitter ->
        exeTransactionWorker { realm ->
            val record = realm.where(MotionRecord::class.java).equalTo("seqNum", mSeqNum).findFirst()
            val detail = realm.where(MotionDetailRecord::class.java).equalTo("detailSeqNum", "${mSeqNum}_detail").findFirst()
            // If either row is missing, for example when the ride never reached 100, the Single
            // fails and nothing is uploaded.
            if (record != null && detail != null) emitter.onSuccess(Pair(record, detail))
            else emitter.onError(Exception("seqNum: $mSeqNum not exist"))
        }
    }.flatMap { (record, detail) ->
        val detailType = GsonUtils.getType(FtmsMotionRecordDetail::class.java, Content::class.java)
        // The record is sent only after the detail upload succeeds. A failure at any step leaves
        // both rows in Realm.
        mViewModel.reportMotionRecordDetail(listOf(gson.fromJson<FtmsMotionRecordDetail<Content>>(detail.detailContent, detailType)))
            .flatMap { mViewModel.reportMotionRecord(listOf(gson.fromJson(record.content, BikeMotionRecord::class.java))) }
            .flatMap { status ->
                if (status.firstOrNull()?.status != 1) return@flatMap Single.error<String>(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
                XLog.tag("Realm").d("delete MotionRecord seqNum:$mSeqNum")
                // Deletion runs in its own transaction and only after both uploads succeeded.
                exeTransactionWorker {
                    record.deleteFromRealm()
                    detail.deleteFromRealm()
                }
                Single.just(mSeqNum)
            }
    }

    /**
     * Stops the ride; with 100 m or more it is reported and its detail opened, otherwise the
     * screen just closes.
     */
    private fun finishAndReport() {
        // The callback is removed first so that no further samples change the rows while they are
        // being uploaded.
        getBleManager(BleDevice.BIKE)?.removeBleNotifyCallback(mBleDataCallback)
        // This uses the same threshold of 100 as saveBikeMotionRecord, so short rides have no rows
        // to upload and the screen just closes. A missing summary counts as 0.
        if ((mViewModel.realData.value?.totalDistance ?: 0) < 100) {
            finish()
            return
        }
        WaitDialog.show(getString(R.string.d_settlement))
        addSubscription(reportSettlementData().observeOn(AndroidSchedulers.mainThread()).subscribe({ seqNum ->
            WaitDialog.dismiss()
            AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
            // The detail route is built from the seq_num that reportSettlementData emits.
            ARouter.getInstance().build(RouteTable().buildBikeMotionDetail(seqNum)).navigation()
            finish()
        }, {
            // The ride stays in Realm to be reported later.
            it.printStackTrace()
            WaitDialog.dismiss()
            FedToast.toastMessage(it.message ?: "")
            finish()
        }))
    }

    private fun showDisconnectDialog() {
        // Once the tip is dismissed, the ride ends through finishAndReport whatever its distance.
        addSubscription(DialogUtils.rxShowMessageTipDialog(this, "", getString(R.string.d_ble_disconnect_prompt),
            getString(R.string.d_i_know)).subscribe { finishAndReport() })
    }

    @StatisticAfter(eventId = "A007015", keys = ["control", "device_type"], values = ["return", "bike"])
    override fun onBackPressed() {
        // Below 100 the dialog offers exit; otherwise it offers to finish the ride. Button 0 ends
        // the ride and the other button continues. The dialog instance is stored in mBackDialog so
        // that samples are ignored while it is showing.
        val tooShort = (mViewModel.realData.value?.totalDistance ?: 0) < 100
        addSubscription(DialogUtils.rxShowMessageDialog(this, "",
            getString(if (tooShort) R.string.d_bike_distance_too_short else R.string.d_confirm_stop_ride_motion),
            arrayOf(getString(if (tooShort) R.string.d_confirm_exit else R.string.d_finish_motion), getString(R.string.d_continue_ride))
        ) { mBackDialog = it }.subscribe { which -> if (which == 0) finishAndReport() })
    }

    /**
     * Only event A000001 gets page parameters; every other event gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> =
        if (eventID == "A000001") mapOf("page_type" to "bike_freemode_page", "device_name" to "bike") else mapOf()

    @StatisticAfter(eventId = "A000001")
    override fun onStart() {
        super.onStart()
    }

    /**
     * Pending handler runnables are removed so that a queued countdown start or startMotion cannot
     * run after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        getBleManager(BleDevice.BIKE)?.removeBleNotifyCallback(mBleDataCallback)
        mCountDown?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }
}
