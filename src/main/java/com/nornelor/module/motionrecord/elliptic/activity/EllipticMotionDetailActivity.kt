/*
 * Shows one elliptical-machine workout record. After the routed extras are injected, it asks
 * MotionDetailVModel to load the record by mSeqNum, then fills the header, summary figures and RPM
 * and resistance curves each time mRecordResult changes. A second request fills
 * mEllipticShareImageList; one image from it is picked at random and shown. The share button later
 * passes that same pick, plus the loaded record, to the share screen, so mSelectedShareIndex is
 * the state that ties the preview to the share action. Page-view statistics are sent once the
 * record has loaded and on later starts.
 */
package com.nornelor.module.motionrecord.elliptic.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.format
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityMotionEllipticDetailBinding
import com.nornelor.module.motionrecord.evaluate.EvaluateManager
import com.nornelor.module.motionrecord.helper.Global
import com.nornelor.module.motionrecord.vmodel.MotionDetailVModel
import com.obsanex.view.curve.CurveView
import com.obsanex.view.format

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.math.roundToInt

class EllipticMotionDetailActivity : BaseViewBindingActivity<ActivityMotionEllipticDetailBinding>() {

    /**
     * Record sequence number, filled from the "seq_num" extra and empty when no extra is given; it
     * is sent both to the detail request and as record_id in statistics.
     */
    @JvmField
    var mSeqNum: String = ""

    /**
     * Filled from "play_finish"; 1 or 2 makes the loaded record open an evaluation dialog, and any
     * other value shows none.
     */
    @JvmField
    var mPlayFinished: Int = 0

    private val mEvaluateMgr = EvaluateManager(this)

    private val mViewModel: MotionDetailVModel by lazy {
        ViewModelProvider(this).get(MotionDetailVModel::class.java)
    }

    /**
     * Index into the share image list, chosen by the image observer; it stays -1 until that list
     * arrives, so getOrNull returns null and the shared URL is empty.
     */
    private var mSelectedShareIndex = -1

    override fun initStatusBar() {
        with(window) {
            // These flags let content draw behind the transparent status and navigation bars,
            // which is why the title bar gets a top margin equal to the status bar height further
            // down.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
            navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Must run before the ViewModel request so that mSeqNum and mPlayFinished already hold the
        // intent's values.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState)

        // Load completion, not the LiveData update, triggers the first page-view event; errors are
        // only printed and leave the page unfilled.
        mViewModel.loadRecordDetail("3", seqNum = mSeqNum)
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    statisticPageView()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })

        // Runs for each new record value; a null value changes nothing on screen.
        mViewModel.mRecordResult.observe(this) { result ->
            if (result != null) {
                val courseId = result.course_id ?: ""

                // Without a course id no evaluation dialog is offered, whatever mPlayFinished
                // holds; otherwise 1 maps to "2" and 2 maps to "3".
                if (courseId.isNotEmpty()) {
                    when (mPlayFinished) {
                        1 -> mEvaluateMgr.showEvaluateDialog(courseId, "2")
                        2 -> mEvaluateMgr.showEvaluateDialog(courseId, "3")
                        else -> {
                            // NO OP
                        }
                    }
                }

                mBinding.userAvatar.displayAvatarImage(result.user_info?.avatar_uri ?: "")
                mBinding.nickName.text = result.user_info?.nickname ?: ""
                if (!StringUtils.isEmpty(result.time_number))
                    // time_number is a string of seconds, so "90" becomes Date(90000) in
                    // milliseconds; an empty value leaves the previous date text.
                    mBinding.motionDate.text = Date(1000L * result.time_number.toLong()).format("yyyy/MM/dd HH:mm")

                // Only records with play_type 3 fill the course and figures sections; other
                // records keep the layout's defaults.
                if (result.play_type == 3) {
                    // 椭圆机数据记录.
                    when (result.game_type) {
                        // Modes 1 and 2 fill the same fields from single_course_info and differ
                        // only in showing ivAi. Mode 3 uses the record's own name and hides the
                        // course line. Any other game_type leaves these views untouched.
                        1 -> {
                            mBinding.tvMotionCourseDesc.visibility = View.VISIBLE
                            mBinding.ivAi.visibility = View.GONE
                            // 训练模式
                            mBinding.tvMotionName.text = result.single_course_info?.title ?: ""
                            // Missing course fields join as empty text, so the " · " separators
                            // still appear between them.
                            val motionCourseDesc = StringBuilder()
                                .append(getString(R.string.r_minute_duration, result.single_course_info?.duration_to_minutes ?: "") + " · ")
                                .append((result.single_course_info?.course_tag?.motion_type ?: "") + " · ")
                                .append(result.single_course_info?.course_tag?.difficulty_level ?: "")
                            mBinding.tvMotionCourseDesc.text = motionCourseDesc.toString()

                            mBinding.tvCalorie.text = "${result.calorie}"
                            mBinding.tvDuration.text = result.duration_format
                            mBinding.tvDistance.text = result.distance_format
                            // These two resistance texts are overwritten below by values computed
                            // from record_detail whenever it parses.
                            mBinding.tvAvgResistance.text = result.avg_resistance
                            mBinding.tvMaxResistance.text = result.max_resistance
                        }
                        3 -> {
                            mBinding.tvMotionCourseDesc.visibility = View.GONE
                            mBinding.ivAi.visibility = View.GONE
                            // 自由训练
                            mBinding.tvMotionName.text = result.name
                            mBinding.tvCalorie.text = "${result.calorie}"
                            mBinding.tvDuration.text = result.duration_format
                            mBinding.tvDistance.text = result.distance_format
                            mBinding.tvAvgResistance.text = result.avg_resistance
                            mBinding.tvMaxResistance.text = result.max_resistance
                        }
                        2 -> {
                            mBinding.tvMotionCourseDesc.visibility = View.VISIBLE
                            mBinding.ivAi.visibility = View.VISIBLE
                            // 智能训练
                            mBinding.tvMotionName.text = result.single_course_info?.title ?: ""
                            val motionCourseDesc = StringBuilder()
                                .append(getString(R.string.r_minute_duration, result.single_course_info?.duration_to_minutes ?: "") + " · ")
                                .append((result.single_course_info?.course_tag?.motion_type ?: "") + " · ")
                                .append(result.single_course_info?.course_tag?.difficulty_level ?: "")
                            mBinding.tvMotionCourseDesc.text = motionCourseDesc.toString()

                            mBinding.tvCalorie.text = "${result.calorie}"
                            mBinding.tvDuration.text = result.duration_format
                            mBinding.tvDistance.text = result.distance_format
                            mBinding.tvAvgResistance.text = result.avg_resistance
                            mBinding.tvMaxResistance.text = result.max_resistance
                        }
                    }


                    try {
                        val rpmGraph = ArrayList<CurveView.Item>()
                        val resistanceGraph = ArrayList<CurveView.Item>()

                        // A parse failure yields null, which skips the curves and the computed
                        // figures and keeps the server-formatted texts.
                        val recordContentList =
                            try {
                                // 内容可能是以{开头的对象，也可能是数组，这里做下兼容.
                                val data = JSON.parse(result.record_detail)
                                if (data is JSONObject) {
                                    // The object form carries the points under its data field; the
                                    // array form is the point list itself.
                                    JSON.parseObject(result.record_detail, Content::class.java).data
                                } else {
                                    JSON.parseArray(result.record_detail, DetailContent::class.java)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }

                        if (recordContentList != null) {
                            var maxRpm = 0F
                            var avgRpm = 0F
                            var maxResistance = 0F
                            var avgResistance = 0F
                            // One pass builds both curves keyed by t and tracks maxima and running
                            // sums; for example, rp values 60 and 80 give a max of 80, a sum of
                            // 140 and an average of 70.
                            for (content in recordContentList) {
                                // 构造数据
                                rpmGraph.add(CurveView.Item(content.t, content.rp))
                                resistanceGraph.add(CurveView.Item(content.t, content.re.toFloat()))

                                if (maxRpm < content.rp)
                                    maxRpm = content.rp

                                if (maxResistance < content.re)
                                    maxResistance = content.re.toFloat()

                                avgRpm += content.rp
                                avgResistance += content.re.toFloat()
                            }

                            mBinding.tvMaxRpm.text = "${maxRpm.roundToInt()}"
                            mBinding.tvMaxResistance.text =
                                String.format(maxResistance, 1)

                            // An empty list makes 0F/0 NaN, and roundToInt throws on NaN. The
                            // outer catch then leaves the average texts and both curves unset,
                            // while the max texts already show zero.
                            mBinding.tvAvgRpm.text =
                                "${(avgRpm / recordContentList.size).roundToInt()}"
                            mBinding.tvAvgResistance.text =
                                String.format(avgResistance / recordContentList.size, 0)

                            mBinding.graphRpm.setValue(rpmGraph)
                            mBinding.graphResistance.setValue(resistanceGraph)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Pushes the title bar below the status bar, which the fullscreen layout flags would
        // otherwise let it overlap.
        val titleNavParams = mBinding.titleNavView.layoutParams as LinearLayout.LayoutParams
        titleNavParams.topMargin = BarUtils.getStatusBarHeight()
        mBinding.titleNavView.layoutParams = titleNavParams
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }

            @StatisticAfter(
                eventId = "A006009",
                keys = ["share_record"],
                values = ["share"]
            )
            override fun onRightNavClicked(view: View) {
                // Nothing is shared until the record has loaded.
                val data = mViewModel.mRecordResult.value ?: return
                // Uses the same index the preview shows, so the shared image matches it; an
                // unloaded list or a -1 index gives "".
                val shareUrl = mViewModel.mEllipticShareImageList.value?.getOrNull(mSelectedShareIndex)?:""
                // The record goes through the shared Global field rather than the route extras;
                // only the image URL travels as an extra.
                Global.shareRecordResult = data
                ARouter.getInstance()
                    .build(RouteTable().buildMotionShare())
                    .withString("EXTRA_SHARE_IMAGE_URL", shareUrl)
                    .navigation()
            }
        })


        // Completion needs no action because results arrive through mEllipticShareImageList.
        mViewModel.getShareImgList().subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

        mViewModel.mEllipticShareImageList.observe(this) {
            // floor(random × size) gives an index from 0 to size−1; for example, size 4 and random
            // 0.6 give 2. A null or empty list gives 0, and getOrNull then returns null, so an
            // empty URL is passed along with the default share placeholder.
            mSelectedShareIndex = Math.floor(Math.random() * (it?.size ?: 0)).toInt()
            val url = it?.getOrNull(mSelectedShareIndex) ?: ""
            mBinding.shareImage.displayImage(
                url,
                com.nornelor.feature.base.R.mipmap.bg_slide_default_share
            )
        }
    }

    /**
     * Closes the page directly, with no other back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The body is empty; the event id and the page_type pair sit in the annotation, and the
     * remaining fields come from getStatisticParams.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["exercise_rocord_page"])
    private fun statisticPageView() {
    }

    override fun onStart() {
        super.onStart()
        // On the first start the record is not loaded yet, so the load's onComplete sends the
        // first event; later starts with a loaded record send it again here.
        if (mViewModel.mRecordResult.value != null) {
            statisticPageView()
        }
    }

    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {

        val params = HashMap<String, Any>()
        // Only "A000001" gets fields, and any other event id returns an empty map; course_id is ""
        // when the record or its course id is missing.
        when(eventID) {
            "A000001" -> {
                params["device_name"] = "elliptical"
                params["record_id"] = mSeqNum
                params["course_id"] = mViewModel.mRecordResult.value?.course_id ?: ""
            }
        }
        return params
    }
}
