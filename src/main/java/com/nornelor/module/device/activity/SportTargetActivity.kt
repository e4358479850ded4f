/*
 * Lets the user pick a count or time target from a wheel, then opens the matching sport-mode
 * route. mSportMode is injected first and then drives the title, the wheel values, the default
 * selection and how the saved text becomes an integer. The chosen string goes through the
 * targetValue label, and the save button reads the label back rather than the wheel.
 */
package com.nornelor.module.device.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.device.SportMode
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.feature.base.widget.WheelView
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivitySportTargetBinding
import com.kongzue.dialogx.datepicker.view.ArrayWheelAdapter

/**
 * 运动目标设置
 */
class SportTargetActivity : BaseViewBindingActivity<ActivitySportTargetBinding>() {

    @JvmField
    var mSportMode: String = SportMode.FREE.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any SportMode.valueOf(mSportMode) below, or those calls always see
        // the FREE default.
        ARouter.getInstance().inject(this)

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        val values: MutableList<String> = mutableListOf()

        // 初始化数据，以及UI变化处理
        when (SportMode.valueOf(mSportMode)) {
            SportMode.COUNT -> {
                mBinding.titleNavView.setTitle(getString(R.string.d_count_sport_mode))
                mBinding.targetDesc.text = getString(R.string.d_set_target_count)

                // With testMode on, four smaller counts come first, giving 14 entries instead of
                // 10 and shifting every index by four.
                if(SPUtils.getInstance().getBoolean("testMode")){
                    values.add("20")
                    values.add("30")
                    values.add("40")
                    values.add("50")
                }
                values.add("200")
                values.add("400")
                values.add("600")
                values.add("800")
                values.add("1000")
                values.add("1200")
                values.add("1400")
                values.add("1600")
                values.add("1800")
                values.add("2000")
            }
            SportMode.TIME -> {
                mBinding.titleNavView.setTitle(getString(R.string.d_time_sport_mode))
                mBinding.targetDesc.text = getString(R.string.d_set_target_time)

                // With testMode on, nine extra times come first, giving 20 entries instead of 11.
                if(SPUtils.getInstance().getBoolean("testMode")){
                    values.add("01:00")
                    values.add("02:00")
                    values.add("03:00")
                    values.add("04:00")
                    values.add("05:00")
                    values.add("06:00")
                    values.add("07:00")
                    values.add("08:00")
                    values.add("09:00")
                }

                // Each entry must be two integers joined by one colon, because the save handler
                // splits on ':' and parses both parts.
                values.add("10:00")
                values.add("15:00")
                values.add("20:00")
                values.add("25:00")
                values.add("30:00")
                values.add("35:00")
                values.add("40:00")
                values.add("45:00")
                values.add("50:00")
                values.add("55:00")
                values.add("60:00")
            }
            else -> {}
        }

        // 设置选择器的数据以及触发选择时的数字变化
        val adapter: ArrayWheelAdapter<String> =
            object : ArrayWheelAdapter<String>(this@SportTargetActivity, values) {
                val itemViews = arrayOfNulls<View>(itemsCount)
                override fun getItem(index: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getItem(index, convertView, parent)
                    itemViews[index] = view
                    val text = view?.findViewById<View>(R.id.text) as TextView?
                    text?.setTextColor(Color.parseColor("#999999"))
                    text?.textSize = 18f
                    return view
                }
            }
        adapter.setItemResource(R.layout.wheel_view_list_item)
        adapter.setItemTextResource(R.id.text)
        // The wheel's selection callback is the only thing that updates targetValue after the
        // default is set below.
        mBinding.wheelView.items = values
        mBinding.wheelView.onWheelViewListener = object : WheelView.OnWheelViewListener {
            override fun onSelected(selectedIndex: Int, item: String) {
                mBinding.targetValue.text = item
            }
        }

        // 设置默认选中
        when (SportMode.valueOf(mSportMode)) {
            SportMode.TIME -> {
                mBinding.wheelView.setSelection(4)
                // The label is set directly so that it matches the preselected entry before the
                // user scrolls.
                mBinding.targetValue.text = values[4]
            }
            SportMode.COUNT -> {
                mBinding.wheelView.setSelection(4)
                mBinding.targetValue.text = values[4]
            }
            else -> {}
        }

        mBinding.btnSave.setOnClickListener{
            var value = mBinding.targetValue.text.toString()
            // Modes other than TIME and COUNT keep target at 0.
            var target:Int = 0
            when (SportMode.valueOf(mSportMode)) {
                SportMode.TIME -> {
                    val valueBreaks =  value.split(":")
                    // The first part is multiplied by 60 and the second part is added. For
                    // example, "30:00" gives 30*60+0=1800, and "05:00" gives 300.
                    target = valueBreaks[0].toInt() * 60 + valueBreaks[1].toInt()
                }
                SportMode.COUNT -> {
                    target = value.toInt()
                }
                else ->{}
            }
            // finish() runs right after navigation, so this picker is not left on the back stack.
            ARouter.getInstance().build(
                RouteTable().buildSportMode(SportMode.valueOf(mSportMode), target)
            ).navigation()
            finish()
        }
    }
}
