/*
 * Shows the home tab: it starts and binds a BLE host service, loads banner images and course
 * sections from HomeVModel, and offers sport-mode buttons that either open a mode directly or
 * first request permissions, switch Bluetooth on and go to a scan screen. On creation it asks the
 * view model for the latest app version and may show an upgrade dialog whose button downloads the
 * package through downloadFile and hands it to the installer. Each time the tab starts or its
 * hidden state changes, it waits 500 ms and then checks the connected device's firmware against
 * the device provider. The bound service reference is shared by the firmware check and the
 * sport-mode buttons, and both do nothing until the binding has set it. Every Rx subscription is
 * registered through addSubscription.
 */
package com.nornelor.module.main.slide.fragment

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.BleHostService
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.Utils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.R as BaseR
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.displayCourseImage
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.isSameDay
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.ImageJump
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.device.IDeviceProvider
import com.nornelor.feature.base.module.device.SportMode
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.utils.getDefaultPrefs
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.CourseListSectionItemBinding
import com.nornelor.module.main.databinding.DialogVersionUpgradeBinding
import com.nornelor.module.main.databinding.FragmentHomeTabBinding
import com.nornelor.module.main.databinding.SlideHorizontalCourseListItemBinding
import com.nornelor.module.main.databinding.SlideVerticalCourseListItemBinding
import com.nornelor.module.main.viewmodel.HomeVModel
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator

import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.Calendar

class SlideHomeFragment : BaseViewBindingFragment<FragmentHomeTabBinding>() {
    /**
     * Set only in onServiceConnected, which runs some time after bindService in onCreate; because
     * it is lateinit, each entry point that reads it checks isInitialized first.
     */
    private lateinit var mBleManager: BleHostService.BleManagerNative
    /**
     * Created lazily and scoped to this fragment, so the first access (checkVersionUpgradeDialog
     * in onCreate) creates it and later calls reuse the same instance.
     */
    private val mViewModel: HomeVModel by lazy {
        ViewModelProvider(this)[HomeVModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The service is started as well as bound, so unbinding in onDestroy does not on its own
        // stop it.
        val bindIntent = Intent(context, BleHostService::class.java)
        context?.startService(bindIntent)
        context?.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE)

        // Runs once per fragment creation, not each time the view is recreated, so the upgrade
        // prompt is evaluated at most once per instance.
        checkVersionUpgradeDialog()
    }

    override fun onStart() {
        super.onStart()

        // If the service binding has not completed by the time this runs,
        // checkFirmwareVersionUpgrade returns immediately and the check waits for the next onStart
        // or hidden-state change.
        Handler(Looper.getMainLooper()).postDelayed({
            checkFirmwareVersionUpgrade()
        }, 500)
    }

    /**
     * Decides whether to show the app upgrade dialog. Prefs key APP_UPGRADE_DIALOG_TIMESTAMP
     * stores "version:millis" from the last time it was shown. is_force 1 always shows it, 2 shows
     * it at most once per day for the same version, 3 once per version, and any other value always
     * shows it.
     */
    private fun checkVersionUpgradeDialog() {
        mViewModel.fetchAppUpgradeVersion()
            .subscribe(object : SingleObserver<VersionInfo> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(versionInfo: VersionInfo) {
                    var showDialog = true
                    // Forced upgrades skip the prefs lookup entirely, so showDialog stays true.
                    if (versionInfo.is_force != 1) {
                        val appUpgradeDialogTimestamp =
                            getDefaultPrefs().getString(
                                "APP_UPGRADE_DIALOG_TIMESTAMP",
                                ""
                            )
                        // A blank entry means the dialog has never been recorded, so it is shown.
                        if (appUpgradeDialogTimestamp.isNotBlank()) {
                            val strArr =
                                appUpgradeDialogTimestamp.split(":")
                            // An entry without a colon keeps showDialog true.
                            if (strArr.size >= 2) {
                                val version = strArr[0]
                                var timestamp = 0L
                                // If the stored millis cannot be parsed, timestamp stays 0, which
                                // counts as never shown for is_force 3 and as a day long past for
                                // is_force 2.
                                try {
                                    timestamp = strArr[1].toLong()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                val lastDialogCalendar = Calendar.getInstance()
                                lastDialogCalendar.timeInMillis = timestamp
                                // A newer version than the recorded one always shows the dialog;
                                // the throttling below only applies to the same version.
                                if (version == versionInfo.version) {
                                    if (versionInfo.is_force == 2) {
                                        val currentCalendar = Calendar.getInstance()
                                        // For example, an entry recorded yesterday for the same
                                        // version gives isSameDay false and shows it again; one
                                        // recorded earlier today suppresses it.
                                        showDialog =
                                            !isSameDay(currentCalendar, lastDialogCalendar)
                                    } else if (versionInfo.is_force == 3) {
                                        // Any stored entry with a positive timestamp hides it, so
                                        // is_force 3 shows once per version.
                                        showDialog = timestamp <= 0
                                    }
                                }
                            }
                        }
                    }

                    if (showDialog) {
                        CustomDialog.build().setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_version_upgrade) {
                            override fun onBind(dialog: CustomDialog?, v: View?) {
                                // Assumes the dialog library always passes the inflated view.
                                val binding = DialogVersionUpgradeBinding.bind(v!!)
                                binding.appVersion.text = versionInfo.version
                                // Each content line becomes its own TextView appended under the
                                // version label; a null list adds nothing.
                                versionInfo.content?.forEach {
                                    val textView = TextView(requireContext())
                                    textView.setTextColor(Color.parseColor("#333333"))
                                    textView.textSize = 14f
                                    textView.text = it
                                    binding.upgradeContent.addView(textView)
                                }
                                binding.ivDismiss.setOnClickListener {
                                    dialog?.dismiss()
                                }

                                // Each tap starts a separate download subscription; the dialog
                                // stays open while it runs.
                                binding.btnUpgrade.setOnClickListener {
                                    downloadFile(versionInfo.download_url)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<Pair<String, String>> {
                                            override fun onSubscribe(d: Disposable) {
                                                addSubscription(d)
                                            }

                                            override fun onNext(it: Pair<String, String>) {
                                                // The progress row is made visible on the first
                                                // event of either kind.
                                                binding.upgradeProgressLayout.visibility = View.VISIBLE
                                                if (it.first == "progress") {
                                                    // For example, the event ("progress", "42") sets the
                                                    // bar to 42 and the label to "42%".
                                                    binding.upgradeProgress.progress = it.second.toInt()
                                                    binding.upgradeProgressPercent.text = it.second + "%"
                                                }
                                                // The "complete" event carries the saved file path,
                                                // which is handed to the system installer after
                                                // closing the dialog.
                                                if (it.first == "complete") {
                                                    dialog?.dismiss()
                                                    AppUtils.installApp(it.second)
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                e.printStackTrace()
                                                // On failure the progress row is hidden and the
                                                // dialog remains, so the button can be tapped again.
                                                binding.upgradeProgressLayout.visibility = View.GONE
                                            }

                                            override fun onComplete() {
                                            }
                                        })

                                }

                                // A forced upgrade hides the close icon; with setCancelable(false)
                                // below, the dialog can then only be left through the install
                                // flow.
                                if (versionInfo.is_force == 1) {
                                    binding.ivDismiss.visibility = View.GONE
                                } else {
                                    binding.ivDismiss.visibility = View.VISIBLE
                                }
                            }
                        }).setCancelable(false)
                            .setMaskColor(Color.parseColor("#B2000000"))
                            .show()

                        // Recorded as soon as the dialog is shown, before the user acts; this is
                        // the value the next launch compares against.
                        getDefaultPrefs().put("APP_UPGRADE_DIALOG_TIMESTAMP", versionInfo.version + ":" + System.currentTimeMillis())
                    }
                }

                // Failures to fetch version info are only logged, and no dialog appears.
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }

                fun startGooglePlay(packageName: String) {
                    if (packageName.isEmpty()) return
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setPackage("com.android.vending")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse("market://details?id=$packageName")
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No Play Store app installed: open the store page in a browser instead
                        startGooglePlayByMarketUrl(packageName)
                    }
                }

                fun startGooglePlayByMarketUrl(packageName: String) {
                    if (packageName.isEmpty()) return
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    startActivity(intent)
                }
            })
    }

    /**
     * Streams the file at url into the app's external "sharedata" directory on whatever scheduler
     * it is subscribed on. It emits ("progress", percent) pairs while reading, then one
     * ("complete", absolutePath) before completing; any failure is delivered as an error.
     */
    private fun downloadFile(url: String): Observable<Pair<String, String>> {
        return Observable.create { emitter ->
            try {
                val rootPath = requireContext().getExternalFilesDir("sharedata")?.absolutePath ?: ""
                val startTime = System.currentTimeMillis()
                Log.i("DOWNLOAD", "startTime=$startTime")

                // Takes the text after the last slash as the file name, e.g. ".../app-release.apk"
                // gives "app-release.apk".
                val fileName: String = url.substring(url.lastIndexOf("/") + 1)

                val conn = URL(url).openConnection()
                conn.connect()

                val input: InputStream = conn.getInputStream()
                // The content length is needed to compute percentages; when the server does not
                // report it, the value is -1 and the download is rejected here.
                val fileLength = conn.getContentLength()
                if (fileLength <= 0){
                    throw RuntimeException("unknown file size")
                }

                val saveDir = rootPath
                val dirFile = File(saveDir)
                if (dirFile.exists() == false) {
                    dirFile.mkdirs()
                }

                val filePath = "$saveDir/$fileName"
                // An existing file with the same name is truncated and overwritten.
                val os = FileOutputStream(filePath)

                var total: Long = 0
                val data = ByteArray(4096)
                var bytesRead: Int

                // use closes both streams even if a read or write throws.
                os.use { _ -> input.use { _ ->
                while (input.read(data).also { bytesRead = it } != -1) {
                    os.write(data, 0, bytesRead)
                    total += bytesRead.toLong()

                    // total is a Long, so the multiplication cannot overflow Int for large files;
                    // e.g. 1024 of 4096 bytes gives 25.
                    val progressPercentage = (total * 100 / fileLength).toInt()

                    // One event is emitted per chunk of up to 4 KB, so the same percentage usually
                    // repeats many times.
                    emitter.onNext(Pair("progress", progressPercentage.toString()))
                }
                } }
                // A stream that ends early is turned into an error rather than reported as
                // complete.
                if (total < fileLength) {
                    throw RuntimeException("incomplete download")
                }
                emitter.onNext(Pair("complete", filePath))
                emitter.onComplete()
                Log.i("DOWNLOAD", "download success")

                val totalTime = System.currentTimeMillis() - startTime
                Log.i("DOWNLOAD", "totalTime=$totalTime")

                input.close()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("DOWNLOAD", "error: " + e.message, e)
                // tryOnError does not throw if the subscriber has already been disposed, for
                // example after the dialog closed.
                emitter.tryOnError(e)
            }

        }
    }

    /**
     * Compares the connected device's firmware with the latest version from the device provider
     * and shows its upgrade dialog when one is emitted. It is called 500 ms after onStart and
     * after each hidden-state change.
     */
    private fun checkFirmwareVersionUpgrade() {
        if (this::mBleManager.isInitialized.not()) return
        // The device provider is looked up through ARouter on each call.
        val deviceProvider = ARouter.getInstance().build("/device/service").navigation() as IDeviceProvider
        val connectHandle: String = mBleManager.getConnectHandle()
        // Holds the last connect handle recorded as already checked, so the same device is not
        // asked twice.
        val hasCheckedConnectHandle = getDefaultPrefs().getString("hasCheckedConnectHandle", "")

        // Skipped when nothing is connected, when this handle matches the stored one, or when the
        // tab is hidden; the last condition filters out the hide half of onHiddenChanged.
        if (connectHandle.isNotBlank() && hasCheckedConnectHandle != connectHandle && this.isHidden.not()) {
            // Filled inside the chain and read later by onNext, so the dialog receives the
            // formatted current version.
            var currVersion = ""
            mBleManager.getVersion()
                .flatMapObservable { version ->
                    if (version.length >= 4) {
                        val charArray = version.toCharArray()
                        // A raw version "1203" becomes "1.2.03": the first three characters are
                        // dot-separated and the fourth is appended to the third.
                        currVersion = "${charArray[0]}.${charArray[1]}.${charArray[2]}${charArray[3]}"
                        Observable.just(currVersion)
                    } else {
                        // Versions shorter than four characters end the chain with an error, which
                        // onError only logs.
                        Observable.error(Throwable("firmware version format error"))
                    }
                }
                .flatMap { version ->
                    deviceProvider.checkFirmwareVersion(version).toObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VersionInfo> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(newVersion: VersionInfo) {
                        // Requires the hosting activity to be a LifecycleOwner and the bound
                        // manager to implement IBleManager, since both are cast here.
                        deviceProvider.showFirmwareUpgradeDialog(requireActivity(), requireActivity() as LifecycleOwner, mBleManager as IBleManager, currVersion, newVersion)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Runs on both hide and show; the isHidden check inside the method stops the hide case.
        Handler(Looper.getMainLooper()).postDelayed({
            checkFirmwareVersionUpgrade()
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same connection object passed to bindService in onCreate.
        context?.unbindService(mServiceConnection)
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder from BleHostService is cast to its in-process manager class; this is the
            // only place mBleManager is assigned.
            mBleManager = service as BleHostService.BleManagerNative
        }

        // Nothing is cleared on disconnect, so mBleManager keeps the last reference.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Created empty in initBarList; its data comes later from loopImages.
     */
    private lateinit var barAdapter: MyBannerImageAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The overlay stays visible until the first initData call completes or fails.
        mBinding.progressLayout.visibility = View.VISIBLE

        mViewModel.initData()
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    mBinding.progressLayout.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mBinding.progressLayout.visibility = View.GONE
                }
            })

        // Pull-to-refresh repeats the same load and stops the spinner on either outcome.
        mBinding.refreshLayout.setOnRefreshListener {
             mViewModel.initData()
                 .subscribe(object : CompletableObserver {
                     override fun onSubscribe(d: Disposable) {
                         addSubscription(d)
                     }

                     override fun onComplete() {
                         mBinding.refreshLayout.isRefreshing = false
                     }

                     override fun onError(e: Throwable) {
                         e.printStackTrace()
                         mBinding.refreshLayout.isRefreshing = false
                     }
                 })
        }

        // The banner adapter and the course list layout manager are set up here, before the
        // observers below push data into them.
        initBarList()
        initSportMode()
        initCourseList()

        // Observers are tied to the view lifecycle, so they are removed when the view is destroyed
        // and re-added when it is recreated.
        mViewModel.loopImages.observe(viewLifecycleOwner) { images ->
            mBinding.banner.setDatas(images)
        }
        mViewModel.courseList.observe(viewLifecycleOwner) { courseList ->
            val adapter = CourseSectionAdapter()
            adapter.setList(courseList)
            mBinding.recyclerView.adapter = adapter
        }
    }

    private fun initBarList() {
        // Ties the banner to this fragment's lifecycle.
        mBinding.banner.addBannerLifecycleObserver(this)
        mBinding.banner.setIndicator(RectangleIndicator(context))
        barAdapter = MyBannerImageAdapter(mutableListOf())

        mBinding.banner.adapter = barAdapter
        // Tapping a banner image routes to the jump_uri of the image it shows.
        mBinding.banner.setOnBannerListener { data, _ ->
            ARouter.getInstance().build(Uri.parse(data?.jump_uri)).navigation()
        }
    }

    /**
     * Renders each ImageJump as a full-size, center-cropped image with 10 dp rounded corners.
     */
    inner class MyBannerImageAdapter(mDatas: List<ImageJump>) : BannerAdapter<ImageJump, BannerImageHolder>(mDatas) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
            val imageView = ImageFilterView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            //圆角
            imageView.setRound(ConvertUtils.dp2px(10f).toFloat())
            return BannerImageHolder(imageView)
        }

        override fun onBindView(holder: BannerImageHolder?, data: ImageJump, position: Int, size: Int) {
            // Uses the first cover URL, or an empty string when the list is empty.
            holder?.imageView?.displayCourseImage(data.cover_urls.urls.getOrNull(0) ?: "")
        }
    }

    /**
     * Wires the mode buttons. Free, time and count all follow the same rule: ignore taps until the
     * service is bound, open the mode directly when a device is connected, and otherwise request
     * permissions, switch Bluetooth on and open the scan screen with the mode route as its target.
     */
    private fun initSportMode() {
        mBinding.freeMode.setOnClickListener {
            // Taps before the service binding completes are ignored.
            if (this::mBleManager.isInitialized.not()) return@setOnClickListener
            if (mBleManager.isConnected()) {
                ARouter.getInstance()
                    .build(RouteTable.buildSportMode(SportMode.FREE))
                    .navigation()
            } else {
                // Permissions are requested before Bluetooth is switched on; the scan screen
                // receives the mode route as a string so it can continue there after connecting.
                Utils.requestPermissions(requireActivity(), RxPermissions(requireActivity()))
                    .andThen(mBleManager.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance()
                                .build(RouteTable.buildScanResult(RouteTable.buildSportMode(SportMode.FREE).toString()))
                                .navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            // Any failure in permissions or enabling Bluetooth shows the same
                            // "check Bluetooth" message.
                            FedToast.toastMessage(BaseR.string.b_check_ble_available)
                        }
                    })
            }
        }

        // Same flow as free mode, but it opens the target screen for time mode.
        mBinding.timeMode.setOnClickListener {
            if (this::mBleManager.isInitialized.not()) return@setOnClickListener
            if (mBleManager.isConnected()) {
                ARouter.getInstance()
                    .build(RouteTable.buildSportTarget(SportMode.TIME))
                    .navigation()
            } else {
                Utils.requestPermissions(requireActivity(), RxPermissions(requireActivity()))
                    .andThen(mBleManager.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance()
                                .build(RouteTable.buildScanResult(RouteTable.buildSportTarget(SportMode.TIME).toString()))
                                .navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(BaseR.string.b_check_ble_available)
                        }
                    })
            }
        }

        // Same flow as free mode, but it opens the target screen for count mode.
        mBinding.countMode.setOnClickListener {
            if (this::mBleManager.isInitialized.not()) return@setOnClickListener
            if (mBleManager.isConnected()) {
                ARouter.getInstance()
                    .build(RouteTable.buildSportTarget(SportMode.COUNT))
                    .navigation()
            } else {
                Utils.requestPermissions(requireActivity(), RxPermissions(requireActivity()))
                    .andThen(mBleManager.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance()
                                .build(RouteTable.buildScanResult(RouteTable.buildSportTarget(SportMode.COUNT).toString()))
                                .navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(BaseR.string.b_check_ble_available)
                        }
                    })
            }
        }

        mBinding.gameMode.setOnClickListener {
            // Game mode opens a web view and needs no Bluetooth connection.
            ARouter.getInstance().build(RouteTable.buildGameWebviewUri()).navigation()
        }
    }

    /**
     * Each row is a course section paired with its courses; the first row is a horizontal carousel
     * and every later row is a vertical list.
     */
    inner class CourseSectionAdapter :
        BaseQuickAdapter<Pair<CourseSection, List<SingleCourseInfo>>, BaseViewHolder>(R.layout.course_list_section_item) {

        override fun convert(holder: BaseViewHolder, item: Pair<CourseSection, List<SingleCourseInfo>>) {
            val binding = CourseListSectionItemBinding.bind(holder.itemView)
            binding.sectionName.text = item.first.name
            // Row views are recycled and addItemDecoration accumulates, so existing decorations
            // are removed first; without this, spacing would grow on each rebind.
            while (binding.courseRecyclerView.itemDecorationCount > 0) binding.courseRecyclerView.removeItemDecorationAt(0)
            // The first row gets its own background and a horizontal layout.
            if (holder.adapterPosition == 0) {
                holder.itemView.setBackgroundResource(R.drawable.m_slide_course_bg)
                binding.courseRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(LinearLayoutManager.HORIZONTAL))
                val adapter = HorizontalCourseAdapter()
                // Only taps on the cover image open the course; a null id is passed as an empty
                // string.
                adapter.addChildClickViewIds(R.id.iv_cover_image)
                adapter.setOnItemChildClickListener { adapter, view, position ->
                    val courseInfo = adapter.data[position] as SingleCourseInfo
                    ARouter.getInstance().build(RouteTable.buildCourseDetailUri(courseInfo.id ?: ""))
                        .navigation()
                }
                adapter.setList(item.second)
                binding.courseRecyclerView.adapter = adapter
            } else {
                // All other rows use a plain grey background and a vertical list.
                holder.itemView.setBackgroundResource(BaseR.color.clr_f7f7f7)
                binding.courseRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(LinearLayoutManager.VERTICAL))
                val adapter = VerticalCourseAdapter()
                adapter.addChildClickViewIds(R.id.iv_cover_image)
                adapter.setOnItemChildClickListener { adapter, view, position ->
                    val courseInfo = adapter.data[position] as SingleCourseInfo
                    ARouter.getInstance().build(RouteTable.buildCourseDetailUri(courseInfo.id ?: ""))
                        .navigation()
                }
                adapter.setList(item.second)
                binding.courseRecyclerView.adapter = adapter
            }
        }
    }

    /**
     * Fills a carousel card with title, a "duration · motion type · difficulty" line and the first
     * cover image.
     */
    inner class HorizontalCourseAdapter : BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(R.layout.slide_horizontal_course_list_item) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = SlideHorizontalCourseListItemBinding.bind(holder.itemView)

            binding.tvTitle.text = item.title
            val descBuilder = StringBuilder()
            try {
                // Integer division truncates, e.g. a duration of 150 gives 2 minutes and a null
                // duration gives 0.
                val durationMinute = (item.duration?.toInt() ?: 0) / 60
                val duration = context.getString(R.string.main_minute_duration, durationMinute)
                // If conversion or formatting throws, the duration and its separator are left out
                // and only the tags are shown.
                descBuilder.append(duration).append(" · ")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Missing tags become empty strings, so the separators still appear.
            descBuilder.append(item.course_tag?.motion_type ?: "").append(" · ")
            descBuilder.append(item.course_tag?.difficulty_level ?: "")
            binding.tvDesc.text = descBuilder.toString()

            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
        }
    }

    /**
     * Fills a vertical list row: the minutes go in their own view, and the description holds only
     * motion type and difficulty.
     */
    inner class VerticalCourseAdapter : BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(R.layout.slide_vertical_course_list_item) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = SlideVerticalCourseListItemBinding.bind(holder.itemView)

            binding.tvTitle.text = item.title
            val descBuilder = StringBuilder()
            try {
                val durationMinute = (item.duration?.toInt() ?: 0) / 60
                binding.tvDuration.text = "$durationMinute"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Minutes are whole and truncated, so 150 shows "2".
            binding.tvDuration.text = "${(item.duration?.toInt() ?: 0) / 60}"
            descBuilder.append(item.course_tag?.motion_type ?: "").append(" · ")
            descBuilder.append(item.course_tag?.difficulty_level ?: "")
            binding.tvDesc.text = descBuilder.toString()

            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
        }
    }

    /**
     * Adds 12 dp after each course card: to the right in horizontal rows and below in vertical
     * rows, including after the last item.
     */
    inner class CourseItemDecoration(val orientation: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.set(0, 0, ConvertUtils.dp2px(12f), 0)
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, ConvertUtils.dp2px(12f))
            }
        }
    }

    private fun initCourseList() {
        // The section list does not take part in nested scrolling with its parent.
        mBinding.recyclerView.isNestedScrollingEnabled = false
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
}
