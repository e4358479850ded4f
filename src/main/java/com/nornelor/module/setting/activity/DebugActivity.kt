/*
 * Debug screen with three switches and a server environment picker. Two switches read and write
 * booleans in defaultPrefs under fixed keys, and the third goes through httpLogEnable and
 * setHttpLogEnable. Each switch listener writes as soon as the switch changes. Picking a different
 * environment from the bottom menu updates the label, stores the choice with setEnv and then calls
 * logout, which signs out and ends the process. Picking the environment that is already active
 * does nothing.
 */
package com.nornelor.module.setting.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.IAuthModule
import com.nornelor.feature.base.network.env
import com.nornelor.feature.base.network.httpLogEnable
import com.nornelor.feature.base.network.setEnv
import com.nornelor.feature.base.network.setHttpLogEnable
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.BottomMenu
import com.nornelor.feature.base.widget.OnMenuItemClickListener
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.databinding.ActivityDebugBinding
import com.nornelor.widget.OnCheckChangedListener
import com.umeng.analytics.MobclickAgent

class DebugActivity : BaseViewBindingActivity<ActivityDebugBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        // The initial state is set before the listener is attached, so this assignment cannot
        // write back to prefs.
        mBinding.gameMock.checked = defaultPrefs.getBoolean("game_mock")
        mBinding.gameMock.setOnCheckChangedListener(object : OnCheckChangedListener {
            override fun onChange(checked: Boolean) {
                defaultPrefs.put("game_mock", checked)
            }
        })
        mBinding.bluetoothFilter.checked = defaultPrefs.getBoolean("disable_bluetooth_filter")
        mBinding.bluetoothFilter.setOnCheckChangedListener(object : OnCheckChangedListener {
            override fun onChange(checked: Boolean) {
                defaultPrefs.put("disable_bluetooth_filter", checked)
            }
        })
        mBinding.httpLog.checked = httpLogEnable()
        mBinding.httpLog.setOnCheckChangedListener(object : OnCheckChangedListener {
            override fun onChange(checked: Boolean) {
                setHttpLogEnable(checked)
            }
        })
        // Shows the stored environment name as it is; once picked from this menu, it is prod, test
        // or pre_prod.
        mBinding.env.setText(env())
        mBinding.envLayout.setOnClickListener {
            BottomMenu.build().apply {
                // Positions 0, 1 and 2 in the when below map to prod, test and pre_prod in this
                // order, so reordering these labels means reordering the branches too.
                val items: MutableList<String> = ArrayList()
                items.add("Prod Env")
                items.add("Test Env")
                items.add("Pre Prod Env")
                setMenuItem(items)
                mOnMenuItemClickListener = object : OnMenuItemClickListener {
                    override fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                        when (position) {
                            0 -> {
                                // Comparing with the stored value skips logout when the pick is
                                // already active; for example, tapping Test Env while env() is
                                // test changes nothing.
                                if (env() != "prod") {
                                    mBinding.env.setText("prod")
                                    setEnv("prod")
                                    logout()
                                }
                            }
                            1 -> {
                                if (env() != "test") {
                                    mBinding.env.setText("test")
                                    setEnv("test")
                                    logout()
                                }

                            }
                            2 -> {
                                if (env() != "pre_prod") {
                                    mBinding.env.setText("pre_prod")
                                    setEnv("pre_prod")
                                    logout()
                                }
                            }
                        }
                        // True is returned for every position, handled or not.
                        return true
                    }
                }
            }.show()
        }
    }

    // Signs out and terminates the process shortly after, so the new environment is used on restart
    fun logout() {
        ARouter.getInstance().build("/authModule/service").navigation().let {
            (it as IAuthModule).exit(false)
            // Umeng is told the process is about to end before the exit is scheduled.
            MobclickAgent.onKillProcess(this@DebugActivity)
            val handler = Handler(Looper.getMainLooper())
            // The exit runs 500 ms later on the main looper, after exit(false) and the analytics
            // call above have been made; the activity itself is never finished.
            handler.postDelayed({
                System.exit(0)
            }, 500L)
        }
    }
}
