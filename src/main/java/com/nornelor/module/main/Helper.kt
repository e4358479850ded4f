/*
 * Shows an app-upgrade dialog that cannot be cancelled. It lists the version's change notes,
 * downloads the package when the button is pressed and installs it once the download reports
 * completion. One integer state, isProgramming, ties the parts together. The download callbacks
 * set it, its observable delegate restyles the button and icons on the main thread, and the click
 * handler reads it to choose between cancelling, closing or starting a download. When is_force is
 * 1, the close icon stays hidden in every state.
 */
package com.nornelor.module.main

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.utils.DownloadUtils
import com.nornelor.module.main.databinding.DialogVersionUpgradeBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class Helper {

    companion object {
        fun showAppUpgradeDialog(context: Context, versionInfo: VersionInfo){
            CustomDialog.build().setCustomView(object :  OnBindView<CustomDialog>(R.layout.dialog_version_upgrade) {
                // Null until onBind runs, so every view access goes through safe calls.
                var binding : DialogVersionUpgradeBinding ?= null

                // Bound to the main looper so that state changes made from any thread update views
                // on the UI thread.
                val mHandler = Handler(Looper.getMainLooper())
                // Holds the current download subscription so the cancel press and the terminal
                // callbacks can release it.
                var mDisposable: Disposable? = null


                //升级状态 0 待升级 1 升级中 2 升级完成  -1 升级失败（可重试）
                var isProgramming by Delegates.observable(0) { _ , old , new ->
                    mHandler.post { //setText 不能在子线程中调用，只能在主线程中调用
                        // Skips restyling when the same state is assigned again, e.g. a second -1
                        // after a repeated failure.
                        if(new != old) {
                            // Values outside -1..2 match no branch and leave the views unchanged.
                            when(new){
                                -1 -> {
                                    // In the failed state the button reads retry, and a press
                                    // falls through to start a new download.
                                    binding?.btnUpgrade?.setText(com.nornelor.feature.base.R.string.b_retry)
                                    if(versionInfo.is_force == 1){
                                        binding?.ivDismiss?.visibility = View.INVISIBLE
                                    }else {
                                        binding?.ivDismiss?.visibility = View.VISIBLE
                                    }
                                    binding?.upgradeProgressPercent?.setText(com.nornelor.feature.base.R.string.b_fail)
                                    binding?.upgradeProgressIcon?.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_upgrade_error)
                                }
                                0 -> {
                                    binding?.btnUpgrade?.setText(R.string.main_upgrade_immediate)
                                    binding?.upgradeProgressIcon?.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_firmware_upgrade)
                                }
                                1 ->{
                                    binding?.btnUpgrade?.setText(com.nornelor.feature.base.R.string.b_cancel)
                                    binding?.ivDismiss?.visibility = View.INVISIBLE
                                    binding?.upgradeProgressIcon?.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_firmware_upgrade)
                                }
                                2 ->{
                                    binding?.btnUpgrade?.setText(com.nornelor.feature.base.R.string.b_complete)
                                    if(versionInfo.is_force == 1){
                                        binding?.ivDismiss?.visibility = View.INVISIBLE
                                    }else {
                                        binding?.ivDismiss?.visibility = View.VISIBLE
                                    }
                                    binding?.upgradeProgressIcon?.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_upgrade_complete)
                                }
                            }
                        }
                    }
                }

                override fun onBind(dialog: CustomDialog, v: View) {
                    // Assigned first because the state observer and every later step read views
                    // through this binding.
                    binding = DialogVersionUpgradeBinding.bind(v)
                    //版本号
                    binding?.appVersion?.setText(versionInfo.version)
                    //升级内容
                    versionInfo.content?.forEach {
                        // One TextView per content line, padded 10dp on top, is appended to
                        // upgradeContent in list order.
                        val tvContent = TextView(context)
                        tvContent.setPadding(0,ConvertUtils.dp2px(10f),0,0)
                        tvContent.setTextColor(Color.parseColor("#333333"))
                        tvContent.textSize = 14f
                        tvContent.text = it
                        binding?.upgradeContent?.addView(tvContent)
                    }
                    //点击关闭按钮取消弹窗
                    binding?.ivDismiss?.setOnClickListener {
                        dialog.dismiss()
                    }
                    //立即更新
                    binding?.btnUpgrade?.setOnClickListener {
                        //下载中立刻取消
                        if(isProgramming == 1){
                            // The return skips the network check, so a press while downloading
                            // never starts a second download.
                            mDisposable?.takeIf {!it.isDisposed }?.dispose()
                            dialog.dismiss()
                            return@setOnClickListener
                        }
                        //下载完成后可关闭弹窗
                        if(isProgramming == 2){
                            // With no return here, the handler continues past this dismiss to the
                            // network check below.
                            dialog.dismiss()
                        }
                        //校验是否有网络
                        if(!NetworkUtils.isConnected()){
                            // Without a connection the state stays unchanged and no download
                            // starts.
                            FedToast.toastMessage(com.nornelor.feature.base.R.string.b_check_network_message)
                            return@setOnClickListener
                        }

                        //获取应用外部存储中的 sharedata 文件夹
                        val sharedData = context.getExternalFilesDir("sharedata")
                        // getExternalFilesDir returns null when external storage is unavailable,
                        // and then an empty path is passed on.
                        val absolutePath: String = sharedData?.getAbsolutePath() ?: ""

                        // The download is set to run on the io scheduler with results delivered on
                        // the main thread. Each emission is a pair of an event name and a value.
                        DownloadUtils.downloadFile(versionInfo.download_url,absolutePath)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Pair<String,String>> {
                                // Runs before any emission, so the button switches to cancel and
                                // the disposable is stored before progress arrives.
                                override fun onSubscribe(d: Disposable) {
                                    isProgramming = 1
                                    mDisposable = d
                                }

                                // Makes the progress layout visible on every event, whatever its
                                // name.
                                override fun onNext(pair: Pair<String,String>) {
                                    //进度展示
                                    binding?.upgradeProgressLayout?.visibility = View.VISIBLE
                                    if (pair.first == "progress") {
                                        //更新进度
                                        binding?.upgradeProgress?.setProgress(pair.second.toInt())
                                        // For ("progress", "42") the bar is set to 42 and the
                                        // label shows "42%". The value must parse with toInt.
                                        binding?.upgradeProgressPercent?.setText(pair.second + "%")
                                    }
                                    //安装
                                    if (pair.first == "complete") {
                                        // The dialog is closed before the installer starts, using
                                        // the path carried as the pair's second value.
                                        dialog.dismiss()
                                        AppUtils.installApp(pair.second)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    // Moves to the failed state, which shows the retry text and
                                    // fail icon and shows the close icon unless the update is
                                    // forced.
                                    isProgramming = -1
                                    mDisposable?.takeIf {!it.isDisposed }?.dispose()
                                }

                                override fun onComplete() {
                                    // Moves to state 2, which shows the complete text and icon
                                    // and, for non-forced versions, the close icon.
                                    isProgramming = 2
                                    mDisposable?.takeIf {!it.isDisposed }?.dispose()
                                }

                            })
                    }
                    // Sets the close icon's first visibility from is_force, since state 0 is the
                    // initial value and its branch never changes ivDismiss.
                    if(versionInfo.is_force == 1){
                        binding?.ivDismiss?.visibility = View.INVISIBLE
                    }else {
                        binding?.ivDismiss?.visibility = View.VISIBLE
                    }
                }


            }).setCancelable(false).setMaskColor(Color.parseColor("#B2000000")).show()
        }
    }
}
