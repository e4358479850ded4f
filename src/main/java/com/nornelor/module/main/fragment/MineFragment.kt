package com.nornelor.module.main.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.BaseApplication
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.format_yyyyMMdd
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.module.main.databinding.FragmentMineTabBinding
import com.nornelor.module.main.viewmodel.MyViewModel
import com.nornelor.widget.MotionGoalView
import java.util.Calendar

class MineFragment : BaseViewBindingFragment<FragmentMineTabBinding>() {
    
    private lateinit var mViewModel: MyViewModel
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so the view model is recreated if the fragment is.
        mViewModel = ViewModelProvider(this)[MyViewModel::class.java]
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    
    override fun onStart() {
        super.onStart()
        /*
        * 进入个人中心刷新是否由未读消息
        * */
        mViewModel.fetchMessageStatus()
        //请求用户的训练统计
        val calendar = Calendar.getInstance()
        // Must be set before choosing the weekday so Monday falls in a Monday-started week. On a
        // Sunday, Monday is then six days back, not the next day.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val startDate = calendar.time.format_yyyyMMdd()
        // Sunday is the last day of the same Monday-started week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val endDate = calendar.time.format_yyyyMMdd()
        mViewModel.fetchPCIndex(startDate, endDate)
    }
    
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null user leaves the previous profile fields as they are.
        BaseApplication.instance.loginUser.observe(requireActivity(), Observer { bean ->
            if (null != bean) {
                // A local avatar path wins over the remote URI.
                if (bean.localAvatarPath.isNotBlank()) {
                    mBinding.layoutMyUserinfo.ivAvatar.displayAvatarImage(bean.localAvatarPath)
                } else {
                    mBinding.layoutMyUserinfo.ivAvatar.displayAvatarImage(bean.avatarUri)
                }
                mBinding.layoutMyUserinfo.tvNickname.text = bean.nickname
                bean.introduction.let {
                    mBinding.layoutMyUserinfo.tvProfile.also {
                        it.text = bean.introduction
                        it.visibility = if (bean.introduction.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                // When province and city are the same value it is shown once.
                val cityName = if (bean.province == bean.city) bean.city else bean.province + "，" + bean.city
                mBinding.layoutMyUserinfo.tvSexCity.text = bean.displayGender + "｜ " + cityName
            }
        })
        /*解析达标情况 **/
        mViewModel.targetStatus.observe(viewLifecycleOwner, Observer {
            if (null != it) {
                val calendar = Calendar.getInstance()
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                // index and idx are both 0..6. index is the day offset from Monday and idx picks
                // the matching view.
                for ((index, idx) in (0 until 7).withIndex()) {
                    // Reset each pass, because add() would otherwise pile offsets onto the
                    // previous day.
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    calendar.add(Calendar.DATE, index)
                    val dateStr = calendar.time.format_yyyyMMdd()
                    // 0 means no record for that day, 1 means a record with status 0, and 2 means
                    // any other status.
                    val status = if (it.firstOrNull { status-> status.date == dateStr } == null) 0 else if (it.first {status-> status.date == dateStr }.status == 0) 1 else 2
                    // Views are found by name, so the layout must define motion_goal_view0 to
                    // motion_goal_view6.
                    mBinding.layoutMyMotionGoal.root.findViewById<MotionGoalView>(resources.getIdentifier("motion_goal_view$idx", "id", context?.packageName)).setStatus(status)
                }
            }
        })
        /*本周排名*/
        mViewModel.recordStatInfo.observe(viewLifecycleOwner, Observer {
            // A rank of zero or below shows the empty state instead.
            if (it.best_rank > 0) {
                mBinding.layoutMyRankList.myRank.visibility = View.VISIBLE
                mBinding.layoutMyRankList.dividerLine.visibility = View.VISIBLE
                mBinding.layoutMyRankList.noContent.visibility = View.GONE
                mBinding.layoutMyRankList.bestRank.text = "${it.best_rank}"
                mBinding.layoutMyRankList.bestRankUnit.text = "${it.best_rank_name}"
                mBinding.layoutMyRankList.bestRankScore.text = "${it.best_score}"
                mBinding.layoutMyRankList.bestRankScoreUnit.text = "${it.best_score_unit}"
            } else {
                mBinding.layoutMyRankList.myRank.visibility = View.GONE
                mBinding.layoutMyRankList.dividerLine.visibility = View.GONE
                mBinding.layoutMyRankList.noContent.visibility = View.VISIBLE
            }
        })
        /*刷新消息状态*/
        mViewModel.unReadMsg.observe(viewLifecycleOwner, Observer {
            // A null value counts as no unread messages.
            mBinding.msgRedDot.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        mBinding.layoutMyMotionGoal.weeklyMotion.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildHomeTabUri(1)).navigation()
        }
        mBinding.myMessage.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildMessageListUri()).navigation()
        }
        mBinding.layoutMyUserinfo.personalInfoItem.setOnClickListener {
            ARouter.getInstance().build("/auth/PersonalInfoActivity").navigation()
        }
        mBinding.layoutMyItems.accountSecurityItem.setOnClickListener {
            ARouter.getInstance().build("/auth/AccountSecurityActivity").navigation()
        }
        mBinding.layoutMyRankList.myRankList.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildRankListUri()).navigation()
        }
        mBinding.layoutMyItems.feedBackItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildFeedBackHome()).navigation()
        }
        mBinding.layoutMyItems.aboutItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildAboutUs()).navigation()
        }
        mBinding.layoutMyItems.notificationItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildNotifySetting()).navigation()
        }
        mBinding.layoutMyItems.privacyItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildPrivacyHome()).navigation()
        }
        mBinding.layoutMyItems.deviceManagerItem.setOnClickListener {
            ARouter.getInstance().build(RouteTable.buildDeviceListUri()).navigation()
        }
    }
    
    
}
