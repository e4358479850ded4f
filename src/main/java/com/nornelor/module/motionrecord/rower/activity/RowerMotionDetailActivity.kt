/*
 * Shows one rowing workout record. It requests the record and the share settings through two view
 * models, then fills the cover, dashboard, stroke-rate, resistance and per-kilometre pace sections
 * when the record LiveData emits. The record_detail JSON is walked once to build chart points,
 * maxima and 1000-metre splits, which feed the curve views and an inline RecyclerView adapter. A
 * share-mode LiveData drives adding or removing ShareFragment and switching the status bar
 * styling, and the back key leaves share mode before it finishes the activity. createShareBitmap
 * briefly changes a few views, renders the scroll content to a bitmap off the main thread, then
 * restores them.
 */
package com.nornelor.module.motionrecord.rower.activity

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.convertView2Picture
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.format
import com.nornelor.feature.base.secondsToString
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.record.RecordResult
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityMotionRowerDetailBinding
import com.nornelor.module.motionrecord.databinding.RRowerPaceLayoutItemBinding
import com.nornelor.module.motionrecord.evaluate.EvaluateManager
import com.nornelor.module.motionrecord.fragment.ShareFragment
import com.nornelor.module.motionrecord.fragment.ShareInterface
import com.nornelor.module.motionrecord.vmodel.MotionDetailVModel
import com.nornelor.module.motionrecord.vmodel.MotionShareVModel
import com.obsanex.view.curve.CurveViewV2
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class RowerMotionDetailActivity : BaseViewBindingActivity<ActivityMotionRowerDetailBinding>(),ShareInterface {
    /**
     * JvmField exposes this as a plain public field with no getter or setter; the record observer
     * reads it, and only the values 1 and 2 trigger the evaluate dialog.
     */
    @JvmField
    var mPlayFinished = 0
    /**
     * Record id sent with the detail request and with page-view statistics; it stays empty unless
     * it is set before onCreate reads it.
     */
    @JvmField
    var mSeqNum = ""

    /**
     * Lazy, so the ViewModelProvider lookup happens on first use inside onCreate, when the
     * activity can provide a ViewModelStore.
     */
    private val mDetailViewModel by lazy {
        ViewModelProvider(this).get(MotionDetailVModel::class.java)
    }

    private val mShareViewModel by lazy {
        ViewModelProvider(this).get(MotionShareVModel::class.java)
    }
    /**
     * Built during field initialisation, before onCreate runs, and used only from the record
     * observer.
     */
    private val mEvaluateMgr = EvaluateManager(this)

    override fun initStatusBar() {
        setImageSystemUiStyle()
    }

    /**
     * Cover style: the layout flags let content draw behind the transparent status bar, so the
     * cover image reaches the top edge while the navigation bar stays white.
     */
    private fun setImageSystemUiStyle(){
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }

    /**
     * Title style: replacing the flags drops the fullscreen layout and asks for dark status bar
     * icons, which stay readable on the white bar under the title nav.
     */
    private fun setTitleSystemUiStyle(){
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so any routed values are in place before the base class sets
        // up the view and before mSeqNum is read below.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Must run before the share-mode observer is attached, so a ShareFragment restored by the
        // system is taken out first.
        initFragment(savedInstanceState)
        initScrollTitleFadeIn()

        mBinding.rowerDetailLayout.titleNavView.setOnNavClickListener(object :
            OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }
        })

        mBinding.rowerDetailLayout.coverLayout.ivNavBack.setOnClickListener {
            onBackPressed()
        }

        mBinding.rowerDetailLayout.paceLayout.ivQuestionMark.setOnClickListener {
            showQuestionMarkWindow()
        }
        mBinding.rowerDetailLayout.paceLayout.paceRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Adds an 8 dp gap below every pace row.
        mBinding.rowerDetailLayout.paceLayout.paceRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = ConvertUtils.dp2px(8f)
            }
        })

        // Errors are only printed; the detail page renders even if this settings request fails.
        mShareViewModel.getCommonSetting().subscribe(object: CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })

        // The statistic fires only on completion, because getStatisticParams reads course_id from
        // the loaded record.
        mDetailViewModel.loadRecordDetail("4", seqNum = mSeqNum).subscribe(object :
            CompletableObserver {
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

        // Null results are ignored; every other emission refreshes all sections, so a second
        // emission rebuilds charts and the pace adapter from scratch.
        mDetailViewModel.mRecordResult.observe(this, Observer<RecordResult?> {
            it?.let { result ->
                val courseID = result.course_id ?: ""
                // The dialog needs a non-empty course id; mPlayFinished 1 maps to the argument "2"
                // and 2 maps to "3", and other values show nothing.
                if (courseID.isNotEmpty() && (mPlayFinished == 1 || mPlayFinished == 2)) {
                    mEvaluateMgr.showEvaluateDialog(courseID, if (mPlayFinished == 1) "2" else "3")
                }
                mBinding.rowerDetailLayout.titleNavView.setTitle(result.name)
                mBinding.rowerDetailLayout.dashboardLayout.userAvatar.displayAvatarImage(result.user_info?.avatar_uri ?: "")
                mBinding.rowerDetailLayout.dashboardLayout.nickName.text = result.user_info?.nickname ?: ""
                // time_number holds seconds, so it is multiplied by 1000 to get the milliseconds
                // Date expects; for example 1700000000 becomes 1700000000000 ms.
                if(!StringUtils.isEmpty(result.time_number)) {
                    mBinding.rowerDetailLayout.dashboardLayout.motionDate.text =
                        Date(result.time_number!!.toLong() * 1000).format("yyyy/MM/dd HH:mm")
                }

                // Only play_type 4 fills the sections; any other type leaves the layout as
                // inflated.
                when (result.play_type) {
                    4  -> {
                        when (result.game_type) {
                            // Game types 1 and 2 share the course layout, which shows the course
                            // title and tags from single_course_info.
                            1,
                            2 -> {
                                mBinding.rowerDetailLayout.coverLayout.run {
                                    freeModeDesc.visibility = View.GONE
                                    courseModeDesc.visibility = View.VISIBLE
                                    tvMotionName.text = result.single_course_info?.title ?: ""
                                    // With no course_tag the whole cover root is hidden rather
                                    // than showing empty tag fields.
                                    result.single_course_info?.course_tag?.let { tag ->
                                        tvMotionType.text = tag.motion_type
                                        tvDifficultyLevel.text = tag.difficulty_level
                                        tvCourseDuration.text = getString(R.string.r_minute_duration, result.single_course_info?.duration_to_minutes ?: "")
                                    } ?: run { root.visibility = View.GONE }
                                }
                                mBinding.rowerDetailLayout.dashboardLayout.run {
                                    tvCalorie.text = result.calorie.toString()
                                    tvDuration.text = result.duration_format
                                    tvDistance.text = result.distance_format
                                    tvSpmCount.text = result.success_cnt.toString()
                                }
                            }
                            //自由模式
                            3 -> {
                                mBinding.rowerDetailLayout.coverLayout.run {
                                    freeModeDesc.visibility = View.VISIBLE
                                    courseModeDesc.visibility = View.GONE
                                    tvMotionName.text = result.name
                                }
                                mBinding.rowerDetailLayout.dashboardLayout.run {
                                    tvCalorie.text = result.calorie.toString()
                                    tvDuration.text = result.duration_format
                                    tvDistance.text = result.distance_format
                                    tvSpmCount.text = result.success_cnt.toString()
                                }
                            }
                            else             -> {}
                        }
                        // Any exception while building the charts is caught here, so a malformed
                        // record leaves the chart and pace sections blank instead of crashing.
                        try {
                            var maxSpeed = 0f
                            var minPace = Int.MAX_VALUE
                            var maxResistance = 0f
                            // Distance boundary of the next split in metres; it moves up by 1000
                            // every time a split is recorded.
                            var paceDistance = 1000
                            // Time of the previous split boundary, subtracted from each new
                            // boundary time to give a split's duration.
                            var lastPaceSeconds = 0
                            val arrSpeed: ArrayList<CurveViewV2.Item> = ArrayList()
                            val arrResistance: ArrayList<CurveViewV2.Item> = ArrayList()
                            val paceList: ArrayList<PaceChange> = ArrayList()
                            var detailList: List<DetailContent>? = null
                            try {
                                // record_detail arrives either as an object whose data field holds
                                // the samples or as a bare array of samples; a parse failure
                                // leaves detailList null and skips everything below.
                                detailList = if (JSON.parse(result.record_detail) is JSONObject) {
                                    val content: Content = JSON.parseObject(result.record_detail, Content::class.java)
                                    content.data
                                } else JSON.parseArray(result.record_detail, DetailContent::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (detailList != null) {
                                detailList.forEachIndexed { index, d ->
                                    val i = index
                                    arrSpeed.add(CurveViewV2.Item(d.t, d.sr))
                                    arrResistance.add(CurveViewV2.Item(d.t, d.re.toFloat()))
                                    if (maxSpeed < d.sr) {
                                        maxSpeed = d.sr
                                    }
                                    // Samples whose sp is below 1 are ignored, so zero readings
                                    // cannot become the best pace.
                                    if (1 <= d.sp && d.sp < minPace) {
                                        minPace = d.sp
                                    }
                                    if (maxResistance < d.re) {
                                        maxResistance = d.re.toFloat()
                                    }
                                    if (d.re > 0) {
                                    }
                                    // A full split ends at the last sample before the boundary is
                                    // crossed. For example, with samples (t 100, d 990), (t 110, d
                                    // 1010), (t 150, d 1500): at index 1 the previous sample gives
                                    // a 1000 m split lasting 100 s, and the boundary becomes 2000.
                                    // Because the boundary moves once per sample, a single jump
                                    // past two boundaries records only one split.
                                    if (d.d > paceDistance) {
                                        val prevD = detailList.getOrNull(i - 1)
                                        if (prevD != null) {
                                            val pace =
                                                PaceChange(1000, prevD.t - lastPaceSeconds, prevD.t, 0)
                                            paceList.add(pace)
                                            lastPaceSeconds = prevD.t
                                            paceDistance += 1000
                                        }
                                    } else if (i == detailList.size - 1) {
                                        val prevD = detailList.getOrNull(i)
                                        if (prevD != null) {
                                            val pace =
                                                PaceChange(d.d - (paceDistance - 1000), prevD.t - lastPaceSeconds, prevD.t, 0)
                                            paceList.add(pace)
                                            lastPaceSeconds = prevD.t
                                            paceDistance += 1000
                                        }
                                    }
                                }
                                // Each split's percent is its duration relative to the slowest
                                // split; durations of 100 s and 50 s give 100 and 50. When every
                                // duration is 0, percent is left as constructed.
                                var maxSeconds = 0
                                paceList.forEach { p ->
                                    if (p.duration > maxSeconds) maxSeconds = p.duration
                                }
                                if (maxSeconds > 0) {
                                    paceList.forEach { p -> p.percent = (p.duration.toFloat() / maxSeconds * 100).roundToInt() }
                                }
                                try {
                                    mBinding.rowerDetailLayout.spmLayout.tvMaxSpm.text = maxSpeed.roundToInt().toString()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                try {
                                    // Average strokes per minute is success_cnt * 60 / duration in
                                    // seconds; 300 strokes over 600 s gives 30. A duration of zero
                                    // or less leaves the text unset.
                                    if (!StringUtils.isSpace(result.duration)){
                                        val duration = result.duration!!.toFloat()
                                        if (duration > 0){
                                            mBinding.rowerDetailLayout.spmLayout.tvAvgSpm.text = ( result.success_cnt * 60 / duration).roundToInt().toString()
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                mBinding.rowerDetailLayout.spmLayout.graphSpm.setValue(arrSpeed)
                                mBinding.rowerDetailLayout.resistanceLayout.graphResistance.setValue(arrResistance)
                                // Still Int.MAX_VALUE means no sample had sp of 1 or more, so the
                                // best-pace text is left unset.
                                if (minPace < Int.MAX_VALUE) {
                                    mBinding.rowerDetailLayout.paceLayout.tvMaxPace.setText((minPace * 2).secondsToString())
                                }
                                if (!StringUtils.isSpace(result.duration) && !StringUtils.isSpace(result.distance)) {
                                    try {
                                        //计算公式：平均配速=持续时间（秒）/运动距离（千米）
                                        val duration = result.duration!!.toFloat()
                                        // Distance arrives in metres and is turned into
                                        // kilometres; for example 600 s over 2000 m is 600 / 2 =
                                        // 300 s per kilometre.
                                        val distance = (result.distance?.toFloat() ?: 0f) / 1000
                                        if (distance > 0) {
                                            val paceTimer = duration / distance
                                            mBinding.rowerDetailLayout.paceLayout.tvAvgPace.text = paceTimer.roundToInt().secondsToString()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // A fresh adapter captures this run's paceList, so rows always
                                // reflect the latest record emission.
                                mBinding.rowerDetailLayout.paceLayout.paceRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                                        val itemView = LayoutInflater.from(this@RowerMotionDetailActivity)
                                            .inflate(R.layout.r_rower_pace_layout_item, parent, false)
                                        return object : RecyclerView.ViewHolder(itemView) {}
                                    }

                                    override fun getItemCount(): Int = paceList.size

                                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                                        val item = paceList[position]
                                        // Binding is redone on every bind because the holder is
                                        // anonymous and keeps no binding of its own.
                                        val itemBinding = RRowerPaceLayoutItemBinding.bind(holder.itemView)
                                        // Rows are numbered from 1, one per split in order, so the
                                        // partial tail split gets the last number.
                                        itemBinding.paceDistance.text = (position + 1).toString()
                                        itemBinding.paceDuration.text = item.duration.secondsToString()
                                        itemBinding.progressBar.progress = item.percent
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
        // A null QR code URL is ignored, and the download image keeps whatever it showed before.
        mShareViewModel.mQrCode.observe(this, Observer { url ->
            url?.let {
                mBinding.rowerDetailLayout.layoutQrcodeDownload.ivDownloadQrcode.displayImage(url)
            }
        })

        // Completion is ignored here; the result comes through mRowerShareImage below.
        mDetailViewModel.getShareImgList().subscribe(object : CompletableObserver{
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
        mDetailViewModel.mRowerShareImage.observe(this, Observer {
            // The default share mipmap is passed as the placeholder for the image load.
            mBinding.rowerDetailLayout.coverLayout.shareImage.displayImage(it,com.nornelor.feature.base.R.mipmap.bg_slide_default_share)
        })
        // True shows the share fragment with the white title bar style. False removes it and
        // restores the style that matches the current scroll position, since the cover style is
        // correct only at the top.
        mDetailViewModel.mShareMode.observe(this, Observer {
            if (it == true){
                showShareFragment()
                setTitleSystemUiStyle()
            }else{
                removeShareFragment()
                setTitleNavFadeIn(mBinding.rowerDetailLayout.scrollView.scrollY)
            }
            // Once the record has loaded, each mode switch counts another page view, and its
            // page_type reflects the new mode.
            if ( mDetailViewModel.mRecordResult.value != null){
                statisticPageView()
            }
        })
        // An object expression, rather than a lambda, gives the StatisticAfter annotation a
        // declared onClick method to sit on.
        mBinding.rowerDetailLayout.btnShareRecord.setOnClickListener(object : View.OnClickListener {
            @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["share"])
            override fun onClick(view: View) {
                // postValue hands the change to the main thread later, so the share-mode observer
                // runs after this click returns.
                mDetailViewModel.mShareMode.postValue(true)
            }
        })
    }

    override fun onBackPressed() {
        // While sharing, back only leaves share mode; the activity finishes only from the normal
        // detail page.
        if(mDetailViewModel.mShareMode.value == true){
            onBackSharePage()
        }else{
            finish()
        }
    }

    private var mShareFragment: Fragment? = null
    /**
     * The "share" tag is what initFragment looks up after recreation. The null and isAdded check
     * keeps repeated true emissions from stacking fragments.
     */
    private fun showShareFragment(){
        val ft = supportFragmentManager.beginTransaction()
        //只有未添加时才添加分享fragment
        if (mShareFragment == null || !mShareFragment!!.isAdded) {
            mShareFragment = ShareFragment()
            ft.add(R.id.fragment_container, mShareFragment!!, "share")
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the cost of it not being restored.
        ft.commitAllowingStateLoss()
    }

    private fun removeShareFragment(){
        val ft = supportFragmentManager.beginTransaction()
        // The transaction is committed even when nothing was removed; an empty commit has no
        // effect.
        if (mShareFragment != null && mShareFragment!!.isAdded) {
            ft.remove(mShareFragment!!)
        }
        ft.commitAllowingStateLoss()
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        //系统重启恢复
        if (savedInstanceState != null){
            mShareFragment = supportFragmentManager.findFragmentByTag("share")
            if (mShareFragment != null && mShareFragment!!.isAdded){
                val ft = supportFragmentManager.beginTransaction()
                ft.remove(mShareFragment!!)
                ft.commitAllowingStateLoss()
            }
        }
    }

    private var mShareBitmap: Bitmap? = null
    override fun createShareBitmap(): Single<Bitmap> {
        // The back arrow and question mark are hidden and the QR download block is shown so that
        // only these appear in the rendered picture.
        mBinding.rowerDetailLayout.coverLayout.ivNavBack.visibility = View.GONE
        mBinding.rowerDetailLayout.layoutQrcodeDownload.root.visibility = View.VISIBLE
        mBinding.rowerDetailLayout.paceLayout.ivQuestionMark.visibility = View.GONE
        // The 200 ms delay leaves time for the visibility changes to be laid out before capture.
        // delay runs on RxJava's computation scheduler, so the view is rendered off the main
        // thread.
        return Single.create<Boolean> {
                emitter ->
                emitter.onSuccess(true)
            }
            .observeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .flatMap {
                Single.create<Bitmap> {
                    emitter ->
                    emitter.onSuccess(mBinding.rowerDetailLayout.scrollViewContent.convertView2Picture())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                mBinding.rowerDetailLayout.coverLayout.ivNavBack.visibility = View.VISIBLE
                mBinding.rowerDetailLayout.layoutQrcodeDownload.root.visibility = View.GONE
                mBinding.rowerDetailLayout.paceLayout.ivQuestionMark.visibility = View.VISIBLE
            }
    }
    
    private fun showQuestionMarkWindow(){
        val questionMarkView = layoutInflater.inflate(R.layout.r_rower_question_mark_window, null, false)
        // The last argument makes the popup focusable, sized 307 by 214 dp.
        val popWindow = PopupWindow(questionMarkView, ConvertUtils.dp2px(307f), ConvertUtils.dp2px(214f), true)
        val location = IntArray(2)
        mBinding.rowerDetailLayout.paceLayout.ivQuestionMark.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // The popup is anchored to the screen's top-end corner, inset 10 dp from the end, and
        // placed 88 dp above the top of the question mark icon.
        popWindow.showAtLocation(mBinding.rowerDetailLayout.paceLayout.ivQuestionMark, Gravity.END or Gravity.TOP, ConvertUtils.dp2px(10f), y - ConvertUtils.dp2px(88f))
    }

    private fun initScrollTitleFadeIn(){
        // View.setOnScrollChangeListener exists only from API 23. Below that the title never fades
        // in on scroll and changes only through the share-mode observer.
        if (Build.VERSION.SDK_INT >= 23){
            mBinding.rowerDetailLayout.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                setTitleNavFadeIn(scrollY)
            }
        }
    }

    private fun setTitleNavFadeIn(scrollY: Int){
        // At the very top the cover's own back arrow and the transparent bar are used. Any scroll
        // swaps in the title nav with a white bar, so exactly one back control is visible.
        if (scrollY <= 0){
            mBinding.rowerDetailLayout.titleNavView.visibility = View.GONE
            mBinding.rowerDetailLayout.coverLayout.ivNavBack.visibility = View.VISIBLE
            setImageSystemUiStyle()
        }else{
            mBinding.rowerDetailLayout.titleNavView.visibility = View.VISIBLE
            mBinding.rowerDetailLayout.coverLayout.ivNavBack.visibility = View.GONE
            setTitleSystemUiStyle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRecycled check stops a second recycle of an already freed bitmap.
        if (mShareBitmap != null && !mShareBitmap!!.isRecycled){
            mShareBitmap?.recycle()
        }
    }

    /**
     * Has no body; the page-view event is tied to its StatisticAfter annotation, and its
     * parameters come from getStatisticParams.
     */
    @StatisticAfter(eventId = "A000001")
    private fun statisticPageView(){
    }

    /**
     * Only event A000001 gets parameters; every other event id, including A006009, gets an empty
     * map. page_type follows the current share mode, and course_id is empty until the record
     * loads.
     */
    override fun getStatisticParams(
        eventID: String,
        vararg args: Any
    ): Map<String, Any> {

        val params: MutableMap<String, Any> = HashMap()
        if (eventID == "A000001") {
            params["page_type"] = if (mDetailViewModel.mShareMode.value == true) "exercise_rocord_share_page" else "exercise_rocord_page"
            params["device_name"] = "rower"
            params["record_id"] = mSeqNum
            params["course_id"] = mDetailViewModel.mRecordResult.value?.course_id ?: ""
        }
        return params
    }

    /**
     * Posting false makes the share-mode observer remove the fragment and restore the title
     * styling by scroll position.
     */
    @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["return"])
    private fun onBackSharePage() {
        mDetailViewModel.mShareMode.postValue(false)
    }
}
