/*
 * Binds Rank entries to rows of a paged ranking list (LoadMoreModule). Each row shows its place as
 * an image or a number, the user's avatar and nickname, and one metric chosen by the rank type
 * held in RankListVModel. The type is read on every convert, so changing it only affects rows as
 * they are rebound. Each metric follows one pattern: values under 10000 show as they are with the
 * base unit string, and larger ones are divided by 10000 and shown with the wan unit string.
 */
package com.nornelor.module.motionrecord.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.displayImage
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.cloud.model.response.Rank
import com.nornelor.module.motionrecord.databinding.RankListItemBinding
import com.nornelor.module.motionrecord.vmodel.RankListVModel
import com.obsanex.view.format

class RankAdapter(private val rankListVModel: RankListVModel) : BaseQuickAdapter<Rank, BaseViewHolder>(
    R.layout.rank_list_item
),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Rank) {
        // A new binding is created on every bind instead of being cached.
        val binding = RankListItemBinding.bind(holder.itemView)

        // Place is offset from the adapter position: position 0 gives 3 and position 1 gives 4.
        val rankNum = holder.adapterPosition + 3
        // getIdentifier returns 0 when no drawable with that name exists, which sends the row to
        // the text fallback below.
        val resId = context.resources.getIdentifier(
            "r_ic_rank_$rankNum", "drawable",
            context.packageName
        )
        // ivRankNum and tvRankNum are toggled in both branches so a recycled row never shows both.
        if (resId > 0) {
            binding.ivRankNum.visibility = View.VISIBLE
            binding.tvRankNum.visibility = View.GONE
            binding.ivRankNum.setImageResource(resId)
        } else {
            binding.ivRankNum.visibility = View.GONE
            binding.tvRankNum.visibility = View.VISIBLE
            binding.tvRankNum.text = "$rankNum"
        }

        val avatarImg = binding.avatarImg
        // The avatar is loaded from the user's avatar_uri on every bind via displayImage.
        avatarImg.displayImage(item.user_info.avatar_uri)

        binding.nickname.text = item.user_info.nickname

        // Position 1 alone gets the b_white_t_round16 background; every other row is reset to
        // plain white so recycled rows don't keep it.
        if (holder.adapterPosition == 1) {
            binding.root.setBackgroundResource(com.nornelor.feature.base.R.drawable.b_white_t_round16)
        } else {
            binding.root.setBackgroundColor(context.resources.getColor(com.nornelor.feature.base.R.color.white))
        }
        // A null rank type maps to an empty string and falls through to the total-duration branch.
        when (rankListVModel.rankType.value?.rankType ?: "") {
            "2" -> { //踏步次数
                val skis_total_skis_times = item.skis_total_skis_times
                // Example: 25000 becomes 25000 / 10000f = 2.5 with the wan unit; 9999 stays 9999
                // with the base unit. Both go through the imported format helper with argument 2.
                binding.rankContent.text =
                    String.format(if (skis_total_skis_times < 10000) skis_total_skis_times.toFloat() else skis_total_skis_times / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (skis_total_skis_times < 10000) R.string.r_kilo_count_unit else R.string.r_wan_count_unit)
            }
            "3" -> { //踏步消耗
                val skis_total_calorie = item.skis_total_calorie
                binding.rankContent.text =
                    String.format(if (skis_total_calorie < 10000) skis_total_calorie.toFloat() else skis_total_calorie / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (skis_total_calorie < 10000) R.string.r_kilo_calorie_unit else R.string.r_wan_calorie_unit)
            }
            "4" -> { //骑车距离
                // Starts at 0f so a null distance, or one whose toFloat throws, shows 0 with the
                // base distance unit.
                var bicycle_total_distance = 0f;
                try {
                    item.bicycle_total_distance?.let { bicycle_total_distance = it.toFloat() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.rankContent.text =
                    String.format(if (bicycle_total_distance < 10000) bicycle_total_distance else bicycle_total_distance / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (bicycle_total_distance < 10000) R.string.r_kilo_distance_unit else R.string.r_wan_distance_unit)
            }
            "5" -> { //骑车消耗
                val bicycle_total_calorie = item.bicycle_total_calorie
                binding.rankContent.text =
                    String.format(if (bicycle_total_calorie < 10000) bicycle_total_calorie.toFloat() else bicycle_total_calorie / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (bicycle_total_calorie < 10000) R.string.r_kilo_calorie_unit else R.string.r_wan_calorie_unit)
            }
            "6" -> { //椭圆机距离
                // Same fallback to 0f as the cycling distance.
                var elliptical_total_distance = 0f;
                try {
                    item.elliptical_total_distance?.let { elliptical_total_distance = it.toFloat() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.rankContent.text =
                    String.format(if (elliptical_total_distance < 10000) elliptical_total_distance else elliptical_total_distance / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (elliptical_total_distance < 10000) R.string.r_kilo_distance_unit else R.string.r_wan_distance_unit)
            }
            "7" -> { //椭圆机消耗
                val elliptical_total_calorie = item.elliptical_total_calorie
                binding.rankContent.text =
                    String.format(if (elliptical_total_calorie < 10000) elliptical_total_calorie.toFloat() else elliptical_total_calorie / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (elliptical_total_calorie < 10000) R.string.r_kilo_calorie_unit else R.string.r_wan_calorie_unit)
            }
            "8" -> { //划船距离
                // Rowing distance uses the same null and exception fallback to 0f.
                var rower_total_distance = 0f;
                try {
                    item.rower_total_distance?.let { rower_total_distance = it.toFloat() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.rankContent.text =
                    String.format(if (rower_total_distance < 10000) rower_total_distance else rower_total_distance / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (rower_total_distance < 10000) R.string.r_kilo_distance_unit else R.string.r_wan_distance_unit)
            }
            "9" -> { //划船消耗
                val rower_total_calorie = item.rower_total_calorie
                binding.rankContent.text =
                    String.format(if (rower_total_calorie < 10000) rower_total_calorie.toFloat() else rower_total_calorie / 10000f, 2)
                binding.rankContentUnit.text = context.getString(if (rower_total_calorie < 10000) R.string.r_kilo_calorie_unit else R.string.r_wan_calorie_unit)
            }
            else -> { //总时长
                // Default branch for empty or unknown rank types, including any value other than 2
                // through 9.
                val total_duration = item.total_duration
                binding.rankContent.text =
                    String.format(if (total_duration < 10000) total_duration.toFloat() else total_duration / 10000f, 2)
                // The threshold also switches between r_duration_unit and r_wan_duration_unit, so
                // 12000 shows as 1.2 with the latter.
                binding.rankContentUnit.text = context.getString(if (total_duration < 10000) R.string.r_duration_unit else R.string.r_wan_duration_unit)
            }
        }
    }

}
