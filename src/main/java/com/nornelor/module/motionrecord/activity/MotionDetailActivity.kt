/*
 * Shows a single motion record. onCreate first injects the intent extras, then asks
 * MotionDetailVModel to load the record by mSeqNum behind a wait dialog. The loaded record arrives
 * through mRecordResult, and its observer fills the profile, date, calories, game-type-specific
 * metrics and badges, and may open an evaluation dialog. A second load fills mSlideShareImgList;
 * one image is picked at random, shown, and its URL is passed to the share route with the record,
 * which goes through Global. The statistics hooks read mSeqNum and the loaded course id.
 */
package com.nornelor.module.motionrecord.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.elvishew.xlog.XLog
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.format
import com.nornelor.feature.base.formatTimeMMSS
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityMotionDetailBinding
import com.nornelor.module.motionrecord.evaluate.EvaluateManager
import com.nornelor.module.motionrecord.helper.Global
import com.nornelor.module.motionrecord.vmodel.MotionDetailVModel
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.HashMap
import kotlin.math.floor
import com.nornelor.feature.base.R as BaseR

class MotionDetailActivity : BaseViewBindingActivity<ActivityMotionDetailBinding>() {

    /**
     * Opens the evaluation dialog once a record with a course id loads after a finished play.
     */
    private val mEvaluateMgr : EvaluateManager = EvaluateManager(this)

    // Filled from the "play_finish" intent extra
    @JvmField
    var mPlayFinished: Int = 0

    // Filled from the "seq_num" intent extra
    @JvmField
    var mSeqNum: String = ""

    /**
     * Lays the window out behind transparent status and navigation bars, which is why onCreate
     * pushes the title bar down by the status bar height.
     */
    override fun initStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(BaseR.color.transparent)
        window.navigationBarColor = resources.getColor(BaseR.color.transparent)
    }

    /**
     * Created lazily and scoped to this activity, so its LiveData outlives configuration changes.
     */
    private val mViewModel: MotionDetailVModel by lazy {
        ViewModelProvider(this).get(MotionDetailVModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before loadRecordDetail below, which reads mSeqNum; otherwise the
        // request would use the empty default.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // The Completable only reports loading and errors; the record itself is delivered through
        // mRecordResult.
        mViewModel.loadRecordDetail("1", "", mSeqNum)
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // The dialog shown here is dismissed on either completion or error, so it
                    // cannot stay up after the load ends.
                    WaitDialog.show(getString(BaseR.string.b_loading))
                    addSubscription(d)
                }

                override fun onComplete() {
                    WaitDialog.dismiss()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.showLong(e.message)
                    WaitDialog.dismiss()
                }
            })

        mViewModel.mRecordResult.observe(this) { recordResult ->
            recordResult?.let {
                val courseId = recordResult.course_id ?: ""
                // Only play states 1 and 2 trigger evaluation, mapped to "2" and "3" respectively.
                // For example, mPlayFinished 2 with course id "c1" calls showEvaluateDialog("c1",
                // "3"), while 0 shows nothing.
                if (courseId.isNotEmpty() && (mPlayFinished == 1 || mPlayFinished == 2)){
                    mEvaluateMgr.showEvaluateDialog(courseId, if(mPlayFinished == 1) "2" else "3")
                }
                mBinding.userAvatar.displayAvatarImage(recordResult.user_info?.avatar_uri ?: "")
                mBinding.nickName.text = recordResult.user_info?.nickname ?: ""
                // time_number holds seconds as a string and Date needs milliseconds, hence the
                // multiplication by 1000; a non-numeric string would make toLong throw.
                if (!StringUtils.isEmpty(recordResult.time_number)) {
                    mBinding.motionDate.text = (
                            Date(recordResult.time_number.toLong() * 1000).format("yyyy/MM/dd HH:mm")
                    )
                }
                mBinding.tvPlayMode.text = recordResult.name
                mBinding.tvSecondaryIndex.text = recordResult.calorie.toString()
                mBinding.tvSecondaryIndexDesc.setText(R.string.r_consume_calorie)

                // Only play_type 1 is rendered; any other value is logged and the metric views
                // keep their layout defaults.
                if (recordResult.play_type == 1) {
                    when (recordResult.game_type) {
                        // In game type 2 the duration is the main figure, shown against the target
                        // formatted as mm:ss, and the count becomes the third figure.
                        2 -> {
                            mBinding.tvPrimaryIndex.text = recordResult.duration_format
                            mBinding.tvPrimaryIndexUnit.text = "/" + (recordResult.single_target?.let {
                                it.formatTimeMMSS()
                            } ?: "")
                            mBinding.tvPrimaryIndexDesc.setText(R.string.r_this_motion_duration_time)

                            mBinding.tvThirdIndex.text = recordResult.success_cnt.toString()
                            mBinding.tvThirdDesc.setText(R.string.r_slide_times2)

                            mBinding.ivCompleteStatus1.setImageResource(
                                if (recordResult.is_success() == 1) R.drawable.r_ic_share_done_badge else R.drawable.r_ic_share_incomplete_badge
                            )
                            mBinding.ivCompleteStatus2.setImageResource(
                                if (recordResult.is_success() == 1) BaseR.drawable.b_ic_share_done else BaseR.drawable.b_ic_share_notdone
                            )
                        }

                        // In game type 3 the count is the main figure over the raw target, and the
                        // duration becomes the third figure.
                        3 -> {
                            mBinding.tvPrimaryIndex.text = recordResult.success_cnt.toString()
                            mBinding.tvPrimaryIndexUnit.text = "/" + (recordResult.single_target ?: "")
                            mBinding.tvPrimaryIndexDesc.setText(R.string.r_this_motion_slide_times)

                            mBinding.tvThirdIndex.text = recordResult.duration_format
                            mBinding.tvThirdDesc.setText(R.string.r_motion_duration)

                            mBinding.ivCompleteStatus1.setImageResource(
                                if (recordResult.is_success() == 1) R.drawable.r_ic_share_done_badge else R.drawable.r_ic_share_incomplete_badge
                            )
                            mBinding.ivCompleteStatus2.setImageResource(
                                if (recordResult.is_success() == 1) BaseR.drawable.b_ic_share_done else BaseR.drawable.b_ic_share_notdone
                            )
                        }

                        // Types 1 and 4 have no target, so the unit is blank and the first badge
                        // is cleared; the second badge is not set here, and game types outside 1–4
                        // change no metric views.
                        1, 4 -> {
                            mBinding.tvPrimaryIndex.text = recordResult.success_cnt.toString()
                            mBinding.tvPrimaryIndexUnit.text = ""
                            mBinding.tvPrimaryIndexDesc.setText(R.string.r_this_motion_slide_times)

                            mBinding.tvThirdIndex.text = recordResult.duration_format
                            mBinding.tvThirdDesc.setText(R.string.r_motion_duration)
                            mBinding.ivCompleteStatus1.setImageResource(0)
                        }
                    }
                } else {
                    XLog.tag("MotionRecord").e("error play_type:" + recordResult.play_type)
                }

            }
        }

        // Offsets the title bar below the status bar that the transparent layout draws over.
        val lp = mBinding.titleNavView.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = BarUtils.getStatusBarHeight()
        mBinding.titleNavView.layoutParams = lp

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }

            @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["share"])
            override fun onRightNavClicked(view: View) {
                // Reuses the index picked by the share-list observer so the shared image matches
                // the displayed one; an index of -1 or one out of range falls back to "".
                val imageUrl = mViewModel.mSlideShareImgList.value?.getOrNull(mSelectedShareIndex) ?: ""
                // The record reaches the share screen through the shared Global field rather than
                // as an extra.
                Global.shareRecordResult = mViewModel.mRecordResult.value
                ARouter.getInstance().build(
                    RouteTable().buildMotionShare()
                ).withString("EXTRA_SHARE_IMAGE_URL", imageUrl).navigation()
            }
        })

        // Errors here are only printed; the list itself is rendered by the mSlideShareImgList
        // observer.
        mViewModel.getShareImgList().subscribe(object : CompletableObserver{
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

        })
        mViewModel.mSlideShareImgList.observe(this) {
            // Picks a uniform index from 0 to size−1. For example, with 3 images and a random
            // value of 0.7: 0.7×3 = 2.1, floored to 2. An empty or null list gives index 0,
            // getOrNull yields null, and the placeholder image is shown.
            var next = Math.random() * (it?.size ?: 0)
            next = floor(next)
            mSelectedShareIndex = next.toInt()
            mBinding.shareImage.displayImage(it?.getOrNull(mSelectedShareIndex) ?: "", BaseR.drawable.b_bg_splash)
        }
    }

    /**
     * Finishes directly instead of going through the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Overridden only so the page-view statistic can run; its parameters come from
     * getStatisticParams.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["exercise_rocord_page"])
    override fun onStart() {
        super.onStart()
    }

    /**
     * Only "A000001" gets parameters; any other event id receives an empty map. The course id is
     * "" if the record has not loaded yet.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {

        val map = HashMap<String, Any>()
        when (eventID) {
            "A000001" -> {
                map["device_name"] = "slide"
                map["record_id"] = mSeqNum
                map["course_id"] = mViewModel.mRecordResult.value?.course_id ?: ""
            }
        }
        return map
    }

    /**
     * Stays -1 until the share list arrives, which makes a share tapped earlier send an empty URL.
     */
    private var mSelectedShareIndex = -1
}
