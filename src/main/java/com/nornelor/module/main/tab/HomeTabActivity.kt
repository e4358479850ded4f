/*
 * Hosts three bottom tabs (home, record, mine) and keeps the selected tab in
 * HomeTabViewModel.tabIndex. A single LiveData observer turns each value into a status-bar style,
 * a visible fragment and a tab highlight, while taps, onNewIntent and the "tab" extra only write
 * that value. On every onStart it uploads cached Realm motion records and detail records through
 * IDeviceModule, deleting each local copy once its report returns status 1. It also owns a
 * firmware-upgrade dialog and a satisfaction survey, and neither opens while the other is showing.
 * The survey's show rules and outcomes are kept as flags and counters in user prefs.
 */
package com.nornelor.module.main.tab

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.isSameDay
import com.nornelor.feature.base.module.device.BikeMotionRecord
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.EllipticMotionRecord
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.IDeviceModule
import com.nornelor.feature.base.module.device.ReportRecord
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.device.RowerMotionRecord
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.realm.MotionDetailRecord
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.ActivityHomeTabBinding
import com.nornelor.module.main.databinding.DialogSatisfyEvaluateBinding
import com.nornelor.module.main.home.HomeParentFragment
import com.nornelor.module.main.mine.fragment.MineFragment
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBackPressedListener
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener
import com.kongzue.dialogx.interfaces.OnBindView
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.HashMap

class HomeTabActivity : BaseViewBindingActivity<ActivityHomeTabBinding>() {

    /**
     * Left empty: the status bar is set per tab by initStatusBar(Int), called from the tab
     * observer.
     */
    override fun initStatusBar() {

    }

    override fun enableCheckTimeDialog() = true

    override fun enableRealm() = true

    /**
     * Starting tab, overwritten by the ARouter injector from the "tab" extra before onCreate reads
     * it.
     */
    @JvmField
    var tabIndex = HomeTabViewModel.TAB_HOME

    /**
     * Looking the fragment up by tag first reuses the instance the FragmentManager restored after
     * re-creation. This keeps a second fragment from being added under the same tag.
     */
    private val homeFragment by lazy {
        supportFragmentManager.findFragmentByTag("home") as? HomeParentFragment ?: HomeParentFragment()
    }

    /**
     * Built through the ARouter route when not restored, and cast to Fragment, so the route must
     * resolve to a Fragment.
     */
    private val recordFragment by lazy {
        supportFragmentManager.findFragmentByTag("record")
            ?: ARouter.getInstance().build("/motionRecord/RecordFragment").navigation() as Fragment
    }

    private val mineFragment by lazy {
        supportFragmentManager.findFragmentByTag("mine") as? MineFragment ?: MineFragment()
    }

    private val mViewModel by lazy {
        ViewModelProvider(this).get(HomeTabViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the postValue below, which reads tabIndex as filled by the injector.
        ARouter.getInstance().inject(this)

        // postValue delivers on a later main-loop pass, after the synchronous onTabClick(TAB_HOME) at the
        // end of onCreate. So the tab from the intent, or on re-creation the retained one, is what
        // ends up selected. Making this setValue would let onTabClick(TAB_HOME) override it.
        mViewModel.tabIndex.postValue(if (savedInstanceState == null) tabIndex else mViewModel.tabIndex.value)
        // Each value restyles the status bar, swaps the visible fragment and highlights exactly
        // one icon/text pair. A value matching none of the three constants changes neither the
        // fragments nor the highlight.
        mViewModel.tabIndex.observe(this) {
            initStatusBar(it)
            switchTabFragment(it)
            when (it) {
                HomeTabViewModel.TAB_HOME -> {
                    mBinding.apply {
                        homeTabIcon.isSelected = true
                        homeTabText.isSelected = true
                        recordTabIcon.isSelected = false
                        recordTabText.isSelected = false
                        mineTabIcon.isSelected = false
                        mineTabText.isSelected = false
                    }
                }
                HomeTabViewModel.TAB_RECORD -> {
                    mBinding.apply {
                        homeTabIcon.isSelected = false
                        homeTabText.isSelected = false
                        recordTabIcon.isSelected = true
                        recordTabText.isSelected = true
                        mineTabIcon.isSelected = false
                        mineTabText.isSelected = false
                    }
                }
                HomeTabViewModel.TAB_MINE -> {
                    mBinding.apply {
                        homeTabIcon.isSelected = false
                        homeTabText.isSelected = false
                        recordTabIcon.isSelected = false
                        recordTabText.isSelected = false
                        mineTabIcon.isSelected = true
                        mineTabText.isSelected = true
                    }
                }
            }
        }

        mBinding.apply {
            homeTab.setOnClickListener { onTabClick(HomeTabViewModel.TAB_HOME) }
            recordTab.setOnClickListener { onTabClick(HomeTabViewModel.TAB_RECORD) }
            mineTab.setOnClickListener { onTabClick(HomeTabViewModel.TAB_MINE) }
        }

        // The initial home selection goes through the same annotated onTabClick path as a user
        // tap.
        onTabClick(HomeTabViewModel.TAB_HOME)
    }

    @StatisticAfter(eventId = "A000002")
    private fun onTabClick(tab: Int) {
        // Uses setValue, so this must be called on the main thread. The observer runs
        // synchronously if the activity is already started.
        mViewModel.tabIndex.value = tab
    }

    /**
     * Only event A000002 gets a parameter: nav_name is taken from the tab currently held in the
     * view model. Example: TAB_MINE gives "my", and an unknown value gives an empty string. Any
     * other event id returns an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {
        val param = HashMap<String, Any>()
        when (eventID) {
            "A000002" -> {
                when (mViewModel.tabIndex.value) {
                    HomeTabViewModel.TAB_HOME -> param["nav_name"] = "home"
                    HomeTabViewModel.TAB_RECORD -> param["nav_name"] = "record"
                    HomeTabViewModel.TAB_MINE -> param["nav_name"] = "my"
                    else -> param["nav_name"] = ""
                }
            }
        }
        return param
    }

    override fun onStart() {
        super.onStart()
        // Both uploads run again on each onStart, so records that failed earlier are retried every
        // time the activity becomes visible.
        reportSettlementData()
        reportSettlementDetailData()
    }

    private fun reportSettlementData() {
        val module = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
        // Runs on the io scheduler because of subscribeOn below. It emits every cached
        // MotionRecord whose playType is 2, 3 or 4, then completes.
        Observable.create { emitter: ObservableEmitter<MotionRecord> ->
            XLog.tag("Realm").d("query cached MotionRecord")
            exeTransactionWorker { realm ->
                val results = realm.where(MotionRecord::class.java)
                    .`in`("playType", arrayOf(2, 3, 4))
                    .findAll()
                results?.forEach {
                    emitter.onNext(it)
                }
                emitter.onComplete()
            }
        }.flatMapSingle { realmObj ->
            val cachedMotion: ReportRecord? = when (realmObj.playType) {
                2 -> gson.fromJson(realmObj.content, BikeMotionRecord::class.java)
                3 -> gson.fromJson(realmObj.content, EllipticMotionRecord::class.java)
                4 -> gson.fromJson(realmObj.content, RowerMotionRecord::class.java)
                else -> {
                    XLog.tag("Realm").e("error playType: ${realmObj.playType}")
                    null
                }
            }
            XLog.tag("Realm").d("report cached MotionRecords")
            if (cachedMotion != null)
                // flatMapSingle subscribes to each report as its record is emitted and merges
                // their results, so reports can complete in any order.
                module.reportMotionRecord(cachedMotion, realmObj.playType.toString())
                    .onErrorResumeNext {
                        // Only a FedException with code 50400 is absorbed. The local record is
                        // deleted right here and a status 0 result is emitted, so onNext just logs
                        // it. Any other error continues to onError below.
                        if (it is FedException) {
                            val code = it.code
                            if (code != null && code == 50400) {
                                XLog.tag("Realm").d("code 50400, delete cached MotionRecord seqNum=${realmObj.seqNum}")
                                exeTransactionWorker { realm ->
                                    realmObj.deleteFromRealm()
                                }
                                return@onErrorResumeNext Single.just(ReportStatus(realmObj.seqNum, 0))
                            }
                        }
                        Single.error(it)
                    }
            else null
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                object : Observer<ReportStatus> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    // Status 1 means the server accepted the record. The record is found again by
                    // seqNum inside a new transaction and deleted. Any other status keeps the
                    // cached copy for the next onStart.
                    override fun onNext(t: ReportStatus) {
                        if (t.status == 1) {
                            XLog.tag("Realm").d("delete cached MotionRecords seqNum:${t.seq_num}")
                            exeTransactionWorker { realm ->
                                val cachedMotion = realm.where(MotionRecord::class.java)
                                    .equalTo("seqNum", t.seq_num)
                                    .findFirst()
                                cachedMotion?.deleteFromRealm()
                            }
                        } else {
                            XLog.tag("Realm").e("seqNum:${t.seq_num} report failure")
                        }
                    }

                    // Any error that was not absorbed ends the whole stream, and records not yet
                    // reported stay cached until the next onStart. Example: with three records, a
                    // network error on the first stops the other two.
                    override fun onError(e: Throwable) {
                        XLog.tag("Realm").e("report cached MotionRecords failure ${e.message}")
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                }
            )
    }

    private fun reportSettlementDetailData() {
        val module = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
        // Same pipeline as reportSettlementData, but for MotionDetailRecord. Results are keyed by
        // detail_seq_num.
        Observable.create { emitter: ObservableEmitter<MotionDetailRecord> ->
            XLog.tag("Realm").d("query cached MotionRecordDetails")
            exeTransactionWorker { realm ->
                val results = realm.where(MotionDetailRecord::class.java)
                    .`in`("playType", arrayOf(2, 3, 4))
                    .findAll()
                results?.forEach {
                    emitter.onNext(it)
                }
                emitter.onComplete()
            }
        }.flatMapSingle { realmObj ->
            val cachedDetailMotion: FtmsMotionRecordDetail<Content> =
                gson.fromJson(realmObj.detailContent, GsonUtils.getType(FtmsMotionRecordDetail::class.java, Content::class.java))
            XLog.tag("Realm").d("report cached MotionRecordDetails")
            module.reportMotionRecordDetail(cachedDetailMotion, realmObj.playType.toString())
                .onErrorResumeNext {
                    // Code 50400 deletes the local detail record and emits status 0; any other
                    // error ends the stream.
                    if (it is FedException) {
                        val code = it.code
                        if (code != null && code == 50400) {
                            XLog.tag("Realm").d("code 50400, delete cached MotionRecordDetails detailSeqNum=${realmObj.detailSeqNum}")
                            exeTransactionWorker { realm ->
                                realmObj.deleteFromRealm()
                            }
                            return@onErrorResumeNext Single.just(DetailReportStatus(realmObj.detailSeqNum, 0))
                        }
                    }
                    Single.error(it)
                }
        }.subscribeOn(Schedulers.io())
            .subscribe(
                object : Observer<DetailReportStatus> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(t: DetailReportStatus) {
                        // Status 1 deletes the cached detail record matching detailSeqNum; any
                        // other status keeps it for a later retry.
                        if (t.status == 1) {
                            XLog.tag("Realm").d("delete cached MotionRecordDetails seqNum:${t.detail_seq_num}")
                            exeTransactionWorker { realm ->
                                val cachedDetailMotion = realm.where(MotionDetailRecord::class.java)
                                    .equalTo("detailSeqNum", t.detail_seq_num)
                                    .findFirst()
                                cachedDetailMotion?.deleteFromRealm()
                            }
                        } else {
                            XLog.tag("Realm").e("detailSeqNum:${t.detail_seq_num} report failure")
                        }
                    }

                    override fun onError(e: Throwable) {
                        XLog.tag("Realm").e("report cached MotionRecordDetails failure ${e.message}")
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                }
            )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without "tab" falls back to TAB_HOME, so re-delivering this activity without
        // the extra switches to home. The tabIndex field itself is not updated here.
        val tab = intent?.getIntExtra("tab", HomeTabViewModel.TAB_HOME)
        mViewModel.tabIndex.postValue(tab)
    }

    /**
     * Shows the target fragment, adding it under its tag the first time, and hides the other two
     * if they are added. Checking isAdded on the others forces their lazy creation, so the first
     * switch builds all three instances even though only one is added.
     */
    private fun switchTabFragment(index: Int) {
        val fragTransaction = supportFragmentManager.beginTransaction()
        when (index) {
            HomeTabViewModel.TAB_HOME -> {
                if (homeFragment.isAdded) {
                    fragTransaction.show(homeFragment)
                } else {
                    fragTransaction.add(R.id.fragment_container, homeFragment, "home")
                }
                if (mineFragment.isAdded) {
                    fragTransaction.hide(mineFragment)
                }
                if (recordFragment.isAdded) {
                    fragTransaction.hide(recordFragment)
                }
            }
            HomeTabViewModel.TAB_RECORD -> {
                if (recordFragment.isAdded) {
                    fragTransaction.show(recordFragment)
                } else {
                    fragTransaction.add(R.id.fragment_container, recordFragment, "record")
                }
                if (homeFragment.isAdded) {
                    fragTransaction.hide(homeFragment)
                }
                if (mineFragment.isAdded) {
                    fragTransaction.hide(mineFragment)
                }
            }
            HomeTabViewModel.TAB_MINE -> {
                if (mineFragment.isAdded) {
                    fragTransaction.show(mineFragment)
                } else {
                    fragTransaction.add(R.id.fragment_container, mineFragment, "mine")
                }
                if (homeFragment.isAdded) {
                    fragTransaction.hide(homeFragment)
                }
                if (recordFragment.isAdded) {
                    fragTransaction.hide(recordFragment)
                }
            }
        }
        // commitAllowingStateLoss does not throw when the state is already saved, for example when
        // a posted tab value arrives late. In that case the change may be lost on restore.
        fragTransaction.commitAllowingStateLoss()
    }

    /**
     * Assigning systemUiVisibility replaces all earlier flags, so each branch sets its full set.
     * Home draws below a white bar with dark icons. Record draws behind a transparent bar with
     * dark icons. Mine draws behind a transparent bar without the light-status flag, so the icons
     * are light.
     */
    private fun initStatusBar(tabIndex: Int) {
        when (tabIndex) {
            HomeTabViewModel.TAB_HOME -> {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
            }
            HomeTabViewModel.TAB_RECORD -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
            }
            HomeTabViewModel.TAB_MINE -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
            }
        }
    }

    /**
     * Holds the last firmware-upgrade dialog, or null if none has been built; isOTADialogShow and
     * evaluateShowSatisfyDialog read it.
     */
    private var mOTADialog: CustomDialog? = null

    /**
     * True only while the last-built firmware dialog exists and is showing.
     */
    fun isOTADialogShow(): Boolean {
        return mOTADialog != null && mOTADialog!!.isShow
    }

    fun showOTADialog(bleManager: IBleManager, currVersion: String, newVersion: VersionInfoWrap) {
        // The two checks below keep this dialog from opening over the satisfaction dialog or over
        // a firmware dialog that is already showing.
        if (mSatisfyDialog?.isShow == true) {
            // 满意度弹窗
            return
        }
        if (mOTADialog?.isShow == true) {
            // 固件升级
            return
        }
        val module = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
        // When versionInfo is null, nothing is shown and mOTADialog keeps its previous value.
        newVersion.versionInfo?.let {
            mOTADialog =
                module.showFirmwareUpgradeDialog(this, this, bleManager, currVersion, it, object : DialogLifecycleCallback<CustomDialog>() {
                    override fun onShow(dialog: CustomDialog) {
                        super.onShow(dialog)
                        // When the dialog appears, the manager's connect handle is saved under a
                        // pref key chosen by device type. Device types outside the four listed
                        // save nothing.
                        when (bleManager.getBleDeviceType()) {
                            BleDevice.SLIDE -> {
                                // slide
                                defaultPrefs.put("hasCheckedConnectHandle", bleManager.getConnectHandle())
                            }
                            BleDevice.BIKE -> {
                                defaultPrefs.put("BIKE_CONNECT_ID", bleManager.getConnectHandle())
                            }
                            BleDevice.Elliptic -> {
                                defaultPrefs.put("ELLIPTIC_CONNECT_ID", bleManager.getConnectHandle())
                            }
                            BleDevice.Rower -> {
                                defaultPrefs.put("ROWER_CONNECT_ID", bleManager.getConnectHandle())
                            }
                            else -> {
                            }
                        }
                    }
                })
        }
    }


//--------------------------------------------------------------- 下面是满意度评价 -------------------------------------------------

    // 满意度弹窗
    private var mSatisfyDialog: CustomDialog? = null

    /**
     * Rebuilds the survey dialog on each call and stores it in mSatisfyDialog. Both showOTADialog
     * and evaluateShowSatisfyDialog check that field before opening a dialog.
     */
    private fun showSatisfyDialog() {
        mSatisfyDialog =
            CustomDialog.build().setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_satisfy_evaluate) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val itemBinding = DialogSatisfyEvaluateBinding.bind(v)
                    itemBinding.apply {
                        btnFiveStartEvaluate.setOnClickListener(object : View.OnClickListener {
                            @StatisticAfter(eventId = "A003012", keys = ["satisfaction"], values = ["5_star"])
                            override fun onClick(v: View?) {
                                try {
                                    // Records "good" before trying the store. If no app can open
                                    // the market URI, the catch shows a toast instead.
                                    addSatisfyEvaluate("good")
                                    val urlStr = "market://details?id=${this@HomeTabActivity.packageName}"
                                    val uri: Uri = Uri.parse(urlStr)
                                    val i = Intent(Intent.ACTION_VIEW, uri)
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(i)
                                } catch (e: Exception) {
                                    FedToast.toastMessage(R.string.main_no_install_market)
                                    e.printStackTrace()
                                }
                                // Set whether or not the store opened, so shouldShowSatisfyDialog
                                // never shows the survey again.
                                AppContext.get().getUserPrefs()?.put("SATISFY_HAS_EVALUATED", true)
                                dialog.dismiss()
                            }
                        })
                        btnComplaints.setOnClickListener(object : View.OnClickListener {
                            @StatisticAfter(eventId = "A003012", keys = ["satisfaction"], values = ["frustration"])
                            override fun onClick(v: View?) {
                                // Records "bad" and opens feedback but does not set
                                // SATISFY_HAS_EVALUATED. The survey can therefore appear again
                                // once the other rules allow it.
                                addSatisfyEvaluate("bad")
                                ARouter.getInstance().build(RouteTable().buildAdviseFeedback("SatisfyDialog")).navigation()
                                dialog.dismiss()
                            }
                        })
                        ivCloseDialog.setOnClickListener(object : View.OnClickListener {
                            @StatisticAfter(eventId = "A003012", keys = ["satisfaction"], values = ["close_button"])
                            override fun onClick(v: View?) {
                                // Each tap on the close button adds one. Back press and mask tap
                                // dismiss without counting.
                                val count = AppContext.get().getUserPrefs()?.getInt("SATISFY_CLOSE_COUNT", 0) ?: 0
                                AppContext.get().getUserPrefs()?.put("SATISFY_CLOSE_COUNT", count + 1)
                                dialog.dismiss()
                            }
                        })
                    }
                }

            }).setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {

                override fun onShow(dialog: CustomDialog) {
                    super.onShow(dialog)
                    // The show time stamped here drives the once-per-day rule in
                    // shouldShowSatisfyDialog.
                    AppContext.get().getUserPrefs()?.put("SATISFY_LATEST_SHOW", System.currentTimeMillis())
                }

            }).setCancelable(true).setOnBackPressedListener(object : OnBackPressedListener<CustomDialog> {
                @StatisticAfter(eventId = "A003012", keys = ["satisfaction"], values = ["close_back"])
                override fun onBackPressed(dialog: CustomDialog): Boolean {
                    mSatisfyDialog?.dismiss()
                    return true
                }
            }).setOnBackgroundMaskClickListener(object : OnBackgroundMaskClickListener<CustomDialog> {
                @StatisticAfter(eventId = "A003012", keys = ["satisfaction"], values = ["close_blank"])
                override fun onClick(dialog: CustomDialog, v: View): Boolean {
                    dialog.dismiss()
                    return true
                }
            }).setMaskColor(Color.parseColor("#B2000000"))
        mSatisfyDialog?.show(this)
    }

    /**
     * Sends {"txt": txt} through the view model. Failures are only logged and are not retried.
     */
    fun addSatisfyEvaluate(txt: String) {
        val jsonObject = JSONObject()
        jsonObject.put("txt", txt)
        mViewModel.addEvaluate("", "1", jsonObject.toJSONString()).io2Main().subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onComplete() {
                XLog.tag("addSatisfyEvaluate").d("onComplete")
            }

            override fun onError(e: Throwable) {
                XLog.tag("addSatisfyEvaluate").e("onError: ${e.message}")
                e.printStackTrace()
            }

        })
    }

    /**
     * Checks run in order and the first failing one returns false. Missing user prefs also return
     * false.
     */
    private fun shouldShowSatisfyDialog(): Boolean {
        val prefs = (AppContext.get().getUserPrefs() ?: return false)
        // 网络不好不弹
        if (!NetworkUtils.isConnected()) {
            return false
        }
        // 注册不超过一周不弹
        val loginInfoBean = AppContext.get().getLoginUser().value
        // regTime is compared against epoch seconds. A null or empty value skips the one-week
        // rule.
        val regTime = loginInfoBean?.regTime
        if (!regTime.isNullOrEmpty()) {
            // Example: registered three days ago gives 259200 seconds, which is within 604800, so
            // the method returns false.
            val currentTime = (System.currentTimeMillis() / 1000).toInt() - regTime.toInt()
            val interval = 60 * 60 * 24 * 7 // 一周
            if (currentTime <= interval) {
                return false
            }
        }
        // 用户评论了，不弹
        if (prefs.getBoolean("SATISFY_HAS_EVALUATED", false)) {
            return false
        }
        // 点关闭大于3次，永不显示
        if (prefs.getInt("SATISFY_CLOSE_COUNT", 0) > 3) {
            return false
        }
        // 每天只显示一次
        val dbTimeStamp = prefs.getLong("SATISFY_LATEST_SHOW", 0L)
        val dbTimeStampCalendar = Calendar.getInstance()
        dbTimeStampCalendar.timeInMillis = dbTimeStamp
        val currCalendar = Calendar.getInstance()
        if (dbTimeStampCalendar.isSameDay(currCalendar)) {
            return false
        }
        // 用户进行过动作
        if (!prefs.getBoolean("SATISFY_HAS_TRAINED", false))
            return false

        return true
    }


    /**
     * OTA 固件升级
     * Satisfy 满意度
     * */
    fun evaluateShowSatisfyDialog() {
        // Returns early while either dialog is showing, so the survey never stacks on the firmware
        // dialog.
        if (mSatisfyDialog?.isShow == true) {
            return
        }
        if (isOTADialogShow()) {
            return
        }

        if (mSatisfyDialog?.isShow != true) {
            if (shouldShowSatisfyDialog()) {
                showSatisfyDialog()
            }
        }
    }

}
