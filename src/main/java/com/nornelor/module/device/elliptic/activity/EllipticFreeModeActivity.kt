/*
 * Runs a free-form elliptic trainer session. After a short on-screen countdown, it tells the
 * trainer over BLE to stop and then start moving. Each real-time sample then feeds the view
 * model's summary, the dashboard, a live curve and a Realm copy of the session. The handle buttons
 * step the resistance level through the BLE manager, kept within 1 to 32. The session ends when
 * the user presses back or the trainer reports a disconnect: sessions under 100 distance units are
 * never stored or uploaded, while longer ones are uploaded detail first, deleted locally once
 * accepted, and opened in the motion detail screen. One sequence number per activity instance keys
 * the stored rows and uploads, and the serial number and firmware version are fetched in the
 * background and filled into later saves.
 */
package com.nornelor.module.device.elliptic.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.DeviceInfo
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.model.EllipticTrainerData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.device.EllipticMotionRecord
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.NetworkStatistic
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.realm.MotionDetailRecord
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivityEllipticFreeModeBinding
import com.nornelor.module.device.elliptic.view.EllipticCurveView
import com.nornelor.module.device.elliptic.viewmodel.DataItem
import com.nornelor.module.device.elliptic.viewmodel.EllipticModeVModel
import com.nornelor.module.device.elliptic.viewmodel.EllipticSummaryData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class EllipticFreeModeActivity : BaseViewBindingActivity<ActivityEllipticFreeModeBinding>() {

    /**
     * Lazily resolved. Its realData holds the running EllipticSummaryData, and resistanceLevel
     * holds the last level the trainer reported; the buttons below step from that value.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(EllipticModeVModel::class.java) }
    /**
     * Kept so a disconnect can close the info dialog before the disconnect prompt appears.
     */
    private var mInfoDialog: CustomDialog? = null

    /**
     * Main-looper handler for the countdown's start and end delays.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCountDown: CountDownTimer? = null
    /**
     * Set through the exit dialog's callback. While it is showing, onRealData drops incoming
     * samples, so the totals stay frozen under the dialog.
     */
    private var mBackDialog: CustomDialog? = null

    /**
     * Both stay empty until the device query succeeds. Until then saves fall back to the device
     * address and "0.0.0".
     */
    private var mSerialNum = ""
    private var mFirmwareVersion = ""

    /**
     * Built once per activity instance from the current millis, a dash and a random integer from 0
     * to 9999. It keys the summary row, the detail row (with "_detail" appended) and both uploads,
     * so every save targets the same pair of keys.
     */
    private val mSeqNum = "${System.currentTimeMillis()}-${Math.floor(Math.random() * 10000).toInt()}"

    /**
     * Only hosts the waits before device queries. Cancelling it in onDestroy also stops a wait
     * still pending.
     */
    private val mainScope = MainScope()

    /**
     * Network-type samples collected every 300 seconds of elapsed time; the whole list is
     * serialised into each saved record.
     */
    private var mNetworkStatisticList = mutableListOf<NetworkStatistic>()

    /**
     * Registered with the BLE manager only after startMotion's commands finish, and removed on
     * confirmed finish and in onDestroy.
     */
    private val mBleDataCallback = object : Callback<Any, Any> {
        override fun onRealData(data: Any) {
            // Samples are dropped, not queued, after destruction and while the exit dialog is
            // open.
            if (isDestroyed) {
                return
            } else if (mBackDialog?.isShow == true) {
                return
            }
            (data as? EllipticTrainerData)?.let {
                // postValue is used so this works whatever thread delivers the sample; the
                // dashboard resistance text updates only through this path.
                mViewModel.resistanceLevel.postValue(it.mResistanceLevel.toInt())
                (mViewModel.realData.value as? EllipticSummaryData)?.let { summaryData ->
                    val item = DataItem(it)
                    // The result of addDataItem picks the update. 0 changes nothing. 1 saves and
                    // appends just this point to the curve. Any other value saves and rebuilds the
                    // whole curve from every stored item.
                    when (summaryData.addDataItem(item, false)) {
                        0 -> Unit
                        1 -> {
                            mViewModel.realData.postValue(summaryData)
                            saveEllipticMotionRecord(summaryData)
                            mBinding.dynamicCurve.addValue(EllipticCurveView.Item(item.mRealTime, item.mResistanceLevel, item.mInstantaneousCadence))
                        }
                        else -> {
                            mViewModel.realData.postValue(summaryData)
                            saveEllipticMotionRecord(summaryData)
                            // realData.value is still the same summaryData object read above, so
                            // flatten already includes the new item even though postValue has not
                            // applied yet.
                            mBinding.dynamicCurve.setValue(mViewModel.realData.value?.flatten()?.map { i ->
                                EllipticCurveView.Item(i.mRealTime, i.mResistanceLevel, i.mInstantaneousCadence)
                            } ?: emptyList())
                            // postInvalidate is used because it can request the redraw from any
                            // thread.
                            mBinding.dynamicCurve.postInvalidate()
                        }
                    }
                }
            }
        }

        // Trainer settlement data is ignored; the session is settled by finishMoveAndReport and
        // showDisconnectDialog instead.
        override fun onSettlementData(data: Any) {

        }
    }

    override fun enableBleManager(): Boolean = true

    override fun enableRealm(): Boolean = true
    override fun enableCheckTimeDialog(): Boolean = true


    /**
     * Supplies extra parameters per statistic event ID; any other ID gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        return HashMap<String, Any>().apply {
            when (eventID) {
                "A000001" -> {
                    this["device_name"] = "elliptical"
                }
                "A007015" -> {
                    // Reads the pid from the manager of the only device type in initBleService. It
                    // falls back to an empty string when there is no manager or no device info.
                    val bleManager = getBleManager(initBleService()[0])
                    val deviceInfo = bleManager?.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
                    this["PID"] = deviceInfo?.pid ?: ""
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        // Goes through onBackPressed so the on-screen back button gets the same confirmation and
        // reporting as the system back key.
        mBinding.navBack.setOnClickListener {
            onBackPressed()
        }

        // Kept in mInfoDialog so dismissInfoDialog can close it when the trainer disconnects.
        mBinding.enterInfo.setOnClickListener {
            mInfoDialog = DialogUtils.showMessageTipDialog(this,
                getString(R.string.b_free_mode_title),
                Html.fromHtml(getString(R.string.b_elliptic_free_mode_info)),
                getString(R.string.d_i_know)
            ) { true }
        }

        mBinding.dashboard.resistanceAdd.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(eventId = "A007015", keys = ["control", "device_type"], values = ["handle_resistance", "elliptical"])
            override fun onClick(v: View?) {
                getBleManager(BleDevice.Elliptic)?.apply {
                    // Steps up from the last reported level, counting null as 0, then clamps to
                    // 1..32. For example, 32 stays 32, and with no reading yet the result is 1.
                    var changed = (mViewModel.resistanceLevel.value ?: 0) + 1
                    changed = if (changed > 32) 32 else if (changed < 1) 1 else changed
                    // Nothing happens on completion; the shown level changes only when the trainer
                    // reports the new level back through onRealData.
                    setResistanceLevel(changed).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {

                            }

                            // On failure the error is only printed, and the displayed level stays
                            // as it was.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        })
        mBinding.dashboard.resistanceMinus.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(eventId = "A007015", keys = ["control", "device_type"], values = ["handle_resistance", "elliptical"])
            override fun onClick(v: View?) {
                getBleManager(BleDevice.Elliptic)?.apply {
                    // Steps down the same way. Level 1 gives 0, which clamps back to 1, and with
                    // no reading yet -1 also becomes 1.
                    var changed = (mViewModel.resistanceLevel.value ?: 0) - 1
                    changed = if (changed > 32) 32 else if (changed < 1) 1 else changed
                    setResistanceLevel(changed).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {

                            }

                            // On failure the error is only printed, and the displayed level stays
                            // as it was.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        })

        mViewModel.resistanceLevel.observe(this) {
            it?.run {
                mBinding.dashboard.tvResistanceValue.text = toString()
            }
        }
        mViewModel.realData.observe(this) {
            it?.run {
                // Splits elapsed seconds into fields. For example, 3725 gives 1, 2 and 5, shown as
                // "01:02:05". Hours are zero-padded but not capped.
                val hour = elapsedTime / 3600
                val min = (elapsedTime % 3600) / 60
                val sec = elapsedTime % 60
                mBinding.tvElapsedTime.text = StringBuilder().apply {
                    if (hour < 10) {
                        append("0")
                    }
                    append(hour).append(":")
                    if (min < 10) {
                        append("0")
                    }
                    append(min).append(":")
                    if (sec < 10) {
                        append("0")
                    }
                    append(sec)
                }.toString()
                mBinding.dashboard.tvCalorieValue.text = totalEnergy.toString()
                mBinding.dashboard.tvCadenceValue.text = instantaneousCadence.toString()
                // Shows totalDistance divided by 1000 to two decimals; for example, 1234 shows
                // "1.23".
                mBinding.dashboard.tvDistanceValue.text = String.format("%.2f", totalDistance / 1000f)
            }
        }

        // Registered in onCreate with this activity as lifecycle owner for the bus observer.
        registerBleDisconnect()

        // A three-second countdown ticking once a second. Each tick shows the rounded seconds
        // left; for example, 2990 ms shows "3".
        mCountDown = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mBinding.countDownTime.text = "${(millisUntilFinished / 1000f).roundToInt()}"
            }

            // "GO" stays up for one more second, then the overlay hides and the trainer is
            // started, so samples begin only after the countdown.
            override fun onFinish() {
                mBinding.countDownTime.text = "GO"
                mHandler.postDelayed({
                    mBinding.countDownTimeLayout.visibility = View.GONE
                    startMotion()
                }, 1000)
            }
        }
        // The overlay and countdown appear 500 ms after onCreate.
        mHandler.postDelayed({
            mBinding.countDownTimeLayout.visibility = View.VISIBLE
            mCountDown?.start()
        }, 500)
    }

    /**
     * Acts only if the trainer is connected. It sends stop, waits 200 ms, then sends start or
     * resume, so each session begins from a stopped state. The data callback is registered whether
     * these commands succeed or fail, so stats still flow if a command errors. When not connected,
     * this method registers no callback.
     */
    private fun startMotion() {
        getBleManager(BleDevice.Elliptic)?.apply {
            if (isConnected()) {
                stopMoving().delay(200, TimeUnit.MILLISECONDS).andThen(startOrResumeMoving())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            addRealDataCallback(mBleDataCallback)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            addRealDataCallback(mBleDataCallback)
                        }
                    })
            }
        }
    }

    /**
     * Called on confirmed finish before uploading, and in onDestroy.
     */
    private fun removeBleCallback() {
        getBleManager(BleDevice.Elliptic)?.apply {
            removeRealDataCallback(mBleDataCallback)
        }
    }

    /**
     * Handles only elliptic events. A reconnect re-reads the serial number and firmware after 3000
     * ms. A disconnect closes the info dialog and ends the session through the disconnect prompt.
     */
    private fun registerBleDisconnect() {
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            (it as? MsgBleConnectChange)?.apply {
                if (deviceType == BleDevice.Elliptic) {
                    if (isConnected) {
                        getSerialNumAndFirmwareVersion(3000)
                    } else {
                        dismissInfoDialog()
                        showDisconnectDialog()
                    }
                }
            }
        }
    }

    private fun dismissInfoDialog() {
        mInfoDialog?.dismiss()
        mInfoDialog = null
    }

    /**
     * After the user acknowledges, sessions of 100 or more distance are uploaded via
     * reportSettlementData; shorter ones, or a missing summary, yield no record. On success the
     * summary is reset, the detail screen opens when a record came back, and the activity
     * finishes. An upload error also finishes it, leaving the unsent rows in Realm.
     */
    private fun showDisconnectDialog() {
        DialogUtils.rxShowMessageTipDialog(
            this,
            "",
            getString(R.string.d_ble_disconnect_prompt),
            getString(R.string.d_i_know)
        ).andThen<Pair<Int, EllipticMotionRecord?>>(
            (mViewModel.realData.value as? EllipticSummaryData)?.let {
                if (it.totalDistance < 100) {
                    Single.just(Pair(0, null))
                } else {
                    reportSettlementData().flatMap { report ->
                        Single.just(
                            Pair(
                                0,
                                report
                            )
                        )
                    }
                }
            } ?: Single.just(Pair(0, null))
        ).subscribe(object : SingleObserver<Pair<Int, EllipticMotionRecord?>> {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(t: Pair<Int, EllipticMotionRecord?>) {
                mViewModel.realData.postValue(EllipticSummaryData())
                t.second?.run {
                    ARouter.getInstance()
                        .build(RouteTable().buildEllipticMotionDetail(seq_num))
                        .navigation()
                    // Only reached when a record came back, which needs both uploads to have been
                    // accepted.
                    AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
                }
                finish()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                finish()
            }
        })
    }

    /**
     * Uploads the detail first and the summary only after the detail succeeds. The seq_num
     * returned by the detail step is discarded, and an error in either step fails the whole chain.
     */
    private fun reportSettlementData(): Single<EllipticMotionRecord> {
        return reportSettlementDetailData().flatMap {
            reportSummaryData()
        }
    }

    /**
     * Looks up the saved MotionRecord by mSeqNum and errors if it is missing. It then parses the
     * JSON content back into an EllipticMotionRecord and uploads it as a one-item list.
     */
    private fun reportSummaryData(): Single<EllipticMotionRecord> {
        return Single.create<MotionRecord> { emitter ->
            exeTransactionWorker {
                XLog.tag("Realm").d("query MotionRecord seqNum:$mSeqNum")
                it.where(MotionRecord::class.java)?.apply {
                    equalTo("seqNum", mSeqNum)
                }?.findFirst()?.run {
                    emitter.onSuccess(this)
                } ?: emitter.onError(Exception("seqNum: $mSeqNum not exist"))
            }
        }.flatMap { record ->
            val summaryData: EllipticMotionRecord = gson.fromJson(record.content, EllipticMotionRecord::class.java)
            XLog.tag("Realm").d("report MotionRecord seqNum:$mSeqNum")
            return@flatMap mViewModel.reportMotionRecord(mutableListOf(summaryData)).flatMap { reportStatus ->
                reportStatus.getOrNull(0)?.run {
                    // Only a first status of 1 counts as accepted; in that case the local row is
                    // deleted and the parsed record returned. Any other status, or an empty status
                    // list, is an error, and the row stays in Realm.
                    if (status == 1) {
                        XLog.tag("Realm").d("delete MotionRecord seqNum:$mSeqNum")
                        exeTransactionWorker {
                            record.deleteFromRealm()
                        }
                        Single.just(summaryData)
                    } else {
                        Single.error<EllipticMotionRecord>(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
                    }
                } ?: Single.error(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
            }
        }
    }

    /**
     * Same flow as reportSummaryData, but for the detail row keyed by mSeqNum plus "_detail". It
     * yields the seq_num stored inside the detail.
     */
    private fun reportSettlementDetailData(): Single<String> {
        return Single.create<MotionDetailRecord> { emitter ->
            exeTransactionWorker {
                XLog.tag("Realm").d("query MotionRecord seqNum:$mSeqNum")
                it.where(MotionDetailRecord::class.java)?.apply {
                    equalTo("detailSeqNum", "${mSeqNum}_detail")
                }?.findFirst()?.run {
                    emitter.onSuccess(this)
                } ?: emitter.onError(Exception("detailSeqNum: $mSeqNum not exist"))
            }
        }.flatMap { record ->
            val type = GsonUtils.getType(
                FtmsMotionRecordDetail::class.java,
                Content::class.java
            )
            // The type built by GsonUtils.getType is FtmsMotionRecordDetail<Content>, so Gson
            // deserialises the generic content as Content rather than untyped maps.
            val ellipticDetail: FtmsMotionRecordDetail<Content> = gson.fromJson(record.detailContent, type)
            XLog.tag("Realm").d(
                "report MotionRecordDetail seqNum:${ellipticDetail.seq_num} detailSeqNum:${ellipticDetail.detail_seq_num}"
            )
            return@flatMap mViewModel.reportMotionRecordDetail(mutableListOf(ellipticDetail)).flatMap { reportStatus ->
                reportStatus.getOrNull(0)?.run {
                    // As for the summary, the local row is deleted only on a first status of 1;
                    // otherwise the chain errors and the summary upload never starts.
                    if (status == 1) {
                        XLog.tag("Realm").d(
                            "delete MotionRecordDetail seqNum:${ellipticDetail.seq_num} detailSeqNum:${ellipticDetail.detail_seq_num}"
                        )
                        exeTransactionWorker {
                            record.deleteFromRealm()
                        }
                        Single.just(ellipticDetail.seq_num)
                    } else {
                        Single.error<String>(Exception("report MotionRecordDetail failure, seqNum:${ellipticDetail.seq_num} detailSeqNum:${ellipticDetail.detail_seq_num}"))
                    }
                } ?: Single.error(Exception("report MotionRecordDetail failure, seqNum:${ellipticDetail.seq_num} detailSeqNum:${ellipticDetail.detail_seq_num}"))
            }
        }
    }

    /**
     * Rebuilds the whole session record and detail list from summaryData on each call and writes
     * them under mSeqNum, so the stored copy follows the latest sample. Nothing is written when
     * there is no BLE manager or the distance is under 100.
     */
    private fun saveEllipticMotionRecord(summaryData: EllipticSummaryData) {
        getBleManager(BleDevice.Elliptic)?.run {
            val currentTime = summaryData.elapsedTime
            // Sample the network type once every 300 seconds
            if ((currentTime - 1) % 300 == 0) {
                BaseHelper.getNetWorkType().run {
                    mNetworkStatisticList.add(NetworkStatistic(currentTime, this))
                }
            }
            // hardware_id prefers the serial number and falls back to the device address while the
            // serial is blank.
            val motionRecord = EllipticMotionRecord(
                seq_num = mSeqNum,
                hardware_id = if (mSerialNum.isBlank()) getDeviceAddress() else mSerialNum,
                game_type = 3,
                duration = summaryData.elapsedTime,
                calorie = summaryData.totalEnergy,
                time_number = (System.currentTimeMillis() / 1000).toInt(),
                course_id = 0,
                distance = summaryData.totalDistance,
                network_type = BaseHelper.getNetWorkType(),
                network_content = JSON.toJSONString(mNetworkStatisticList),
                firmware_version = if (mFirmwareVersion.isBlank()) "0.0.0" else mFirmwareVersion
            )
            // Each stored item becomes one detail point. Cadence becomes a float, and speed is
            // scaled by 1000 and rounded; for example, 2.5 becomes 2500.
            val detail = summaryData.flatten().map { info ->
                DetailContent(
                    vt = info.videoTime,
                    t = info.mRealTime,
                    rp = info.mInstantaneousCadence.toFloat(),
                    p = info.mInstantaneousPower,
                    s = (info.mInstantaneousSpeed * 1000).roundToInt(),
                    d = info.mTotalDistance,
                    re = info.mResistanceLevel,
                    e = info.mTotalEnergy
                )
            }
            val motionDetail = FtmsMotionRecordDetail(
                seq_num = motionRecord.seq_num,
                detail_seq_num = "${motionRecord.seq_num}_detail",
                content = Content(
                    data = detail
                )
            )
            // Checked after the objects are built. Sessions below 100 distance are never written,
            // matching the threshold below which exiting skips reporting.
            if (motionRecord.distance < 100) {
                XLog.tag("Realm").d("distance too short, not save seq_num:${motionRecord.seq_num}")
                return
            }
            // Both rows are written inside one exeTransactionWorker call, under the same keys each
            // time.
            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("insertOrUpdate MotionRecord seq_num:${motionRecord.seq_num}")
                realm.insertOrUpdate(MotionRecord(motionRecord.seq_num, gson.toJson(motionRecord), 3))
                realm.insertOrUpdate(
                    MotionDetailRecord(
                        motionDetail.detail_seq_num,
                        motionDetail.seq_num,
                        gson.toJson(motionDetail),
                        3
                    )
                )
            }
        }
    }

    @StatisticAfter(eventId = "A007015", keys = ["control", "device_type"], values = ["return", "elliptical"])
    override fun onBackPressed() {
        finishMoveAndReport()
    }

    private fun finishMoveAndReport() {
        // A one-element array, so the chosen button index set inside flatMap is still readable in
        // onError.
        val btnIndex = intArrayOf(-1)
        val realData = mViewModel.realData.value as? EllipticSummaryData
        // Under 100 distance, or with no summary yet, nothing is reported. Button 0 just finishes,
        // and button 1 keeps the session running.
        if ((realData?.totalDistance ?: 0) < 100) {
            DialogUtils.rxShowMessageDialog(
                this, "",
                getString(R.string.d_distance_too_short),
                arrayOf(getString(R.string.d_confirm_exit), getString(R.string.d_continue_motion)),
                { mBackDialog = it }).flatMap {
                btnIndex[0] = it
                Single.just(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Int) {
                        if (t == 0) {
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message ?: "")
                        if (btnIndex[0] == 0) {
                            finish()
                        }
                    }
                })
        } else {
            // From 100 distance up, button 0 stops the data flow, uploads and opens the detail
            // screen. Button 1 returns Pair(1, null) and leaves the session running.
            DialogUtils.rxShowMessageDialog(
                this,
                "",
                getString(R.string.d_confirm_stop_motion),
                arrayOf(getString(R.string.d_finish_motion), getString(R.string.d_continue_ride)),
                { mBackDialog = it }
            ).flatMap {
                btnIndex[0] = it
                Single.just(it)
            }.observeOn(Schedulers.io()).flatMap {
                finishMoveAndReportStep(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int, EllipticMotionRecord?>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Pair<Int, EllipticMotionRecord?>) {
                        WaitDialog.dismiss()
                        val index = t.first
                        val summaryData = t.second
                        if (index == 0) {
                            summaryData?.run {
                                ARouter.getInstance()
                                    .build(RouteTable().buildEllipticMotionDetail(seq_num))
                                    .navigation()
                                AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
                            }
                            finish()
                        }
                    }

                    // A failed upload shows the error. If the user had chosen to finish, the
                    // activity still closes and the rows stay in Realm.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                        if (btnIndex[0] == 0) {
                            finish()
                        }
                    }
                })
        }
    }

    /**
     * Index 1 means continue and short-circuits with no record. Any other index stops samples and
     * reports, erroring if realData does not hold an EllipticSummaryData.
     */
    private fun finishMoveAndReportStep(btnIndex: Int): Single<Pair<Int, EllipticMotionRecord?>> {
        return if (btnIndex == 1) {
            Single.just(Pair(btnIndex, null))
        } else {
            // Removed before reporting, so no further samples change the summary or the stored
            // rows during the upload.
            removeBleCallback()
            (mViewModel.realData.value as? EllipticSummaryData)?.run {
                reportSettlementData().flatMap {
                    Single.just(Pair<Int, EllipticMotionRecord?>(btnIndex, it))
                }
            } ?: run {
                Single.error(Exception("Elliptic summary data is null"))
            }
        }
    }

    override fun initStatusBar() {
        // Lets the layout extend under the navigation bar, which is also made transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    override fun initBleService(): Array<BleDevice> {
        // The only device type this screen uses; getStatisticParams and the device queries read
        // index 0 of this array.
        return arrayOf(BleDevice.Elliptic)
    }

    override fun onServiceConnected(bleManager: IBleManager) {
        // If already connected when the service binds, serial and firmware are read after the
        // default 2000 ms. Later connections go through registerBleDisconnect.
        if (bleManager.isConnected()) {
            getSerialNumAndFirmwareVersion()
        }
    }

    /**
     * Waits for the given delay in mainScope, then reads the serial number and, after it, the
     * firmware version. The serial is stored as soon as it arrives, so it survives a firmware read
     * failure, and errors are only logged. If mainScope is cancelled during the wait, the chain
     * never emits.
     */
    private fun getSerialNumAndFirmwareVersion(delay: Long = 2000) {
        getBleManager(initBleService()[0])?.apply {
            Single.create<Boolean> {
                mainScope.launch(Dispatchers.Main) {
                    delay(delay)
                    it.onSuccess(true)
                }
            }.flatMap {
                XLog.d("getSerialNum start")
                getSerialNum()
            }.flatMap { serialNum ->
                XLog.d("getSerialNum $serialNum")
                mSerialNum = serialNum
                XLog.d("getFirmwareVersion start")
                getVersion()
            }.subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: String) {
                    XLog.d("getFirmwareVersion $t")
                    mFirmwareVersion = t
                }

                override fun onError(e: Throwable) {
                    XLog.e("getSerialNum or getFirmwareVersion onError")
                    e.printStackTrace()
                }
            })
        }
    }

    private fun getFirmwareVersion(delay: Long = 2000) {
        getBleManager(initBleService()[0])?.apply {
            Single.create<Boolean> {
                mainScope.launch(Dispatchers.Main) {
                    delay(delay)
                    it.onSuccess(true)
                }
            }.flatMap {
                XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion start")
                getVersion()
            }.subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: String) {
                    XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion $t")
                    mFirmwareVersion = t
                }

                override fun onError(e: Throwable) {
                    XLog.e("getFirmwareVersion getFirmwareVersion getFirmwareVersion onError")
                    e.printStackTrace()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending device-query waits, unregisters the data callback and stops the
        // countdown's ticks.
        mainScope.cancel()
        removeBleCallback()
        mCountDown?.cancel()
    }

    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["elliptical_freemode_page"])
    override fun onStart() {
        super.onStart()
    }
}
