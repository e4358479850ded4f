/*
 * Hosts the home screen as one tab per BLE device type (indoor bike, slide), each tab owning a
 * child fragment that is shown when its tab is selected and hidden otherwise. Tab order in tabList
 * and selectedTabIndex are shared state: updateFirstTab moves a connected or remembered device's
 * tab to index 0 and selects it, and the adapter's convert then swaps the child fragments to
 * match. BLE connection events and the service-bound callback drive that reordering and the status
 * icon. On creation it fetches app version info, decides from saved preferences whether to show
 * the upgrade dialog, and on request streams the APK through downloadFile, whose progress pairs
 * drive the dialog until the install starts.
 */
package com.nornelor.module.main.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.Utils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.isSameDay
import com.nornelor.feature.base.module.device.IDeviceProvider
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.utils.getDefaultPrefs
import com.nornelor.module.main.R
import com.nornelor.module.main.bike.fragment.BikeHomeFragment
import com.nornelor.module.main.databinding.DialogVersionUpgradeBinding
import com.nornelor.module.main.databinding.FragmentHomeParentBinding
import com.nornelor.module.main.databinding.ItemHomeTabBinding
import com.nornelor.module.main.slide.fragment.SlideHomeFragment
import com.nornelor.module.main.viewmodel.HomeVModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tbruyelle.rxpermissions2.RxPermissions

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

/**
 * Relies on the base class for view binding, BLE manager setup and subscription tracking;
 * getBleManager, getConnectedBleManager and addSubscription come from there.
 */
class HomeParentFragment : BaseViewBindingFragment<FragmentHomeParentBinding>() {

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes
     * together with the fragment's ViewModelStore.
     */
    private val mViewModel: HomeVModel by lazy {
        ViewModelProvider(this).get(HomeVModel::class.java)
    }

    /**
     * Nullable because it is built in onViewCreated; calls to updateFirstTab made before that only
     * reorder the list, and the safe call skips the refresh.
     */
    private var tabAdapter: BaseQuickAdapter<TabItem, BaseViewHolder>? = null

    /**
     * List order is display order, and each TabItem keeps the same child fragment instance, so the
     * order decides which fragment a position maps to.
     */
    private val tabList = mutableListOf<TabItem>()

    /**
     * Position in tabList, not a device type, so it must be reset whenever the list is reordered;
     * convert compares it with each row's adapterPosition.
     */
    private var selectedTabIndex: Int = 0

    /**
     * Opts this fragment into the base class's BLE manager handling.
     */
    override fun enableBleManager(): Boolean {
        return true
    }

    /**
     * Both device types that have a tab here, handed to the base class so a manager exists for
     * each.
     */
    override fun initBleService(): Array<BleDevice>? {
        return arrayOf(BleDevice.INDOOR_BIKE, BleDevice.SLIDE)
    }


    /**
     * Runs once the BLE service is bound, so tab order matches a device that was already connected
     * before this screen appeared.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        super.onServiceConnected(bleManager)
        // If several managers report connected, only the first one found decides which tab is
        // promoted.
        val connectedManager = getBleManager().firstOrNull { it.isConnected() }
        if (connectedManager != null) {
            val connectTab = tabList.firstOrNull { it.deviceType == connectedManager.getBleDeviceType() }
            if (connectTab != null) {
                // 将连接成功的设备放置在最前面
                updateFirstTab(connectTab)
            }
        }
        // The icon is refreshed even when nothing is connected, so it shows the not-connected
        // state.
        refreshBle()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with this fragment as lifecycle owner, so delivery stops when it is destroyed;
        // the cast throws if a payload of another type is posted under this key.
        LiveEventBus.get("MSG_BLE_CONNECTED_CHANGED")
            .observe(this) {
                val event = it as MsgBleConnectChange
                // A newly connected device always wins the first position, even if another device
                // is still connected.
                if (event.isConnected) {
                    val connectTab = tabList.firstOrNull { tab -> tab.deviceType == event.deviceType }
                    if (connectTab != null) {
                        // 将连接成功的设备放置在最前面
                        updateFirstTab(connectTab)
                    }
                } else {
                    val connectedManager = getBleManager().firstOrNull { it.isConnected() }
                    if (connectedManager != null) {
                        val connectTab = tabList.firstOrNull { tab -> tab.deviceType == connectedManager.getBleDeviceType() }
                        if (connectTab != null) {
                            // 将连接成功的设备放置在最前面
                            updateFirstTab(connectTab)
                        }
                    }
                }
                refreshBle()
            }
        // Runs in onCreate, before the view exists, because the result is shown in a separate
        // dialog rather than in this fragment's layout.
        checkVersionUpgradeDialog()
    }

    override fun onStart() {
        super.onStart()
        refreshBle()
    }

    /**
     * Removing before inserting keeps each tab in the list exactly once. Example: [bike, slide]
     * with slide connected becomes [slide, bike], selection 0, so the slide fragment is shown and
     * the bike fragment hidden on the next bind. The saved enum name is read back in
     * onViewCreated.
     */
    private fun updateFirstTab(connectTab: TabItem) {
        tabList.remove(connectTab)
        tabList.add(0, connectTab)
        selectedTabIndex = 0
        tabAdapter?.notifyDataSetChanged()
        // 保存当前连接成功的Tab到本地, 在页面刷新时将放在第一位
        getDefaultPrefs().put("first_tab", connectTab.deviceType.name)
    }

    /**
     * Shows the connected icon when any manager, of either device type, reports a connection.
     */
    private fun refreshBle() {
        val connectedIndex = getBleManager().indexOfFirst { it.isConnected() }
        if (connectedIndex >= 0) {
            mBinding.ivBleDevice.setImageResource(R.drawable.m_ic_ble_connected)
        } else {
            mBinding.ivBleDevice.setImageResource(R.drawable.m_ic_ble_not_connect)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tabs are laid out as a horizontal strip.
        mBinding.deviceTab.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        tabList.add(TabItem(getString(com.nornelor.feature.base.R.string.b_bike), BleDevice.INDOOR_BIKE, BikeHomeFragment()))
        tabList.add(TabItem(getString(com.nornelor.feature.base.R.string.b_sliding), BleDevice.SLIDE, SlideHomeFragment()))

        // Restores the last promoted tab to the front; with nothing saved or a name matching no
        // tab, the default order bike then slide stays.
        val firstTabType = getDefaultPrefs().getString("first_tab", "")
        val firstTab = tabList.firstOrNull { it.deviceType.name == firstTabType }
        if (firstTab != null) {
            // Called before tabAdapter is assigned, so only the list order, the selection and the
            // saved preference change here.
            updateFirstTab(firstTab)
        }

        tabAdapter = object : BaseQuickAdapter<TabItem, BaseViewHolder>(R.layout.item_home_tab, tabList) {
            @SuppressLint("ResourceAsColor")
            override fun convert(holder: BaseViewHolder, item: TabItem) {
                val binding = ItemHomeTabBinding.bind(holder.itemView)
                binding.deviceName.text = item.tabName
                // Each bind commits its own transaction: the selected row shows or first adds its
                // fragment into the container, and every other row hides its fragment, so exactly
                // the selected device's screen is visible after a full refresh.
                if (holder.adapterPosition == selectedTabIndex) {
                    binding.deviceName.setTextColor(Color.parseColor("#222222"));
                    binding.deviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F);
                    binding.deviceName.typeface = Typeface.DEFAULT_BOLD
                    val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                    // Adding a fragment that is already added would throw, so after the first add
                    // it is only shown again.
                    if (item.fragment.isAdded) {
                        transaction.show(item.fragment);
                    } else {
                        transaction.add(R.id.fragment_container, item.fragment);
                    }
                    transaction.commit();
                } else {
                    binding.deviceName.setTextColor(Color.parseColor("#666666"))
                    binding.deviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
                    binding.deviceName.typeface = Typeface.DEFAULT
                    val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                    // A fragment that was never added has nothing to hide, and the commit is then
                    // empty.
                    if (item.fragment.isAdded) {
                        transaction.hide(item.fragment)
                    }
                    transaction.commit()
                }
            }
        }

        mBinding.deviceTab.adapter = tabAdapter

        // Rebinding every row is what swaps the fragments; clicking the already selected tab does
        // nothing.
        tabAdapter?.setOnItemClickListener { _, _, position ->
            if (selectedTabIndex != position) {
                selectedTabIndex = position
                tabAdapter?.notifyDataSetChanged()
            }
        }

        mBinding.ivBleDevice.setOnClickListener {
            // Nothing happens when the base class provides no managers.
            getBleManager().let { bleManagers ->
                if (bleManagers.isNotEmpty()) {
                    // Only the first manager is used, and only to ask for permissions and enable
                    // Bluetooth, before opening the device chooser.
                    val bleManager = bleManagers.get(0)
                    // andThen subscribes to openBle only after permissions complete, so a refusal
                    // or a failure at either step reaches onError and the chooser never opens.
                    Utils.requestPermissions(requireActivity(), RxPermissions(requireActivity()))
                        .andThen(bleManager.openBle(requireActivity()))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                ARouter.getInstance().build(RouteTable.buildChooseDeviceUri()).navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                // Falls back to a generic Bluetooth message when the error carries
                                // none.
                                FedToast.toastMessage(e.message ?: getString(com.nornelor.feature.base.R.string.b_check_ble_available))
                            }
                        })
                }
            }
        }
    }

    /**
     * 检查和提示用户升级
     */
    private fun checkVersionUpgradeDialog() {
        // The disposable goes to the base class's subscription tracking, so the request can be
        // cancelled together with the fragment's other work.
        mViewModel.fetchAppUpgradeVersion()
            .subscribe(object : SingleObserver<VersionInfo> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(versionInfo: VersionInfo) {
                    // Read once so the same-day comparison below uses the moment the result
                    // arrived.
                    val currentTime = Calendar.getInstance()
                    // is_force 1 always shows and hides the close button; 2 shows once per day per
                    // version; 3 shows once per version; any other value shows every time.
                    var showDialog = true
                    // not force
                    if (versionInfo.is_force != 1) {
                        // Stored as "version:millis" whenever the dialog is shown; a blank value
                        // means it was never shown, so the dialog appears.
                        val dialogTimestamp = getDefaultPrefs().getString("APP_UPGRADE_DIALOG_TIMESTAMP", "")
                        if (dialogTimestamp.isNotBlank()) {
                            val arr = dialogTimestamp.split(":")
                            // A value without a separator is ignored and the dialog is shown.
                            if (arr.size >= 2) {
                                val cacheVersion = arr[0]
                                val cacheTimestamp = try {
                                    // A timestamp that fails to parse becomes 0, which counts as
                                    // never shown for is_force 3 and as a day other than today for
                                    // is_force 2.
                                    arr[1].toLong()
                                }catch (e: Exception) {
                                    e.printStackTrace();
                                    0L
                                }
                                val preShowCal = Calendar.getInstance()
                                preShowCal.timeInMillis = cacheTimestamp
                                // A record for a different version is ignored, so a new version
                                // always prompts at least once.
                                if (cacheVersion == versionInfo.version) {
                                    // once a day
                                    if (versionInfo.is_force == 2 && currentTime.isSameDay(preShowCal)) {
                                        // 今天已经提示过, 不再提示
                                        showDialog = false
                                    }
                                    // once
                                    if (versionInfo.is_force == 3 && cacheTimestamp > 0L) {
                                        // 已经提示过, 不再提示
                                        showDialog = false
                                    }
                                }
                            }
                        }
                    }

                    // Not cancelable, so outside taps and back do not close it; only the close
                    // button, hidden for forced upgrades, or a finished download dismisses it.
                    if (showDialog) {
                        CustomDialog.build()
                            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_version_upgrade) {

                                override fun onBind(dialog: CustomDialog, contentView: View) {
                                    val binding = DialogVersionUpgradeBinding.bind(contentView)
                                    binding.appVersion.text = versionInfo.version
                                    // One text row per content entry, each with a top padding of
                                    // 10dp; a null list leaves the section empty.
                                    versionInfo.content?.forEach { content ->
                                        val textView = TextView(requireContext())
                                        textView.setPadding(0, ConvertUtils.dp2px(10F), 0, 0)
                                        textView.setTextColor(Color.parseColor("#333333"))
                                        textView.setTextSize(14F);
                                        textView.text = content
                                        binding.upgradeContent.addView(textView)
                                    }

                                    binding.ivDismiss.setOnClickListener {
                                        dialog.dismiss()
                                    }

                                    // Download runs on the IO scheduler and results arrive on the
                                    // main thread, so the views can be updated directly in onNext.
                                    binding.btnUpgrade.setOnClickListener {
                                        downloadFile(versionInfo.download_url)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : Observer<Pair<String, String>> {
                                                override fun onSubscribe(d: Disposable) {
                                                    addSubscription(d)
                                                }

                                                override fun onError(e: Throwable) {
                                                    e.printStackTrace()
                                                    // A failed download hides the progress area but
                                                    // keeps the dialog open, so the button can be
                                                    // pressed again.
                                                    binding.upgradeProgressLayout.isVisible = false
                                                }

                                                override fun onComplete() {}

                                                override fun onNext(progress: Pair<String, String>) {
                                                    // The progress area becomes visible on the first
                                                    // emission.
                                                    binding.upgradeProgressLayout.isVisible = true
                                                    if (progress.first == "progress") {
                                                        // The second value is a whole percent as text, for
                                                        // example "50" halfway through, and it also drives
                                                        // the label.
                                                        binding.upgradeProgress.progress = progress.second.toInt()
                                                        binding.upgradeProgressPercent.text = "${progress.second}%"
                                                    }
                                                    // For "complete" the second value is the saved file
                                                    // path, passed to the system installer after the
                                                    // dialog closes.
                                                    if (progress.first == "complete") {
                                                        dialog.dismiss()
                                                        AppUtils.installApp(progress.second)
                                                    }
                                                }
                                            })
                                    }

                                    // 是否强制升级
                                    if (versionInfo.is_force == 1) {
                                        // force
                                        binding.ivDismiss.isVisible = false
                                    } else {
                                        // not force
                                        binding.ivDismiss.isVisible = true
                                    }
                                }
                            })
                            .setCancelable(false)
                            .setMaskColor(Color.parseColor("#B2000000"))
                            .show()
                        // 将弹框时间存入本地
                        val dialogTimestamp = versionInfo.version + ":" + System.currentTimeMillis()
                        // Written for every shown dialog, forced ones included; the next check
                        // reads it back to apply the per-day and once-only rules.
                        getDefaultPrefs().put("APP_UPGRADE_DIALOG_TIMESTAMP", dialogTimestamp)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                fun startGooglePlay(packageName: String) {
                    if (packageName.isEmpty()) {
                        return
                    }
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setPackage("com.android.vending")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse("market://details?id=$packageName")
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // 未安装应用商店时改用网页打开
                        startGooglePlayByMarketUrl(packageName)
                    }
                }

                fun startGooglePlayByMarketUrl(packageName: String) {
                    if (packageName.isEmpty()) {
                        return
                    }
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    startActivity(intent)
                }
            })
    }

    /**
     * Cold Observable: nothing is fetched until it is subscribed, and the caller chooses the
     * thread. It emits ("progress", percent) after each chunk, ("complete", path) once the byte
     * count reaches the reported length, then onComplete; any failure closes whatever streams were
     * opened and is reported as an error.
     */
    private fun downloadFile(url: String):Observable<Pair<String, String>> {
        return Observable.create<Pair<String, String>> { emitter ->
            var openedInput: InputStream? = null
            var openedOutput: FileOutputStream? = null
            try {
                // Files go to the app's external files directory, under "sharedata".
                val savePath = requireContext().getExternalFilesDir("sharedata")?.absolutePath?: ""

                val startTime = System.currentTimeMillis() // 开始时间
                Log.i("DOWNLOAD", "startTime=$startTime")

                // The file name is everything after the last slash, e.g. ".../app-release.apk"
                // gives "app-release.apk"; a URL with no slash gives lastIndexOf -1, so the whole
                // string is used.
                val fileName = url.substring(url.lastIndexOf("/") + 1)

                // 创建URL对象
                val url = URL(url)
                // 创建连接对象
                val connection = url.openConnection()
                // 连接到下载文件
                connection.connect()

                // 创建输入流
                val inputStream = connection.getInputStream().also { openedInput = it }

                // 获取文件总大小
                val fileLength = connection.contentLength
                // contentLength is -1 when the server sends no length, and a percent cannot be
                // computed without it, so the download fails into the catch block.
                if (fileLength <= 0) {
                    throw RuntimeException("unknown file size")
                }

                // 创建存储目录
                val file = File(savePath)
                // mkdirs creates the directory and any missing parents.
                if (!file.exists()) {
                    file.mkdirs()
                }

                // FileOutputStream truncates a file already at this path, so an earlier download
                // of the same name is overwritten.
                val filePath = "$savePath/$fileName"

                // 创建输出流
                val outputStream = FileOutputStream(filePath).also { openedOutput = it }

                // 创建缓冲区
                val buffer = ByteArray(4096)
                var bytesRead: Int
                var totalBytesRead = 0

                // 开始读取数据并写入文件
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead

                    // 计算下载进度
                    val progress = (totalBytesRead.toLong() * 100 / fileLength).toInt()
                    emitter.onNext(Pair("progress", progress.toString()))
                    // Integer division reaches 100 only when the bytes read reach the reported
                    // length, so "complete" follows the last chunk.
                    if (progress == 100) {
                        emitter.onNext(Pair("complete", filePath))
                    }
                }

                Log.i("DOWNLOAD", "download success")
                Log.i("DOWNLOAD", "totalTime=${System.currentTimeMillis() - startTime}")

                // 关闭流
                outputStream.close()
                inputStream.close()
                // Completion is signalled only after both streams are closed.
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("DOWNLOAD", "error: " + e.message, e)
                // openedOutput and openedInput record which streams were actually opened, so only
                // those are closed, and a failing close cannot stop the error from being reported.
                try { openedOutput?.close() } catch (ignored: Exception) {}
                try { openedInput?.close() } catch (ignored: Exception) {}
                // tryOnError does not route the error to the global RxJava handler when the
                // subscriber has already been disposed.
                emitter.tryOnError(e)
            }
        }
    }

    /**
     * 检查和提示用户升级固件
     */
    @SuppressLint("CheckResult")
    private fun checkFirmwareVersionUpgrade() {
        val bleManager = getConnectedBleManager().run {
            if (this.isNotEmpty()) {
                this[0]
            } else null
        }
        if (bleManager != null) {
            val deviceProvider = ARouter.getInstance().build("/device/service").navigation() as IDeviceProvider
            val connectHandle = bleManager.connectHandle
            val hasCheckedConnectHandle = getDefaultPrefs().getString("hasCheckedConnectHandle", "")
            if (connectHandle.isNotBlank() && hasCheckedConnectHandle != connectHandle && !isHidden) {
                var currVersion = ""
                bleManager.getVersion()
                    .flatMapObservable { version: String ->
                        // 转换固件版本格式, 如 '1234' -> '1.2.34'
                        if (version.length >= 4) {
                            val vChar = version.toCharArray()
                            currVersion = "${vChar[0]}.${vChar[1]}.${vChar[2]}${vChar[3]}"
                            Observable.just(currVersion)
                        } else {
                            Observable.error(Throwable("firmware version format error"))
                        }
                    }
                    .flatMap {
                        deviceProvider.checkFirmwareVersion(it).toObservable()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<VersionInfo> {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {}

                        override fun onNext(newVersion: VersionInfo) {
                            deviceProvider.showFirmwareUpgradeDialog(requireActivity(), requireActivity(), bleManager, currVersion, newVersion)
                        }
                    })
            }
        }
    }
}
