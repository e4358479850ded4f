/*
 * Shows a leaderboard for one rank type at a time: the first three entries fill a podium header,
 * later entries go to a paged list, and a separate panel shows the current user's own entry. The
 * rank types come from the fragment arguments, and picking one in a popup sets rankType on the
 * fragment-scoped RankListVModel, whose observer starts a fresh load. loadData asks the view model
 * for a page but only uses the Boolean result to drive pull-to-refresh and the load-more footer.
 * The rows themselves arrive through the view model's userList and userRank LiveData, which this
 * fragment observes. Each figure is read from the field that matches the current rank type code,
 * and values of 10000 or more are scaled down with a matching unit. Statistic params come from the
 * tab held by the activity-scoped RankActivityVModel.
 */
package com.nornelor.module.motionrecord.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.AwardingPlatformLayoutBinding
import com.nornelor.module.motionrecord.databinding.FragmentRankListBinding
import com.nornelor.module.motionrecord.vmodel.RankActivityVModel
import com.nornelor.module.motionrecord.vmodel.RankListVModel
import com.obsanex.view.format
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Implements StatisticAbility so that getStatisticParams can supply params for the event id that
 * both onStart and onFragmentVisible carry.
 */
internal class RankListFragment : BaseViewBindingFragment<FragmentRankListBinding>(),
    StatisticAbility {

    /**
     * Assigned in initUserAdapter. The loadData callbacks and the userList observer both use it,
     * so it must be set before either can run.
     */
    private lateinit var rankAdapter: RankAdapter
    /**
     * Filled in onCreate from the arguments and only read afterwards. Index 0 is the default
     * selection, and positions in the popup index straight into it.
     */
    private val rankTypeList = mutableListOf<RankTypeItem>()
    /**
     * Inflated in onCreate before any view exists, then added as the list header in
     * initUserAdapter. It holds the three podium slots and the rank type switch, and every access
     * to it is null-safe.
     */
    private var awardingBinding: AwardingPlatformLayoutBinding? = null

    /**
     * Scoped to this fragment. It owns rankType, userList and userRank, and the same instance is
     * handed to RankAdapter.
     */
    internal val mRankVModel by lazy {
        ViewModelProvider(this)[RankListVModel::class.java]
    }
    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance. Only
     * tabItem is read here, for statistics.
     */
    private val mRankActivityVmode by lazy {
        ViewModelProvider(requireActivity())[RankActivityVModel::class.java]
    }

    /**
     * Rebuilt on every click of the switch, so it always refers to the adapter of the last popup
     * opened. The rankType observer notifies it so the highlight moves.
     */
    private var mRankTypeAdapter: BaseQuickAdapter<RankTypeItem, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no list under this key, rankTypeList stays empty, the
        // switch stays hidden and no rank type is ever selected here.
        arguments?.let {
            val rankTypes = it.getParcelableArrayList<RankTypeItem>("rankTypeList")
            rankTypes?.forEach { type ->
                rankTypeList.add(type)
            }
        }
        if (awardingBinding == null) {
            // Inflated with the fragment's inflater and no parent; the ranking adapter becomes its
            // parent once it is added as a header.
            awardingBinding = AwardingPlatformLayoutBinding.inflate(layoutInflater)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the spinner colour used while refreshing.
        mBinding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF7514"))
        // A pull reloads from the first page. loadData clears the spinner in both its success and
        // error callbacks.
        mBinding.refreshLayout.setOnRefreshListener {
            loadData(true)
        }
        // The observers are attached before initRankType selects the first type. LiveData only
        // delivers values once the view lifecycle is started, and by then initUserAdapter has
        // already assigned rankAdapter.
        observeUserRank()
        observeUserList()
        initRankType()
        initUserAdapter()
    }

    /**
     * Wires up the rank type switch and its popup, selects the first type and observes rankType,
     * so that every change of selection reloads page one.
     */
    private fun initRankType() {
        // With a single type there is nothing to switch to, so the switch is hidden; with no types
        // it is hidden as well.
        awardingBinding?.switchRankType?.isVisible = rankTypeList.size > 1
        awardingBinding?.switchRankType?.setOnClickListener {
            // Each click builds a new popup view, list and adapter; nothing from an earlier popup
            // is reused.
            val view = layoutInflater.inflate(R.layout.popup_rank_type, null, false)
            // The popup wraps its content, and the final true makes it focusable.
            val popupWindow = PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            val rankTypeRecycler = view.findViewById<RecyclerView>(R.id.rank_type_list)
            rankTypeRecycler.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The adapter is built over rankTypeList, so the positions reported by the click
            // listener below match indices in rankTypeList.
            mRankTypeAdapter = object : BaseQuickAdapter<RankTypeItem, BaseViewHolder>(
                R.layout.popup_rank_type_item, rankTypeList
            ) {
                // The highlight is decided when a row binds, by comparing it with the live
                // rankType value, so a full notify in the observer is enough to move it.
                override fun convert(holder: BaseViewHolder, item: RankTypeItem) {
                    (holder.itemView as? TextView)?.text = item.title
                    // 高亮当前选中的榜单类型
                    holder.itemView.isSelected = item == mRankVModel.rankType.value
                }
            }
            rankTypeRecycler.adapter = mRankTypeAdapter
            // Choosing the type that is already selected still sets the value. LiveData dispatches
            // that as well, so the list reloads from page one.
            mRankTypeAdapter?.setOnItemClickListener { _, _, position ->
                val rankType = rankTypeList[position]
                mRankVModel.rankType.value = rankType
                popupWindow.dismiss()
            }
            // Anchored below the switch and offset down by 12 dp, converted to pixels.
            popupWindow.showAsDropDown(awardingBinding?.switchRankType, 0, ConvertUtils.dp2px(12f))
        }
        // Every view creation selects the first type again, even if the fragment-scoped view model
        // still holds a different type from a previous view.
        if (rankTypeList.isNotEmpty()) {
            mRankVModel.rankType.value = rankTypeList[0]
        }
        // A null value is ignored. Otherwise the popup rows are rebound and the switch label is
        // updated to the new title.
        mRankVModel.rankType.observe(viewLifecycleOwner) {
            it ?: return@observe
            mRankTypeAdapter?.notifyDataSetChanged()
            awardingBinding?.switchRankType?.text = it.title
            // Posting defers the spinner and the request until after the current pass;
            // loadData(true) then replaces the list starting from the first page.
            mBinding.refreshLayout.post {
                mBinding.refreshLayout.isRefreshing = true
                loadData(true)
            }
        }
    }

    /**
     * Requests one page for the current rank type: init true asks for the first page, false for
     * the next one. The Boolean result only steers the spinner and the footer.
     */
    private fun loadData(init: Boolean) {
        // An empty string is sent when no rank type has been selected.
        mRankVModel.fetchRankList(init, mRankVModel.rankType.value?.rankType ?: "")
            .subscribe(object : SingleObserver<Boolean> {
                // The subscription is handed to addSubscription from the base fragment.
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // true means more pages may follow, so the footer returns to its idle state. false
                // shows the end view, which also stops the scroll trigger set up in
                // initUserAdapter.
                override fun onSuccess(t: Boolean) {
                    mBinding.refreshLayout.isRefreshing = false
                    if (t) {
                        rankAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        rankAdapter.loadMoreModule.loadMoreEnd()
                    }
                }

                // On error the spinner stops and the footer switches to its fail view.
                override fun onError(e: Throwable) {
                    mBinding.refreshLayout.isRefreshing = false
                    rankAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * Builds the ranking list: the podium header, a custom load-more footer, scroll-driven paging
     * and an empty view.
     */
    private fun initUserAdapter() {
        mBinding.rankList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.rankList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                Color.parseColor("#F0F0F0")
            )
        )
        // RankAdapter is given the same view model that this fragment observes.
        rankAdapter = RankAdapter(mRankVModel)
        // The podium binding from onCreate becomes the list header; if it were null, the list
        // would have no podium.
        awardingBinding?.root?.let {
            rankAdapter.addHeaderView(it)
        }
        // Automatic loading is turned off, so a page is requested only through the list's
        // setOnLoaderMore callback below.
        rankAdapter.loadMoreModule.isAutoLoadMore = false
        // Clicking the end view does not request another page.
        rankAdapter.loadMoreModule.enableLoadMoreEndClick = false
        // Each method returns the view for one footer state, taken by id from the library's stock
        // load-more layout.
        rankAdapter.loadMoreModule.loadMoreView = object : BaseLoadMoreView() {
            override fun getRootView(parent: ViewGroup): View =
                LayoutInflater.from(parent.context).inflate(
                    com.chad.library.R.layout.brvah_quick_view_load_more, parent, false
                )

            override fun getLoadingView(holder: BaseViewHolder): View =
                holder.getView(com.chad.library.R.id.load_more_loading_view)

            override fun getLoadComplete(holder: BaseViewHolder): View =
                holder.getView(com.chad.library.R.id.load_more_load_complete_view)

            override fun getLoadEndView(holder: BaseViewHolder): View =
                holder.getView(com.chad.library.R.id.load_more_load_end_view)

            override fun getLoadFailView(holder: BaseViewHolder): View =
                holder.getView(com.chad.library.R.id.load_more_load_fail_view)
        }
        // Runs when the module enters its loading state, which loadMoreToLoading below switches it
        // to; passing false requests the next page.
        rankAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData(false)
        }
        // setOnLoaderMore is the list widget's own trigger. Once loadData has reported the end,
        // later triggers are ignored, so the last page is never requested again.
        mBinding.rankList.setOnLoaderMore {
            if (rankAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                rankAdapter.loadMoreModule.loadMoreToLoading()
            }
        }
        // The adapter is attached only after the header, the footer and both paging hooks are in
        // place.
        mBinding.rankList.adapter = rankAdapter

        // The adapter shows this layout below the podium header while its data is empty.
        rankAdapter.setEmptyView(com.nornelor.feature.base.R.layout.b_default_empty_view)
        rankAdapter.headerWithEmptyEnable = true
    }

    /**
     * Both lifecycle overrides only call super; they exist to carry the event id that
     * getStatisticParams handles.
     */
    @StatisticAfter(eventId = "A000001")
    override fun onStart() {
        super.onStart()
    }

    @StatisticAfter(eventId = "A000001")
    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    /**
     * Any event id other than the one handled below gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        val params = hashMapOf<String, Any>()
        if (eventID == "A000001") {
            // The tab value comes from the activity-scoped view model. An unknown or null tab
            // reports an empty page_type.
            params["page_type"] = when (mRankActivityVmode.tabItem.value) {
                "TAB_BIKE" -> "ranking_bike_page"
                "TAB_ELLIPTIC" -> "ranking_elliptical_page"
                "TAB_ROWER" -> "ranking_rower_page"
                "TAB_SKATE" -> "ranking_slide_page"
                "TAB_ALL" -> "ranking_total_page"
                else -> ""
            }
        }
        // The caller receives the map as built, including the empty page_type case.
        return params
    }

    /**
     * Fills the three podium slots from the first three entries and passes the remaining entries
     * to rankAdapter.
     */
    private fun observeUserList() {
        mRankVModel.userList.observe(viewLifecycleOwner) {
            // A null list leaves the podium and the list unchanged. An empty list hides all three
            // slots and empties the list.
            it ?: return@observe
            if (it.isNotEmpty()) {
                // Slot one shows entry 0. Its figure follows the rank type selected when the list
                // arrives, which is not necessarily the one the request was made for.
                val rank = it[0]
                awardingBinding?.rankContent1User?.visibility = View.VISIBLE
                awardingBinding?.nickname1?.text = rank.user_info.nickname
                when (mRankVModel.rankType.value?.rankType ?: "") {
                    "2" -> {
                        // Code 2 reads skis_total_skis_times. From 10000 up the value is divided
                        // by 10000 and paired with the wan unit, so 25000 shows 2.5; 9999 stays
                        // 9999 with the kilo count unit.
                        val count = rank.skis_total_skis_times
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        // Hands the scaled float, together with 2, to the format extension
                        // imported from the view package.
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_count_unit)
                        } else {
                            getString(R.string.r_kilo_count_unit)
                        }
                    }

                    "3" -> {
                        // Code 3 reads skis_total_calorie and uses the calorie units, with the
                        // same 10000 threshold.
                        val count = rank.skis_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "4" -> {
                        // Distances go through toFloat. A null field gives 0f, and any exception
                        // from the conversion is printed and also gives 0f, so the slot shows zero
                        // instead of crashing.
                        val count = try {
                            rank.bicycle_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        // count is already a Float, so it is scaled directly: 12345 becomes 1.2345
                        // with the wan distance unit.
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "5" -> {
                        // Code 5 reads bicycle_total_calorie with the calorie units.
                        val count = rank.bicycle_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "6" -> {
                        // Code 6 reads elliptical_total_distance and parses it the same way as the
                        // bicycle distance, falling back to 0f.
                        val count = try {
                            rank.elliptical_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "7" -> {
                        // Code 7 reads elliptical_total_calorie.
                        val count = rank.elliptical_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "8" -> {
                        // Code 8 reads rower_total_distance, with the same null and exception
                        // fallback to 0f.
                        val count = try {
                            rank.rower_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "9" -> {
                        // Code 9 reads rower_total_calorie.
                        val count = rank.rower_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    else -> {
                        // Any other code, including the empty string used when nothing is
                        // selected, shows total_duration with the duration units.
                        val count = rank.total_duration
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent1?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit1?.text = if (count >= 10000) {
                            getString(R.string.r_wan_duration_unit)
                        } else {
                            getString(R.string.r_duration_unit)
                        }
                    }
                }
                // The avatar is set after the figure, whatever the rank type.
                awardingBinding?.avatarImg1?.displayImage(rank.user_info.avatar_uri)
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the other podium slots
                // keep their positions.
                awardingBinding?.rankContent1User?.visibility = View.INVISIBLE
            }
            // Slot two needs at least two entries and shows entry 1. Its branches mirror slot one
            // but write to the views ending in 2.
            if (it.size > 1) {
                val rank = it[1]
                awardingBinding?.rankContent2User?.visibility = View.VISIBLE
                awardingBinding?.nickname2?.text = rank.user_info.nickname
                when (mRankVModel.rankType.value?.rankType ?: "") {
                    "2" -> {
                        // Code 2 again reads skis_total_skis_times; for example, 10000 exactly is
                        // scaled to 1 with the wan count unit.
                        val count = rank.skis_total_skis_times
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_count_unit)
                        } else {
                            getString(R.string.r_kilo_count_unit)
                        }
                    }

                    "3" -> {
                        val count = rank.skis_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "4" -> {
                        // A bicycle distance of 9500 stays below the threshold and shows 9500 with
                        // the kilo distance unit.
                        val count = try {
                            rank.bicycle_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "5" -> {
                        // Code 5 shows bicycle_total_calorie for entry 1.
                        val count = rank.bicycle_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "6" -> {
                        // A null elliptical distance shows 0 with the kilo distance unit.
                        val count = try {
                            rank.elliptical_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "7" -> {
                        // Code 7 shows elliptical_total_calorie for entry 1.
                        val count = rank.elliptical_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "8" -> {
                        // Same parsing fallback as slot one for rower_total_distance.
                        val count = try {
                            rank.rower_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "9" -> {
                        // Code 9 shows rower_total_calorie for entry 1.
                        val count = rank.rower_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    else -> {
                        // Durations of 10000 or more are divided by 10000, so 30000 shows 3 with
                        // the wan duration unit.
                        val count = rank.total_duration
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent2?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit2?.text = if (count >= 10000) {
                            getString(R.string.r_wan_duration_unit)
                        } else {
                            getString(R.string.r_duration_unit)
                        }
                    }
                }
                // Entry 1's avatar goes into the second slot.
                awardingBinding?.avatarImg2?.displayImage(rank.user_info.avatar_uri)
            } else {
                // Hidden when fewer than two entries arrived.
                awardingBinding?.rankContent2User?.visibility = View.INVISIBLE
            }
            // Slot three needs at least three entries and shows entry 2. Unlike the other slots,
            // it is made visible before the entry is read.
            if (it.size > 2) {
                awardingBinding?.rankContent3User?.visibility = View.VISIBLE
                val rank = it[2]
                awardingBinding?.nickname3?.text = rank.user_info.nickname
                when (mRankVModel.rankType.value?.rankType ?: "") {
                    "2" -> {
                        // Code 2 shows skis_total_skis_times for entry 2, scaled from 10000.
                        val count = rank.skis_total_skis_times
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_count_unit)
                        } else {
                            getString(R.string.r_kilo_count_unit)
                        }
                    }

                    "3" -> {
                        // Code 3 shows skis_total_calorie for entry 2.
                        val count = rank.skis_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "4" -> {
                        // Bicycle distance for entry 2, with a null field or a failed conversion
                        // giving 0.
                        val count = try {
                            rank.bicycle_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "5" -> {
                        // Code 5 shows bicycle_total_calorie for entry 2.
                        val count = rank.bicycle_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "6" -> {
                        // Elliptical distance for entry 2, using the same fallback.
                        val count = try {
                            rank.elliptical_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "7" -> {
                        // Code 7 shows elliptical_total_calorie for entry 2.
                        val count = rank.elliptical_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "8" -> {
                        // Rower distance for entry 2, using the same fallback.
                        val count = try {
                            rank.rower_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "9" -> {
                        // Code 9 shows rower_total_calorie for entry 2.
                        val count = rank.rower_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    else -> {
                        // Any other code shows total_duration for entry 2; 500 stays 500 with the
                        // plain duration unit.
                        val count = rank.total_duration
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        awardingBinding?.rankContent3?.text =
                            String.format(valueFloat, 2)
                        awardingBinding?.rankContentUnit3?.text = if (count >= 10000) {
                            getString(R.string.r_wan_duration_unit)
                        } else {
                            getString(R.string.r_duration_unit)
                        }
                    }
                }
                // Entry 2's avatar goes into the third slot.
                awardingBinding?.avatarImg3?.displayImage(rank.user_info.avatar_uri)
            } else {
                // Hidden when fewer than three entries arrived.
                awardingBinding?.rankContent3User?.visibility = View.INVISIBLE
            }
            // With three or fewer entries, the list is emptied. With five entries, indices 3 and 4
            // go to the adapter while the first three stay on the podium. The suppression lets
            // this module assign data, whose setter is not visible from here.
            // 前三名显示在领奖台，其余进入列表
            @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
            rankAdapter.setList(it.filterIndexed { index, _ -> index >= 3 })
            // A full notify rebinds every row, header included.
            rankAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the current user's own ranking panel when the view model holds one with a positive
     * rank_index.
     */
    private fun observeUserRank() {
        mRankVModel.userRank.observe(viewLifecycleOwner) {
            // A null value or a rank_index of 0 or less hides the whole panel with GONE, unlike
            // the podium slots, which only turn invisible.
            if (it != null && it.rank_index > 0) {
                mBinding.myRankLayout.root.visibility = View.VISIBLE
                // 是否有对应的排名icon
                val iconRes = resources.getIdentifier(
                    "r_ic_rank_${it.rank_index}",
                    "drawable",
                    context?.packageName
                )
                // getIdentifier looks up a drawable named r_ic_rank_ plus the rank at run time and
                // returns 0 if none exists. When one is found, the icon replaces the number;
                // otherwise the rank is shown as text, so rank 57 shows "57" unless a drawable
                // r_ic_rank_57 exists.
                if (iconRes > 0) {
                    mBinding.myRankLayout.ivRankNum.setImageResource(iconRes)
                    mBinding.myRankLayout.ivRankNum.visibility = View.VISIBLE
                    mBinding.myRankLayout.tvRankNum.visibility = View.GONE
                } else {
                    mBinding.myRankLayout.ivRankNum.visibility = View.GONE
                    mBinding.myRankLayout.tvRankNum.visibility = View.VISIBLE
                    mBinding.myRankLayout.tvRankNum.text = it.rank_index.toString()
                }
                // The panel's avatar and nickname come from the user_info of the same userRank
                // value.
                val avatarImg: ImageView = mBinding.myRankLayout.avatarImg
                avatarImg.displayImage(it.user_info.avatar_uri)
                mBinding.myRankLayout.nickname.text = it.user_info.nickname
                // The figure uses the same mapping from code to field and the same 10000 threshold
                // as the podium slots, written to the panel's rankContent and rankContentUnit.
                when (mRankVModel.rankType.value?.rankType ?: "") {
                    "2" -> {
                        // For example, 150 skis times stays 150 with the kilo count unit.
                        val count = it.skis_total_skis_times
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_count_unit)
                        } else {
                            getString(R.string.r_kilo_count_unit)
                        }
                    }

                    "3" -> {
                        // Code 3 shows the user's skis_total_calorie.
                        val count = it.skis_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "4" -> {
                        // The user's bicycle distance, with a null field or a failed conversion
                        // giving 0.
                        val count = try {
                            it.bicycle_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "5" -> {
                        // Code 5 shows the user's bicycle_total_calorie.
                        val count = it.bicycle_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "6" -> {
                        // The user's elliptical distance, using the same fallback.
                        val count = try {
                            it.elliptical_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "7" -> {
                        // Code 7 shows the user's elliptical_total_calorie.
                        val count = it.elliptical_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    "8" -> {
                        // The user's rower distance, using the same fallback.
                        val count = try {
                            it.rower_total_distance?.toFloat() ?: 0f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                        val valueFloat =
                            if (count >= 10000) count / 10000f else count
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_distance_unit)
                        } else {
                            getString(R.string.r_kilo_distance_unit)
                        }
                    }

                    "9" -> {
                        // Code 9 shows the user's rower_total_calorie.
                        val count = it.rower_total_calorie
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_calorie_unit)
                        } else {
                            getString(R.string.r_kilo_calorie_unit)
                        }
                    }

                    else -> {
                        // Any other code shows the user's total_duration, scaled from 10000 with
                        // the wan duration unit.
                        val count = it.total_duration
                        val valueFloat =
                            if (count >= 10000) count.toFloat() / 10000f else count.toFloat()
                        mBinding.myRankLayout.rankContent.text =
                            String.format(valueFloat, 2)
                        mBinding.myRankLayout.rankContentUnit.text = if (count >= 10000) {
                            getString(R.string.r_wan_duration_unit)
                        } else {
                            getString(R.string.r_duration_unit)
                        }
                    }
                }
            } else {
                // Also reached while userRank is still null, so the panel stays hidden until a
                // ranked value arrives.
                mBinding.myRankLayout.root.visibility = View.GONE
            }
        }
    }
}
