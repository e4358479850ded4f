package com.nornelor.module.main.mine.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.format_yyyyMMdd
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.module.main.databinding.FragmentMineTabBinding
import com.nornelor.module.main.mine.viewmodel.MyViewModel
import com.nornelor.module.main.tab.HomeTabViewModel
import com.nornelor.widget.MotionGoalView
import java.util.Calendar

class MineFragment : BaseViewBindingFragment<FragmentMineTabBinding>(), StatisticAbility {

    private lateinit var mViewModel: MyViewModel

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Created in onAttach so it exists before onViewCreated observes it and onStart fetches.
        mViewModel = ViewModelProvider(this)[MyViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        //获取是否有未读消息
        mViewModel.fetchMessageStatus()
        val calendar = Calendar.getInstance()
        // This must be set before DAY_OF_WEEK is set. With the default Sunday-first week, Sunday
        // would resolve to the day before Monday rather than the end of the week.
        calendar.firstDayOfWeek = Calendar.MONDAY  // 设置周一为一周开始
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)  // 回到周一
        // The week range is rebuilt on every onStart, so returning to this page in a new week
        // queries the new week.
        val monDay = calendar.time.format_yyyyMMdd()
        // With Monday as the first day, this lands six days after the Monday above, so the pair
        // spans one Monday–Sunday week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)  // 到周日
        val sunDay = calendar.time.format_yyyyMMdd()
        //获取运动目标完成状态
        mViewModel.fetchPCIndex(monDay,sunDay)
        // onStart also runs while the fragment is hidden, so the visibility event is reported only
        // when it is actually shown.
        if (!isHidden) {
            onFragmentVisible()
        }
    }


    /**
     * The body only delegates; the override is what the statistic annotation is placed on.
     */
    @StatisticAfter(eventId = "A000001",keys = ["page_type"],values = ["my_page"])
    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }


    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //个人信息
        AppContext.get().getLoginUser().observe(requireActivity()) {
            it?.let { user->
                if (user.localAvatarPath.isNotBlank()) {
                    mBinding.layoutMyUserinfo.ivAvatar.displayAvatarImage(user.localAvatarPath)
                } else {
                    mBinding.layoutMyUserinfo.ivAvatar.displayAvatarImage(user.avatarUri)
                }
                mBinding.layoutMyUserinfo.tvNickname.text = user.nickname
                val profile = mBinding.layoutMyUserinfo.tvProfile
                profile.text = user.introduction
                profile.visibility = if (user.introduction.isEmpty()) View.GONE else View.VISIBLE
                // When province and city are equal, the name is shown once; otherwise both are
                // joined with a full-width comma.
                val sexCityFormat = if (user.province == user.city) user.city else "${user.province}，${user.city}"
                mBinding.layoutMyUserinfo.tvSexCity.text = "${user.getDisplayGender()}｜ ${sexCityFormat}"
            }
        }
        // 运动目标
        mViewModel.targetStatus.observe(viewLifecycleOwner){
            it?.let {status->
                // 显示一周的日期
                val calendar = Calendar.getInstance()
                calendar.firstDayOfWeek = Calendar.MONDAY  // 设置周一为一周开始
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)  // 回到周一
                // 显示从周一到周日的日期
                for (i in 0..6) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)  // 回到周一
                    // Without the reset on the line above, the adds would pile up (offsets 0, 1,
                    // 3, 6…). Snapping back to Monday first gives Monday plus i each time, so i=3
                    // is Thursday.
                    calendar.add(Calendar.DAY_OF_MONTH, i)  // 从周一开始逐步增加天数
                    val targetDate = calendar.time
                    val formattedDate = targetDate.format_yyyyMMdd()  // 格式化为字符串
                    val findItem = status.firstOrNull{item->
                        item.date == formattedDate
                    }
                    // 视图状态: 0无记录 1未完成 2已完成
                    val motion_status = findItem?.let {
                        //状态 0未完成 1已完成
                        if (it.status == 0){
                            MotionGoalView.UNCOMPLETE
                        }else{
                            MotionGoalView.COMPLETE
                        }
                    } ?:kotlin.run{
                        MotionGoalView.UNSTART
                    }
                    // Views are looked up by the names motion_goal_view0 to motion_goal_view6, so
                    // index i=0 is Monday.
                    val motionView = mBinding.layoutMyMotionGoal.root.findViewById<MotionGoalView>(
                        resources.getIdentifier("motion_goal_view$i","id",context?.packageName))
                    motionView.status = motion_status
                }
            }
        }

        mViewModel.recordStatInfo.observe(viewLifecycleOwner){ recordStatInfo ->
            //查看有无pc记录
            if (recordStatInfo.best_rank > 0){
                //有 设置数据信息
                mBinding.layoutMyRankList.myRank.visibility = View.VISIBLE
                mBinding.layoutMyRankList.dividerLine.visibility = View.VISIBLE
                mBinding.layoutMyRankList.noContent.visibility = View.GONE
                mBinding.layoutMyRankList.bestRank.text = recordStatInfo.best_rank.toString()
                mBinding.layoutMyRankList.bestRankUnit.text = recordStatInfo.best_rank_name.toString()
                mBinding.layoutMyRankList.bestRankScore.text = recordStatInfo.best_score.toString()
                mBinding.layoutMyRankList.bestRankScoreUnit.text = recordStatInfo.best_score_unit.toString()
            }else{
                // 没有 隐藏数据信息 显示no content
                mBinding.layoutMyRankList.myRank.visibility = View.GONE
                mBinding.layoutMyRankList.dividerLine.visibility = View.GONE
                mBinding.layoutMyRankList.noContent.visibility = View.VISIBLE
            }
        }

        mViewModel.freeLimit.observe(viewLifecycleOwner) {
            mBinding.tvLimitFreeTip.text = it
        }

        mViewModel.unReadMsg.observe(viewLifecycleOwner) {unReadMsg ->
            mBinding.msgRedDot.visibility = if(unReadMsg == true) View.VISIBLE else View.GONE
        }

        mBinding.layoutMyMotionGoal.weeklyMotion.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildHomeTabUri(HomeTabViewModel.TAB_RECORD)).navigation()
        }

        mBinding.myMessage.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildMessageListUri()).navigation()
        }

        mBinding.layoutMyUserinfo.personalInfoItem.setOnClickListener {
            ARouter.getInstance().build("/auth/PersonalInfoActivity").navigation()
        }

        mBinding.layoutMyItems.accountSecurityItem.setOnClickListener {
            ARouter.getInstance().build("/auth/AccountSecurityActivity").navigation()
        }

        mBinding.layoutMyRankList.myRankList.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildRankListUri()).navigation()
        }

        mBinding.layoutMyItems.feedBackItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildFeedBackHome()).navigation()
        }

        mBinding.layoutMyItems.aboutItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildAboutUs()).navigation()
        }

        mBinding.layoutMyItems.notificationItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildNotifySetting()).navigation()
        }

        mBinding.layoutMyItems.privacyItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildPrivacyHome()).navigation()
        }

        mBinding.layoutMyItems.deviceManagerItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildDeviceListUri()).navigation()
        }

    }
}
