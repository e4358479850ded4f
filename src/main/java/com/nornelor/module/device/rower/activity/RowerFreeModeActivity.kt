/*
 * Runs a free-mode rowing session on a Bluetooth rower. After a countdown it restarts the
 * machine's movement and registers a real-time data callback. That callback turns each RowerData
 * sample into dashboard text, two curves (pace and stroke rate) and a session record saved in
 * Realm. The view model's realData summary is the shared state: the callback changes it in place
 * through addDataItem and posts it, the LiveData observer renders it, and the save and exit paths
 * read it. Leaving by back, by the complete button or after a disconnect goes through a dialog;
 * when the distance is at least 100, the saved detail and then the summary are uploaded, accepted
 * rows are deleted and the detail page opens.
 */
package com.nornelor.module.device.rower.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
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
import com.nornelor.ble.sdk.api.model.RowerData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.NetworkStatistic
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.device.RowerMotionRecord
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.realm.MotionDetailRecord
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivityRowerFreeModeBinding
import com.nornelor.module.device.rower.viewmodel.DataItem
import com.nornelor.module.device.rower.viewmodel.RowerModeVModel
import com.nornelor.module.device.rower.viewmodel.RowerSummaryData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.obsanex.view.dynamiccurve.RowerCurveView
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Relies on its base activity for mBinding, getBleManager, addSubscription, initBleService and
 * exeTransactionWorker.
 */
class RowerFreeModeActivity :
    BaseViewBindingActivity<ActivityRowerFreeModeBinding>() {

    /**
     * Holds the exit dialog created by finishMoveAndReport. While it is showing, mBleDataCallback
     * drops incoming samples, so the dashboard and the saved record stay frozen while the user
     * decides.
     */
    private var mBackDialog: CustomDialog? = null
    private val mViewModel: RowerModeVModel by lazy { ViewModelProvider(this).get(RowerModeVModel::class.java) }
    private var mCountDown: CountDownTimer? = null
    /**
     * Both values are filled in asynchronously after connection. While they are still blank,
     * saveRowerMotionRecord falls back to the device address (or "FFFFFF") and to "0.0.0".
     */
    private var mSerialNum: String = ""
    private var mFirmwareVersion: String = ""
    /**
     * Session key built once per activity instance from the current epoch milliseconds, a dash and
     * a random whole number from 0 to 9999. Every save writes under this key, and the detail row
     * uses it with "_detail" appended.
     */
    private val mSeqNum =
        "${System.currentTimeMillis()}-${floor(Math.random() * 10000).toInt()}"
    /**
     * Runs the waits before device queries. It is cancelled in onDestroy, which stops any pending
     * wait, so the Single built around that wait never emits.
     */
    private val mainScope = MainScope()
    /**
     * Holds network samples taken every 300 s of elapsed time. The whole list is serialized into
     * each saved record.
     */
    private var mNetworkStatisticList: MutableList<NetworkStatistic> = arrayListOf()
    /**
     * Main-thread handler used here only for postDelayed runnables; it handles no messages.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)

        mBinding.navBack.setOnClickListener {
            onBackPressed()
        }
        // The complete button reuses the back button, so both lead to finishMoveAndReport through
        // onBackPressed.
        mBinding.tvComplete.setOnClickListener {
            mBinding.navBack.performClick()
        }

        // Formats a pace axis value given in seconds as minutes and zero-padded seconds, e.g. 125
        // becomes 2:05 and 600 becomes 10:00.
        mBinding.paceCurve.setFormat {
            val minute = it.toInt() / 60
            val sec = it.toInt() % 60
            var secStr = ""
            secStr = if (sec < 10) {
                "0$sec"
            } else {
                sec.toString()
            }
            return@setFormat String.format("$minute:$secStr", it)
        }

        // Stroke-rate axis labels show only the whole-number part, e.g. 24.7 becomes 24.
        mBinding.spmCurve.setFormat {
            return@setFormat String.format("${it.toInt()}")
        }

        // Both curves get the wider of the two left-axis label widths, so their plotting areas
        // start at the same x and the stacked graphs line up.
        val leftWidth1 = mBinding.paceCurve.calcLeftAxisTextMaxWidth()
        val leftWidth2 = mBinding.spmCurve.calcLeftAxisTextMaxWidth()
        mBinding.paceCurve.setMaxLeftWidth(max(leftWidth1, leftWidth2))
        mBinding.spmCurve.setMaxLeftWidth(max(leftWidth1, leftWidth2))

        mBinding.dashboard.resistanceAdd.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(
                eventId = "A007015",
                keys = ["control", "device_type"],
                values = ["handle_resistance", "rower"]
            )
            override fun onClick(v: View) {
                getBleManager(BleDevice.Rower)?.let {
                    // Steps one level up from the last reported level and clamps the result into
                    // 1..32; with no level reported yet the request is 1. Nothing here updates
                    // resistanceLevel; the label follows the level carried by incoming RowerData.
                    var rLevel = (mViewModel.resistanceLevel.value ?: 0) + 1
                    rLevel = if (rLevel > 32) 32 else rLevel
                    rLevel = if (rLevel < 1) 1 else rLevel
                    // Success does nothing and errors are only printed; the disposable goes to
                    // addSubscription.
                    it.setResistanceLevel(rLevel).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        })
        mBinding.dashboard.resistanceMinus.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(
                eventId = "A007015",
                keys = ["control", "device_type"],
                values = ["handle_resistance", "rower"]
            )
            override fun onClick(v: View) {
                getBleManager(BleDevice.Rower)?.let {
                    // Mirrors the increase handler one level lower. At level 1 the request would
                    // be 0, and with no level yet it would be -1; the clamp turns both into 1.
                    var rLevel = (mViewModel.resistanceLevel.value ?: 0) - 1
                    rLevel = if (rLevel > 32) 32 else rLevel
                    rLevel = if (rLevel < 1) 1 else rLevel
                    it.setResistanceLevel(rLevel).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        })

        mViewModel.resistanceLevel.observe(this) {
            if (it != null) {
                mBinding.dashboard.tvResistanceValue.text = it.toString()
            }
        }

        mViewModel.realData.observe(this) {
            if (it != null) {
                val elapsedTime = it.elapsedTime

                // elapsedTime is split into hours, minutes and seconds, each zero-padded to two
                // digits and joined by " : ", e.g. 3725 gives "01 : 02 : 05".
                val hours = elapsedTime / 3600
                val minutes = (elapsedTime % 3600) / 60
                val seconds = elapsedTime % 60
                val text = StringBuilder()

                if (hours < 10) {
                    text.append("0")
                }
                text.append(hours).append(" : ")

                if (minutes < 10) {
                    text.append("0")
                }
                text.append(minutes).append(" : ")

                if (seconds < 10) {
                    text.append("0")
                }
                text.append(seconds)
                mBinding.tvElapsedTime.text = text.toString()
                mBinding.dashboard.tvPowerValue.text = it.instantaneousPower.toString()
                mBinding.dashboard.tvCalorieValue.text = it.totalEnergy.toString()
                mBinding.dashboard.tvStrokeCountValue.text = it.strokeCount.toString()
                // totalDistance divided by 1000 and shown with two decimals, e.g. 1234 shows 1.23.
                mBinding.dashboard.tvDistanceValue.text =
                    String.format("%.2f", it.totalDistance / 1000f)

                var pace = it.instantaneousPace
                // Splits pace seconds into minutes and seconds without padding, e.g. 125 shows
                // 2'5''.
                mBinding.tvPace.text = String.format("%d'%d''", pace / 60, pace % 60)
                // Stroke rate is truncated, not rounded.
                mBinding.tvSpm.text = it.strokeRate.toInt().toString()
            }
        }
        // Registered in onCreate, before the countdown, so a disconnect during the countdown
        // already shows the dialog.
        registerBleDisconnect()

        // Three-second countdown with one-second ticks. Each tick shows the remaining time rounded
        // to whole seconds, e.g. 2990 ms shows 3.
        mCountDown = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mBinding.countDownTime.text =
                    (millisUntilFinished.div(1000.0f)).roundToInt().toString()
            }

            // "GO" stays for one more second; then the overlay hides and startMotion begins the
            // session.
            override fun onFinish() {
                mBinding.countDownTime.text = "GO"
                mHandler.postDelayed({
                    mBinding.countDownTimeLayout.visibility = View.GONE
                    startMotion()
                }, 1000)
            }
        }
        // The overlay and countdown start 500 ms after onCreate, so the lead-in takes about 4.5 s
        // before startMotion.
        mHandler.postDelayed({
            mBinding.countDownTimeLayout.visibility = View.VISIBLE
            mCountDown?.start()
        }, 500)
    }

    /**
     * When the rower is not connected, nothing is sent and no data callback is registered. The
     * reconnect handler only re-queries serial number and version.
     */
    private fun startMotion() {
        val bleManager = getBleManager(BleDevice.Rower)
        if (bleManager?.isConnected() == true) {
            // Sends a stop (argument 1000), waits 200 ms, then starts or resumes, so every session
            // begins with a stop command.
            bleManager.stopMoving(1000)
                .delay(200, TimeUnit.MILLISECONDS)
                .andThen(bleManager.startOrResumeMoving())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    // The data callback is registered on success and on error alike, so readings
                    // are shown even when the start command fails.
                    override fun onComplete() {
                        bleManager.addRealDataCallback(mBleDataCallback)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        bleManager.addRealDataCallback(mBleDataCallback)
                    }
                })
        }
    }

    private val mBleDataCallback = object : Callback<Any, Any> {
        override fun onRealData(data: Any) {
            // Samples are dropped once the activity is destroyed and while an exit dialog is
            // showing.
            if (isDestroyed) return
            if (mBackDialog?.isShow == true) return
            // Payloads that are not RowerData are ignored.
            val rowerData = data as? RowerData
            if (rowerData != null) {
                mViewModel.resistanceLevel.postValue(rowerData.mResistanceLevel)
                // The summary in realData is changed in place by addDataItem. If the view model
                // holds no summary, a sample only updates the resistance level.
                val summaryData = mViewModel.realData.value

                summaryData?.let { summary ->
                    val dataItem = DataItem(rowerData)
                    // The returned state decides the work. 0 does nothing further; 1 saves and
                    // appends one point to each curve. Any other value saves and redraws both
                    // curves from all flattened items.
                    val state = summary.addDataItem(dataItem, false)
                    if (state != 0) {
                        // Posts the same, now changed, object so the realData observer re-renders
                        // the dashboard.
                        mViewModel.realData.postValue(summary)
                        // 状态为 1 时只追加新的点, 否则重新设置整条曲线
                        if (state == 1) {
                            saveRowerMotionRecord(summary)
                            // Largest number in the pace_value resource array, recomputed for each
                            // sample. A pace of 0 or less is plotted at this value instead of at
                            // zero.
                            val minPace = resources.getStringArray(R.array.pace_value)
                                .map { str -> str.toFloat() }.let { list -> Collections.max(list) }
                            dataItem.mInstantaneousPace.let {
                                mBinding.paceCurve.addValue(
                                    RowerCurveView.Item(
                                        dataItem.mRealTime,
                                        if (it > 0) it.toFloat() else minPace
                                    )
                                )
                            }

                            mBinding.spmCurve.addValue(
                                RowerCurveView.Item(
                                    dataItem.mRealTime,
                                    dataItem.mStrokeRate
                                )
                            )
                        } else {
                            saveRowerMotionRecord(summary)

                            // The rebuild plots the raw pace of every flattened item and uses an
                            // empty list when the summary is missing.
                            mBinding.paceCurve.setValue(mViewModel.realData.value?.flatten()?.map {
                                RowerCurveView.Item(
                                    it.mRealTime,
                                    it.mInstantaneousPace.toFloat()
                                )
                            } ?: emptyList())
                            // 这是直接操作布局的 view, 没有请求重新布局
                            mBinding.paceCurve.postInvalidate()

                            mBinding.spmCurve.setValue(mViewModel.realData.value?.flatten()?.map {
                                RowerCurveView.Item(
                                    it.mRealTime,
                                    it.mStrokeRate
                                )
                            } ?: emptyList())
                            // 这是直接操作布局的 view, 没有请求重新布局
                            mBinding.spmCurve.postInvalidate()
                        }
                    }
                }
            }
        }

        override fun onSettlementData(data: Any) {
        }
    }

    /**
     * Called on destroy and when the user confirms finishing, so later samples no longer change
     * the summary.
     */
    private fun removeBleCallback() {
        getBleManager(BleDevice.Rower)?.removeRealDataCallback(mBleDataCallback)
    }

    /**
     * Runs when the BLE service binds. Queries are made only if the rower is already connected;
     * otherwise the connect event in registerBleDisconnect triggers them.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        if (bleManager.isConnected()) {
            getSerialNumAndFirmwareVersion()

            // Both queries fetch the version and both write mFirmwareVersion, so whichever
            // finishes last sets the value.
            getFirmwareVersion()
        }
    }

    /**
     * Waits delay ms (default 2000), then asks for the serial number and then the version, storing
     * each as it arrives. A failure in either step is only logged and leaves the earlier values in
     * place.
     */
    private fun getSerialNumAndFirmwareVersion(delay: Long = 2000) {
        getBleManager(initBleService()[0])?.let { bleManager ->
            Single.create<Boolean> {
                // The coroutine wait is wrapped in a Single so the device calls start only after
                // it. If mainScope is cancelled first, this Single never emits.
                mainScope.launch(Dispatchers.Main) {
                    delay(delay)
                    it.onSuccess(true)
                }
            }.flatMap {
                XLog.d("getSerialNum start")
                bleManager.getSerialNum()
            }.flatMap {
                XLog.d("getSerialNum $it")
                mSerialNum = it
                XLog.d("getFirmwareVersion start")
                bleManager.getVersion()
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

    /**
     * Version-only query with the same delayed start; it runs alongside the combined query.
     */
    private fun getFirmwareVersion(delay: Long = 2000) {
        getBleManager(initBleService()[0])?.let { bleManager ->
            Single.create<Boolean> {
                mainScope.launch(Dispatchers.Main) {
                    delay(delay)
                    it.onSuccess(true)
                }
            }.flatMap {
                XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion start")
                bleManager.getVersion()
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

    /**
     * Cancelling mainScope stops pending delayed queries. The data callback is removed and the
     * countdown cancelled, so neither touches the destroyed screen afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        removeBleCallback()
        mCountDown?.cancel()
    }

    /**
     * Dismisses the stored exit dialog and forgets it; with no stored dialog it does nothing.
     */
    private fun dismissBackDialog() {
        mBackDialog?.let {
            it.dismiss()
            mBackDialog = null
        }
    }

    /**
     * Each event on this bus key is cast to MsgBleConnectChange, and only rower events are
     * handled. A reconnect re-queries serial number and version after 3000 ms instead of the
     * default 2000.
     */
    private fun registerBleDisconnect() {
        LiveEventBus
            .get<Any>("MSG_BLE_CONNECTED_CHANGED")
            .observe(this) {
                val item = it as MsgBleConnectChange
                if (item.deviceType == BleDevice.Rower) {
                    if (!item.isConnected) {
                        showDisconnectDialog()
                    } else {
                        getSerialNumAndFirmwareVersion(3000)
                        getFirmwareVersion(3000)
                    }
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun showDisconnectDialog() {
        // After the user acknowledges the prompt, the report step is chosen from the summary read
        // when this chain is built. With no summary, or a distance under 100, the result is (0,
        // null) and nothing is uploaded; otherwise the saved records are uploaded.
        DialogUtils.rxShowMessageTipDialog(
            this,
            message = getString(R.string.d_ble_disconnect_prompt),
            btnLabel = getString(R.string.d_i_know)
        ).andThen(
            mViewModel.realData.value?.let { value ->
                if (value.totalDistance < 100) {
                    Single.just(Pair<Int, RowerMotionRecord?>(0, null))
                } else {
                    reportSettlementData().flatMap { Single.just(Pair<Int, RowerMotionRecord?>(0, it)) }
                }
            } ?: Single.just(Pair<Int, RowerMotionRecord?>(0, null))
        ).subscribe(object : SingleObserver<Pair<Int, RowerMotionRecord?>> {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                finish()
            }

            // The summary is replaced with an empty one, and the detail page opens only when a
            // record was uploaded. The activity finishes either way; on error it finishes without
            // navigating.
            override fun onSuccess(t: Pair<Int, RowerMotionRecord?>) {
                mViewModel.realData.postValue(RowerSummaryData())
                t.second?.let { report ->
                    ARouter.getInstance()
                        .build(RouteTable().buildRowerMotionDetail(report.seq_num))
                        .navigation()
                    AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
                }
                finish()
            }
        })
    }

    /**
     * Uploads the detail first and the summary second; the summary goes out only after the detail
     * upload succeeds. The seq_num the detail step emits is discarded.
     */
    private fun reportSettlementData(): Single<RowerMotionRecord> = reportSettlementDetailData().flatMap { reportSummaryData() }

    /**
     * Loads the MotionRecord saved under mSeqNum inside a transaction and errors if none exists,
     * e.g. when nothing was saved because the distance stayed under 100. It then parses the row's
     * JSON content as RowerMotionRecord and uploads it.
     */
    private fun reportSummaryData() = Single.create<MotionRecord> {
        exeTransactionWorker { mRealm ->
            XLog.tag("Realm").d("query MotionRecord seqNum:$mSeqNum")
            val obj = mRealm.where(MotionRecord::class.java).equalTo("seqNum", mSeqNum)
                .findFirst()
            if (obj != null) {
                it.onSuccess(obj)
            } else {
                it.onError(Exception("seqNum: $mSeqNum not exist"))
            }
        }
    }.flatMap { obj ->
        val data = gson.fromJson(obj.content, RowerMotionRecord::class.java)
        XLog.tag("Realm").d("report MotionRecord seqNum:$mSeqNum")
        // Error code 50400 deletes the cached row and turns the error into status 0; any other
        // error passes through unchanged.
        mViewModel.reportMotionRecord(data).onErrorResumeNext {
            return@onErrorResumeNext if ((it as? FedException)?.code == 50400) {
                XLog.tag("Realm").d("code 50400, delete cached MotionRecord seqNum=${obj.seqNum}")
                exeTransactionWorker { obj.deleteFromRealm() }
                Single.just(ReportStatus(obj.seqNum, 0))
            } else {
                Single.error(it)
            }
        }.flatMap {
            // Only status 1 deletes the row and emits the parsed record. Any other status ends in
            // an error, including the 0 from the 50400 branch, so that case still fails after the
            // cache is cleared.
            return@flatMap if (it.status == 1) {
                XLog.tag("Realm").d("delete MotionRecord seqNum:$mSeqNum")
                exeTransactionWorker {
                    obj.deleteFromRealm()
                }
                Single.just(data)
            } else {
                Single.error(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
            }
        }
    }

    /**
     * Same pattern for the detail row, looked up under mSeqNum plus "_detail". Its JSON is parsed
     * as FtmsMotionRecordDetail of Content, uploaded, deleted on status 1, and its seq_num
     * emitted.
     */
    private fun reportSettlementDetailData() = Single.create<MotionDetailRecord> {
        exeTransactionWorker { mRealm ->
            XLog.tag("Realm").d("query MotionRecord seqNum:$mSeqNum")
            val obj = mRealm.where(MotionDetailRecord::class.java)
                .equalTo("detailSeqNum", "${mSeqNum}_detail")
                .findFirst()
            if (obj != null) {
                it.onSuccess(obj)
            } else {
                it.onError(Exception("detailSeqNum: $mSeqNum not exist"))
            }
        }
    }.flatMap { obj ->
        val data: FtmsMotionRecordDetail<Content> = gson.fromJson(
            obj.detailContent,
            GsonUtils.getType(FtmsMotionRecordDetail::class.java, Content::class.java)
        )

        XLog.tag("Realm")
            .d("report MotionRecordDetail seqNum:${data.seq_num} detailSeqNum:${data.detail_seq_num}")

        mViewModel.reportMotionRecordDetail(data).onErrorResumeNext {
            return@onErrorResumeNext if ((it as? FedException)?.code == 50400) {
                XLog.tag("Realm")
                    .d("code 50400, delete cached MotionRecordDetail detailSeqNum=${obj.detailSeqNum}")
                exeTransactionWorker { obj.deleteFromRealm() }
                Single.just(DetailReportStatus(obj.detailSeqNum, 0))
            } else {
                Single.error(it)
            }
        }.flatMap {
            // As in the summary step, the status 0 produced for code 50400 falls into the error
            // branch here.
            if (it.status == 1) {
                XLog.tag("Realm")
                    .d("delete MotionRecordDetail seqNum:${data.seq_num} detailSeqNum:${data.detail_seq_num}")
                exeTransactionWorker {
                    obj.deleteFromRealm()
                }
                Single.just(data.seq_num)
            } else {
                Single.error(Exception("report MotionRecordDetail failure, seqNum:${data.seq_num} detailSeqNum:${data.detail_seq_num}"))
            }
        }
    }

    /**
     * Builds a snapshot from the current summary for each changed sample and writes it under the
     * session's keys. It needs the rower manager and returns quietly without it.
     */
    private fun saveRowerMotionRecord(summaryData: RowerSummaryData) {
        val bleManager = getBleManager(BleDevice.Rower) ?: return
        // A network sample is appended whenever elapsed minus 1 is a multiple of 300, i.e. at 1 s,
        // 301 s, 601 s and so on. Each call made at such a second appends one.
        val summaryTime = summaryData.elapsedTime
        //每 5 分钟记录一下网络
        if ((summaryTime - 1) % 300 == 0) {
            mNetworkStatisticList.add(
                NetworkStatistic(
                    summaryTime,
                    BaseHelper.getNetWorkType()
                )
            )
        }
        // hardware_id is the serial number when known, else the device address, else "FFFFFF".
        // time_number is the current epoch seconds truncated to Int.
        val record = RowerMotionRecord(
            seq_num = mSeqNum,
            hardware_id = if (mSerialNum.isNotBlank()) mSerialNum else (bleManager.getDeviceAddress()).let {
                if (it.isBlank()) "FFFFFF" else it
            },
            play_type = 4,
            game_type = 3,
            duration = summaryData.elapsedTime,
            calorie = summaryData.totalEnergy,
            time_number = (System.currentTimeMillis() / 1000).toInt(),
            course_id = 0,
            distance = summaryData.totalDistance,
            success_cnt = summaryData.strokeCount,
            network_type = BaseHelper.getNetWorkType(),
            network_content = JSON.toJSONString(mNetworkStatisticList),
            firmware_version = if (mFirmwareVersion.isNotBlank()) mFirmwareVersion else "0.0.0"
        )

        // One DetailContent per flattened data item, so every save carries all points of the
        // session so far.
        val detailContent = summaryData.flatten().map {
            DetailContent(
                vt = it.videoTime,
                t = it.mRealTime,
                p = it.mInstantaneousPower,
                d = it.mRealTotalDistance,
                re = it.mResistanceLevel,
                e = it.mRealTotalEnergy,
                sp = it.mInstantaneousPace,
                sr = it.mStrokeRate,
                sc = it.mRealStrokeCount
            )
        }
        val detail = FtmsMotionRecordDetail(
            seq_num = record.seq_num,
            detail_seq_num = record.seq_num + "_detail",
            content = Content(data = detailContent)
        )

        // 距离太短, 就不保存了
        if (record.distance < 100) {
            // Nothing is written below 100 distance, the same threshold the exit paths check
            // before uploading.
            XLog.tag("Realm").d("distance too short, not save seq_num:${record.seq_num}")
            return
        }

        // Both rows are written with insertOrUpdate in one transaction, under keys fixed for the
        // session, so repeated saves target the same keys.
        exeTransactionWorker {
            XLog.tag("Realm").d("insertOrUpdate MotionRecord seq_num:${record.seq_num}")
            it.insertOrUpdate(
                MotionRecord(
                    record.seq_num,
                    gson.toJson(record),
                    4
                )
            )
            it.insertOrUpdate(
                MotionDetailRecord(
                    detail.detail_seq_num,
                    detail.seq_num,
                    gson.toJson(detail),
                    4
                )
            )
        }

    }

    /**
     * Exit flow behind back and the complete button. re keeps the chosen button index (-1 until a
     * choice is made) so onError can tell whether the user asked to leave.
     */
    private fun finishMoveAndReport() {
        var re = -1
        // A missing summary counts as distance 0 and takes this short-distance branch.
        if ((mViewModel.realData.value?.totalDistance ?: 0) < 100) {
            val message = getString(R.string.d_distance_too_short)
            val labels = arrayOf(
                getString(R.string.d_confirm_exit),
                getString(R.string.d_continue_motion)
            )
            // Index 0 closes the screen without uploading; index 1 only closes the dialog and the
            // session continues. onDialogCreated stores the dialog so samples pause while it
            // shows.
            DialogUtils.rxShowMessageDialog(
                this,
                message = message,
                btns = labels,
                onDialogCreated = {
                    mBackDialog = it
                }).flatMap {
                re = it
                Single.just(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (re == 0) {
                            finish()
                        }
                    }

                    override fun onSuccess(t: Int) {
                        if (t == 0) {
                            finish()
                        }
                    }
                })
        } else {
            val message = getString(R.string.d_confirm_stop_motion)
            val labels = arrayOf(
                getString(R.string.d_finish_motion),
                getString(R.string.d_continue_ride)
            )
            // Index 0 shows a wait dialog on the main thread. On an io thread it then removes the
            // data callback and uploads the saved records. Index 1 yields (1, null) and nothing
            // else happens.
            DialogUtils.rxShowMessageDialog(
                this,
                message = message,
                btns = labels,
                onDialogCreated = {
                    mBackDialog = it
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { if (it == 0) WaitDialog.show(R.string.d_settlement) }
                .observeOn(Schedulers.io())
                .flatMap {
                    re = it
                    if (re == 1) {
                        Single.just(Pair<Int, RowerMotionRecord?>(re, null))
                    } else {
                        removeBleCallback()
                        // A null summary turns into an error, which closes the screen through
                        // onError.
                        mViewModel.realData.value?.let {
                            reportSettlementData().flatMap {
                                Single.just(Pair<Int, RowerMotionRecord?>(re, it))
                            }
                        } ?: Single.error<Pair<Int, RowerMotionRecord?>>(Exception("Rower summary data is null"))
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int, RowerMotionRecord?>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    // If the finish choice fails, the message is shown and the screen closes. Rows
                    // that a failed upload did not delete remain in Realm.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (re == 0) {
                            TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                            finish()
                        }
                    }

                    // Acts only on the finish choice (first == 0): it closes the wait dialog,
                    // opens the uploaded session's detail page, sets the trained flag in user
                    // prefs and finishes.
                    override fun onSuccess(t: Pair<Int, RowerMotionRecord?>) {
                        if (t.first == 0) {
                            WaitDialog.dismiss()
                            t.second?.let { report ->
                                ARouter.getInstance()
                                    .build(
                                        RouteTable().buildRowerMotionDetail(
                                            report.seq_num
                                        )
                                    )
                                    .navigation()
                                AppContext.get().getUserPrefs()?.put(
                                    "SATISFY_HAS_TRAINED",
                                    true
                                )
                            }
                            finish()
                        }
                    }
                })
        }
    }

    @StatisticAfter(
        eventId = "A007015",
        keys = ["control", "device_type"],
        values = ["return", "rower"]
    )
    /**
     * super is not called, so back never closes the screen directly; every back press opens the
     * exit dialog instead.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finishMoveAndReport()
    }

    /**
     * Lays content out under the navigation bar and makes that bar transparent.
     */
    override fun initStatusBar() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    /**
     * Only the rower, so every initBleService()[0] in this class refers to it.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.Rower)
    }

    /**
     * These three overrides return true for the base activity's BLE manager, time-check dialog and
     * Realm options.
     */
    override fun enableBleManager(): Boolean {
        return true
    }

    override fun enableCheckTimeDialog(): Boolean {
        return true
    }

    override fun enableRealm(): Boolean {
        return true
    }

    @StatisticAfter(
        eventId = "A000001",
        keys = ["page_type"],
        values = ["rower_freemode_page"]
    )
    /**
     * Overridden only to carry the page-view statistic annotation; it just calls super.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Adds extra statistic parameters per event id: the device name for the page event, and for
     * the control event the PID from the rower's stored device info, or empty text when that is
     * missing. Any other id gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        return hashMapOf<String, Any>().apply {
            when (eventID) {
                "A000001" -> {
                    put("device_name", "rower")
                }
                "A007015" -> {
                    val device = getBleManager(initBleService()[0])?.getExtraData(
                        "EXTRA_DATA_DEVICE_ITEM"
                    ) as DeviceInfo?

                    put("PID", device?.pid ?: "")
                }
            }
        }
    }

}
