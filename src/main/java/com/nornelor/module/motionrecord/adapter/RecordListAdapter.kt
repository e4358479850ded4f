/*
 * Fills each row of the workout record list from a RecordResult. It turns the record's seconds
 * timestamp into a formatted date and shows that date as a header only when it differs from the
 * previous row's date. It then picks an icon and description by play_type and sets the duration
 * and name. The header check reads the adapter's own data list at the row before, so it relies on
 * that list being in display order. LoadMoreModule adds paging support to the adapter.
 */
package com.nornelor.module.motionrecord.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.formatMotionRecord
import com.nornelor.feature.base.module.record.RecordResult
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.RMotionSummaryListItemBinding
import java.util.Date

class RecordListAdapter(data: MutableList<RecordResult>?) :
    BaseQuickAdapter<RecordResult, BaseViewHolder>(R.layout.r_motion_summary_list_item, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RecordResult) {
        val bind = RMotionSummaryListItemBinding.bind(holder.itemView)

        val date = Date()
        // Seconds become milliseconds; toLong() runs before the multiply so the product is a Long,
        // since an Int would overflow past 2,147,483 seconds.
        date.time = item.time_number.toLong() * 1000
        val recordName = date.formatMotionRecord(context)

        // The date header is shown only when it differs from the previous item's date
        var prevRecordName = ""
        // At position 0 no previous item is read, so prevRecordName keeps its initial value.
        val prevPosition = holder.adapterPosition - 1
        if (prevPosition >= 0) {
            val prev = this.data[prevPosition]
            val prevDate = Date()
            prevDate.time = prev.time_number.toLong() * 1000
            prevRecordName = prevDate.formatMotionRecord(context)

        }

        // Dates are compared as formatted strings, so records whose timestamps format alike share
        // one header.
        if (recordName != prevRecordName) {
            bind.date.text = recordName
            bind.date.visibility = View.VISIBLE
        } else {
            bind.date.visibility = View.GONE
        }

        bind.motionName.text = item.name
        when (item.play_type) {
            // Types 2, 3 and 4 show distance and calories; any other play_type gets the slide icon
            // and the success count.
            2, 3, 4 -> {
                when (item.play_type) {
                    2 -> {
                        bind.deviceIcon.setImageResource(R.drawable.r_ic_bike)
                    }
                    3 -> {
                        bind.deviceIcon.setImageResource(R.drawable.r_ic_elliptic)
                    }
                    4 -> {
                        bind.deviceIcon.setImageResource(R.drawable.r_ic_rower)
                    }
                }

                val pk = item.game_type
                bind.motionProject.text = item.duration_format
                bind.motionProjectName.setText(R.string.r_motion_minute)
                // A null distance_format becomes empty text instead of the word null in the
                // formatted description.
                bind.motionDesc.text = context.getString(R.string.r_motion_record_list_desc3, item.distance_format ?: "", item.calorie)
            }
            else -> {
                bind.deviceIcon.setImageResource(R.drawable.r_ic_slide)
                bind.motionProject.text = item.duration_format
                bind.motionProjectName.setText(R.string.r_motion_minute)
                bind.motionDesc.text = context.getString(R.string.r_motion_record_list_desc, item.success_cnt, item.calorie)
            }
        }
    }
}
