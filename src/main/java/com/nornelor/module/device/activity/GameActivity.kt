/*
 * Hosts a full-screen web game in a DWebView and links it to the SLIDE Bluetooth device. The page
 * calls the @JavascriptInterface methods: start_android connects the device or starts a motion
 * session, engineLoadFinish_android ends the loading dialog, stop_android finishes and uploads the
 * session, and quit_android closes the screen. Each real-time reading whose motion count rose is
 * sent to the page as a "notifySlide" call. A SLIDE connection event can show a disconnect dialog
 * and can also answer a pending connect wait. Two emitter fields carry state between these paths,
 * and sessions under 20 motions are not uploaded.
 */
package com.nornelor.module.device.activity

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.RealData
import com.nornelor.ble.sdk.api.SettlementData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.network.env
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivityGameBinding
import com.nornelor.module.device.viewmodel.GameVModel
import com.nornelor.module.device.viewmodel.SportModeVModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import wendu.dsbridge.OnReturnValue

class GameActivity : BaseViewBindingActivity<ActivityGameBinding>() {
    /**
     * Set when the loading Completable is subscribed; engineLoadFinish_android completes it to
     * dismiss the wait dialog. It stays null until showLoading runs.
     */
    private var mLoadingEmitter: CompletableEmitter? = null
    /**
     * Set while start_android waits for the scan screen to connect; registerBleDisconnect resolves
     * it with the new connection state. It is checked for disposal before use because a completed
     * or timed-out wait disposes it.
     */
    private var mStartGameConnectedEmitter: SingleEmitter<Boolean>? = null

    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so realData and
     * isStart are shared by the BLE callback, the bridge methods and the disconnect dialog.
     */
    private val mViewModel: GameVModel by lazy {
        ViewModelProvider(this).get(GameVModel::class.java)
    }

    companion object {
        const val TAG = "GameActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)

        // The dialog appears at once and stays until the page reports that its engine has loaded,
        // or until 30 seconds pass.
        showLoading()

        // Remote WebView debugging is enabled only when the manifest's debuggable flag is set on
        // this build.
        DWebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        // Registers this activity's @JavascriptInterface methods under the "com.nornelor.game"
        // namespace, so page calls such as com.nornelor.game.start_android reach them.
        mBinding.dWebView.addJavascriptObject(this, "com.nornelor.game")
        val url =
            if (env() == "test") "https://dev-game-cdn.example" else "https://game-cdn.example"
        // The token and the current time in milliseconds are appended as query parameters; the
        // time makes each load's URL differ from the last.
        val urlWithToken = url + "?token=${AppContext.get().token}&time=${System.currentTimeMillis()}"
        mBinding.dWebView.webChromeClient = object: WebChromeClient() {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                println("ssss uuuu iii $progress")
            }
        }
        mBinding.dWebView.loadUrl(urlWithToken)

        // The "game_mock" preference enables a test mode. In this mode a button injects slides,
        // and start_android reports success without using Bluetooth.
        val mockStatus = defaultPrefs.getBoolean("game_mock", false)
        if (mockStatus) {
            mBinding.btnMock.visibility = View.VISIBLE
            mBinding.btnMock.setOnClickListener {
                // Sends the same "Q" that the device callback sends, imitating one slide.
                mBinding.dWebView.callHandler("notifySlide", arrayOf("Q"))
            }
        } else {
            mBinding.btnMock.visibility = View.GONE
        }

        // Observed with this activity as the lifecycle owner, so connection events are delivered
        // only while the activity is active.
        registerBleDisconnect()
    }

    /**
     * Wraps the WaitDialog in a Completable so either the page, through mLoadingEmitter, or the
     * 30-second timeout can end it. The timeout arrives as an onError with a TimeoutException, and
     * both outcomes dismiss the dialog.
     */
    private fun showLoading() {
        // The create block runs at subscribe time, on the thread that calls showLoading.
        Completable.create {
            this.mLoadingEmitter = it
            WaitDialog.show(R.string.d_game_loading)
        }.timeout(30L, TimeUnit.SECONDS)
            .subscribe(object : CompletableObserver{
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    WaitDialog.dismiss()
                }

                override fun onComplete() {
                    WaitDialog.dismiss()
                }

            })
    }

    /**
     * Only the SLIDE device is requested from the base activity.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.SLIDE)
    }

    /**
     * Passed to both startMoving and finishMoving. Its real-time readings feed the view model and
     * the page.
     */
    private val mBleDataCallback = object : Callback<RealData, SettlementData> {
        // The previous reading is kept across calls so that a rise in motion count can be
        // detected.
        private var mPreRealData: RealData? = null

        override fun onRealData(data: RealData) {
            //接受实时数据
            mViewModel.realData.postValue(data)

            // Fires once per reading whose count rose, however large the rise, so a jump from 3 to
            // 5 sends a single "Q". The first reading, and one below the previous count (a new
            // game), is compared against 0.
            val preCount = mPreRealData?.motionCount?.takeIf { it <= data.motionCount } ?: 0
            if (data.motionCount > preCount) {
                mBinding.dWebView.callHandler("notifySlide", arrayOf("Q"))
            }
            // Stored after the comparison, so the next reading is compared with this one.
            mPreRealData = data
        }

        override fun onSettlementData(data: SettlementData) {
            super.onSettlementData(data)
        }
    }

    /**
     * Answers the page with true when the game may proceed, and takes one of three paths. In mock
     * mode it returns true at once. If the device is not connected, it gets permissions, turns on
     * Bluetooth, opens the scan screen and waits up to 10 seconds for a connect event, without
     * starting a session. If the device is connected, it starts moving, uploads any pending
     * history, then answers.
     */
    @JavascriptInterface
    fun start_android(msg: Any, handler: CompletionHandler<Boolean>) {
        val mockStatus = defaultPrefs.getBoolean("game_mock", false)
        if (mockStatus) {
            handler.complete(true)
            return
        }

        // If there is no SLIDE manager, the method returns and the handler is never completed.
        val currentBleManager = getBleManager(BleDevice.SLIDE) ?: return
        if (!currentBleManager.isConnected()) {
            // Bridge methods are called off the main thread, so the permission request and the
            // navigation are moved to the UI thread.
            runOnUiThread {

                PermissionUtil.requestLocationBlePermissions(this, RxPermissions(this))
                    .andThen(currentBleManager.openBle(this))
                    .andThen(Single.create<Boolean> {
                        // Kept so that registerBleDisconnect can resolve this Single: true when
                        // the scan screen connects the device, false on a disconnect event.
                        mStartGameConnectedEmitter = it
                        // Opens the scan screen, passing the route built by buildGameWebviewUri as
                        // its argument.
                        ARouter.getInstance().build(
                            RouteTable().buildScanResult(RouteTable().buildGameWebviewUri().toString())
                        ).navigation()
                    }.timeout(10, TimeUnit.SECONDS)
                        .flatMapCompletable {
                            // A false connection state becomes a BleException, and a 10-second
                            // timeout also errors. Either one reaches onError, which answers the
                            // page with false.
                            if (it) {
                                Completable.complete()
                            } else {
                                Completable.error(BleException(message = "Bluetooth not connected"))
                            }
                        })
                    ?.subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            XLog.tag(TAG).d("start_android onComplete")
                            handler.complete(true)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            XLog.tag(TAG).d("start_android onError")
                            handler.complete(false)
                        }

                    })
            }
            // This path only reports whether the connection succeeded. No session is started, so
            // the page has to call start_android again once the device is connected.
            return
        }

        // firstOrError takes only the first emission of startMoving, then continues to the
        // pending-history step. An empty stream becomes an error, and the page gets false.
        currentBleManager.startMoving(
            1,
            1,
            1,
            0,
            0,
            mBleDataCallback
        )
            .firstOrError()
            .flatMapCompletable {
                // Holds history left on the manager from an earlier session; null means nothing is
                // pending.
                val realHistoryData =
                    currentBleManager.getRealHistoryData()
                val completable = if (realHistoryData == null) {
                    null
                } else {
                    //判断记录达到 20 才上传到后台
                    if (realHistoryData.motionCount < 20) {
                        // A record with fewer than 20 motions is discarded without upload. For
                        // example, a count of 12 is cleared, while a count of 20 is uploaded.
                        currentBleManager.clearRealHistoryData()
                        Completable.complete()
                    } else {
                        // The record id joins the current milliseconds and a random integer from 0
                        // to 9999, for example "1000-4821". The same pattern is used in
                        // stop_android and showDisconnectDialog.
                        val slideMotionRecord = SlideMotionRecord(
                            realHistoryData.calorie,
                            realHistoryData.motionTime,
                            4,
                            currentBleManager.getDevice()?.address ?: "",
                            1,
                            0,
                            System.currentTimeMillis().toString() + "-" + Math.floor(Math.random() * 10000).toInt(),
                            realHistoryData.motionCount,
                            realHistoryData.timestamp,
                            realHistoryData.motionCount,
                            0,
                            BaseHelper.getNetWorkType(),
                            "",
                            ""
                        )

                        // The history is cleared only after the upload completes, inside a
                        // deferred Completable, so a failed upload leaves it on the manager.
                        mViewModel.reportHistoryMotionRecord(mutableListOf(slideMotionRecord))
                            .andThen(Completable.create {
                                currentBleManager.clearRealHistoryData()
                                it.onComplete()
                            })
                    }
                }

                // A null history leaves completable null, and it is then treated as done.
                completable ?: Completable.complete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // observeOn delivers this on the main thread; the page then proceeds with the
                // game.
                override fun onComplete() {
                    handler.complete(true)
                }

                // A failure in either startMoving or the upload answers false and shows the error
                // text as a toast.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    handler.complete(false)
                    FedToast.toastMessage(e.message ?: "")
                }
            })
    }

    @JavascriptInterface
    fun gameLoaded_android(msg: Any) {
        println("ssss uuuu iii 11111")
    }

    /**
     * Called by the page when its engine is ready. The isDisposed check skips the emitter when the
     * 30-second timeout has already ended the loading dialog.
     */
    @JavascriptInterface
    fun engineLoadFinish_android(msg: Any) {
        println("ssss uuuu iii 22222")
        if (mLoadingEmitter != null && !mLoadingEmitter!!.isDisposed) {
            mLoadingEmitter?.onComplete()
        }
    }

    /**
     * Chooses its path from the motion count of the view model's last reading, where no reading
     * counts as 0. Under 20, it only finishes the session and marks isStart false. At 20 or more,
     * it finishes the session, uploads a record built from the settlement data, and then resets
     * realData.
     */
    @JavascriptInterface
    fun stop_android(msg: Any) {
        if ((mViewModel.realData.value?.motionCount ?: 0) < 20) {
            val currentBleManager = getBleManager(BleDevice.SLIDE)
            // With no SLIDE manager, the safe calls make this branch do nothing.
            currentBleManager?.finishMoving(mBleDataCallback)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<SettlementData> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(data: SettlementData) {
                        mViewModel.isStart.postValue(false)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message ?: "")
                    }

                    override fun onComplete() {

                    }
                })
        } else {
            // With no SLIDE manager, the method returns without finishing a session.
            val currentBleManager = getBleManager(BleDevice.SLIDE) ?: return
            currentBleManager.finishMoving(mBleDataCallback)
                .firstOrError()
                .flatMap {
                    val slideMotionRecord = SlideMotionRecord(
                        it.calorie,
                        it.motionTime,
                        4,
                        currentBleManager.getDeviceAddress(),
                        1,
                        0,
                        System.currentTimeMillis().toString() + "-" + Math.floor(Math.random() * 10000).toInt(),
                        it.motionCount,
                        it.timestamp,
                        it.motionCount,
                        0,
                        BaseHelper.getNetWorkType(),
                        "",
                        ""
                    )
                    // toSingleDefault turns the upload Completable into the record, so onSuccess
                    // fires only after the upload completes.
                    mViewModel.reportMotionRecord(mutableListOf(slideMotionRecord))
                        .toSingleDefault(slideMotionRecord)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<SlideMotionRecord> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(slideMotionRecord: SlideMotionRecord) {
                        // The reading is reset to the default, so the next stop or disconnect
                        // starts again from that value.
                        mViewModel.realData.postValue(SportModeVModel.DEFAULT_REAL_DATA)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message ?: "")
                    }
                })
        }
    }

    /**
     * Listens for SLIDE connection changes. A disconnect shows the dialog, and any change,
     * connected or not, resolves a pending start_android wait with that state.
     */
    private fun registerBleDisconnect() {
        LiveEventBus.get<MsgBleConnectChange>("MSG_BLE_CONNECTED_CHANGED")
            .observe(this) {
                if (it.deviceType == BleDevice.SLIDE) {
                    if (!it.isConnected) {
                        showDisconnectDialog()
                    }

                    // After onSuccess the emitter is disposed, so later events are ignored until
                    // start_android stores a new one.
                    if (mStartGameConnectedEmitter != null && !mStartGameConnectedEmitter!!.isDisposed) {
                        mStartGameConnectedEmitter?.onSuccess(it.isConnected)
                    }
                }
            }
    }

    /**
     * Builds a record from the last reading, or the default, and waits for the user to close the
     * prompt. It then uploads the record if the count is 20 or more, tells the page through
     * "disconnect", and resets the reading.
     */
    private fun showDisconnectDialog() {
        val realData = mViewModel.realData.value ?: SportModeVModel.DEFAULT_REAL_DATA
        val dialog = DialogUtils
            .rxShowMessageTipDialog(this, "", getString(R.string.d_ble_disconnect_prompt), getString(R.string.d_i_know))
        // The record is built before the dialog so it captures the reading at disconnect time. The
        // device address becomes "" when the manager or device is gone.
        val slideMotionRecord = SlideMotionRecord(
            realData.calorie,
            realData.motionTime,
            4,
            getBleManager(BleDevice.SLIDE)?.getDevice()?.address ?: "",
            1,
            0,
            System.currentTimeMillis().toString() + "-" + Math.floor(Math.random() * 10000).toInt(),
            realData.motionCount,
            realData.timestamp,
            realData.motionCount,
            0,
            BaseHelper.getNetWorkType(),
            "",
            ""
        )
        // andThen subscribes to the upload only after the dialog completes.
        dialog
            .andThen(
                if (realData.motionCount < 20) {
                    // Under 20 motions the upload is skipped, but onSuccess still runs, so the
                    // page is still told about the disconnect.
                    Single.just(slideMotionRecord)
                } else mViewModel.reportMotionRecord(mutableListOf(slideMotionRecord))
                    .toSingleDefault(slideMotionRecord)
            )
            .subscribe(object : SingleObserver<SlideMotionRecord> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(motionRecord: SlideMotionRecord) {
                    // The page is notified only after the upload succeeds or is skipped. An upload
                    // error goes to onError and the page is not told.
                    mBinding.dWebView.callHandler("disconnect", OnReturnValue<String> {
                        XLog.d("notify js ble disconnect success")
                    })

                    if (realData.motionCount < 20) {
                        mViewModel.realData.postValue(SportModeVModel.DEFAULT_REAL_DATA)
                    } else {
                        mViewModel.realData.postValue(SportModeVModel.DEFAULT_REAL_DATA)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    @JavascriptInterface
    fun quit_android(msg: Any) {
        // Lets the page close the game screen.
        finish()
    }

    /**
     * Lets the layout extend under the navigation bar and makes that bar transparent, to match the
     * full-screen window.
     */
    override fun initStatusBar() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    @StatisticAfter(eventId = "A000001")
    override fun onStart() {
        super.onStart()
    }

    /**
     * Supplies page_type and device_name only for event "A000001"; any other event ID gets an
     * empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {
        val dev = HashMap<String, Any>()
        when (eventID) {
            "A000001" -> {
                dev["page_type"] = "slide_gamemode_page"
                dev["device_name"] = "slide"
            }
        }
        return dev
    }

    override fun enableBleManager(): Boolean {
        return true
    }
}
