/*
 * Shows one tab of motion history records, either claimed or unclaimed, as a paged list with a
 * claim button and a delete button on each row. The view model loads each page into its
 * historyRecords LiveData, and the observer in onViewCreated pushes that list into the adapter.
 * curPage counts the pages loaded so far, so each request asks for the next page. Claims are
 * posted on the "DATA_CLAIMED" event bus, and the claimed tab reloads from page 1 when it receives
 * one.
 */
package com.nornelor.module.motionrecord.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.databinding.BDefaultEmptyViewBinding
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.formatMotionRecord
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.FragmentDataClaimBinding
import com.nornelor.module.motionrecord.databinding.ListitemDataClaimBinding
import com.nornelor.module.motionrecord.model.RecordHistory
import com.nornelor.module.motionrecord.vmodel.DataClaimListVModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.HashMap

/**
 * tabItem selects the mode. Only "CLAIMED" gives the claimed behaviour, and any other value is
 * handled as the unclaimed tab, except the claim-button registration, which checks for "UNCLAIMED"
 * exactly.
 */
class DataClaimFragment(private val tabItem: String) :
    BaseViewBindingFragment<FragmentDataClaimBinding>() {

    private lateinit var mViewModel: DataClaimListVModel

    private lateinit var mAdapter: DataClaimAdapter

    /**
     * Number of pages loaded so far. Each request asks for curPage + 1, and curPage only goes up
     * in onSuccess, so a failed request asks for the same page again. Example: after the first
     * successful load curPage is 1, and the next load asks for page 2.
     */
    private var curPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this)[DataClaimListVModel::class.java]
        // The claimed tab gets confirmType "1", and every other tab gets "0".
        mViewModel.confirmType = if (tabItem == "CLAIMED") "1" else "0"

        if (tabItem == "CLAIMED") {
            // Only the claimed tab listens. The observer is tied to the fragment's lifecycle, so a
            // claim made on another tab makes this tab reload from page 1.
            LiveEventBus.get<Any>("DATA_CLAIMED").observe(this) {

                // The page counter is reset before the reload, so a success here leaves it at 1.
                curPage = 0
                mViewModel.loadHistoryRecords(curPage + 1)
                    .subscribe(object : SingleObserver<Boolean> {

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            mAdapter.loadMoreModule.loadMoreFail()
                        }

                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onSuccess(t: Boolean) {
                            // A true result is taken to mean more pages may follow, so load-more
                            // stays open. A false result marks the end, and the scroll callback
                            // then stops asking for pages.
                            if (t) {
                                mAdapter.loadMoreModule.loadMoreComplete()
                            } else {
                                mAdapter.loadMoreModule.loadMoreEnd()
                            }
                            curPage++
                        }
                    })

            }
        }

        // The first page is requested in onCreate, before the view exists, and a blocking wait
        // dialog is shown while it loads.
        curPage = 0
        mViewModel.loadHistoryRecords(curPage + 1)
            .subscribe(object : SingleObserver<Boolean> {

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A null message falls back to an empty string.
                    TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                    mAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                    WaitDialog.show("")
                }

                override fun onSuccess(t: Boolean) {
                    WaitDialog.dismiss()
                    if (t) {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    }
                    curPage++
                }

            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mBinding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext()))
        // The recycler's own scroll-to-bottom callback moves the load-more module to its loading
        // state unless the end has been reached. That state change is what runs the load-more
        // listener registered below.
        mBinding.recyclerView.setOnLoaderMore {
            if (mAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                mAdapter.loadMoreModule.loadMoreToLoading()
            }
        }
        mAdapter = DataClaimAdapter()
        mBinding.recyclerView.adapter = mAdapter

        val emptyViewBinding = BDefaultEmptyViewBinding.inflate(layoutInflater)
        emptyViewBinding.root.setPadding(0, 0, 0, ConvertUtils.dp2px(120f))
        emptyViewBinding.text.text = getString(R.string.r_no_data)
        mAdapter.setEmptyView(emptyViewBinding.root)

        // Automatic load-more is turned off, so a new page is requested only through the
        // recycler's loader callback above.
        mAdapter.loadMoreModule.isAutoLoadMore = false
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.loadHistoryRecords(curPage + 1)
                .subscribe(object : SingleObserver<Boolean> {

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mAdapter.loadMoreModule.loadMoreFail()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Boolean) {
                        if (t) {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                        curPage++
                    }
                })
        }
        // Clicks on the claim button are registered only on the unclaimed tab. Delete clicks are
        // registered on every tab.
        if (tabItem == "UNCLAIMED") {
            mAdapter.addChildClickViewIds(R.id.confirm_record)
        }
        mAdapter.addChildClickViewIds(R.id.btnDelete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            if (view.id == R.id.confirm_record) {

                mViewModel.confirmHistoryRecord(item.seq_num)
                    .subscribe(object : SingleObserver<Boolean> {

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                        }

                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                            WaitDialog.show("")
                        }

                        override fun onSuccess(t: Boolean) {
                            WaitDialog.dismiss()
                            // The record's id is read before its removal so the claimed tab can
                            // pick it up and reload.
                            LiveEventBus.get<Any>("DATA_CLAIMED").post(mAdapter.data[position].id)
                            // removeAt changes the list in place, which LiveData does not see.
                            // Assigning the same list back to value makes the observer run again
                            // and call setList.
                            mViewModel.historyRecords.value?.removeAt(position)
                            mViewModel.historyRecords.value = mViewModel.historyRecords.value
                        }

                    })
            } else if (view.id == R.id.btnDelete) {

                mViewModel.deleteHistoryRecord(item.seq_num)
                    .subscribe(object : SingleObserver<Boolean> {

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                        }

                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                            WaitDialog.show("")
                        }

                        override fun onSuccess(t: Boolean) {
                            WaitDialog.dismiss()
                            mViewModel.historyRecords.value?.removeAt(position)
                            mViewModel.historyRecords.value = mViewModel.historyRecords.value
                        }
                    })
            }
        }

        // On the claimed tab the button opens the home screen at tab 1 and closes this activity.
        // On the unclaimed tab it claims everything shown, but only when the list is not empty.
        mBinding.btnOnekeyConfirm.setOnClickListener {
            if (tabItem == "CLAIMED") {
                // home tab at index 1
                ARouter.getInstance()
                    .build(RouteTable().buildHomeTabUri(1))
                    .navigation()
                requireActivity().finish()
            } else {
                if (mAdapter.data.isNotEmpty()) {

                    // Called here without a seq_num, unlike the single-row claim above.
                    mViewModel.confirmHistoryRecord()
                        .subscribe(object : SingleObserver<Boolean> {

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                            }

                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                                WaitDialog.show("")
                            }

                            override fun onSuccess(t: Boolean) {
                                WaitDialog.dismiss()
                                // An empty payload is still enough to make the claimed tab reload.
                                LiveEventBus.get<Any>("DATA_CLAIMED").post("")
                                // The list is cleared in place and then reassigned, so the
                                // observer runs and hides the button.
                                mViewModel.historyRecords.value?.clear()
                                mViewModel.historyRecords.value =
                                    mViewModel.historyRecords.value
                            }

                        })
                }
            }

        }

        // Every list change refreshes the adapter and the bottom button. On the unclaimed tab the
        // button is hidden when the list is null or empty.
        mViewModel.historyRecords.observe(viewLifecycleOwner) {

            mAdapter.setList(it)
            if (tabItem == "CLAIMED") {
                mBinding.btnOnekeyConfirm.text = getString(R.string.r_go_motion_record)
            } else {
                if ((it?.size ?: 0) > 0) {
                    mBinding.btnOnekeyConfirm.visibility = View.VISIBLE
                    mBinding.btnOnekeyConfirm.text = getString(R.string.r_oneKey_claim)
                } else {
                    mBinding.btnOnekeyConfirm.visibility = View.GONE
                    mBinding.btnOnekeyConfirm.setText(R.string.r_no_exist_claim)
                }
            }
        }

    }

    /**
     * The visibility event is reported only when the fragment is not hidden.
     */
    override fun onStart() {
        super.onStart()
        if (!isHidden) onFragmentVisible()
    }

    /**
     * The annotation ties this callback to event "A000001", and its parameters come from
     * getStatisticParams.
     */
    @StatisticAfter(eventId = "A000001")
    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }


    /**
     * Returns page_type for "A000001" only. Any other event id gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {


        val map = HashMap<String, Any>()

        when (eventID) {

            "A000001" -> {
                map["page_type"] =
                    if (tabItem == "CLAIMED") "data_claimed" else "data_unclaimed"
            }
        }
        return map
    }


    /**
     * An inner class, so it can read tabItem and the fragment's getString.
     */
    inner class DataClaimAdapter :
        BaseQuickAdapter<RecordHistory, BaseViewHolder>(R.layout.listitem_data_claim),
        LoadMoreModule {

        /**
         * Binds a row and decides whether it starts a new date group.
         */
        override fun convert(holder: BaseViewHolder, item: RecordHistory) {
            val itemBinding = ListitemDataClaimBinding.bind(holder.itemView)

            val date = Date().apply {
                // time_number is in seconds. It is widened to Long before the multiply by 1000,
                // because the millisecond value can pass Int's 2,147,483,647; for example,
                // 3,000,000 s becomes 3,000,000,000 ms.
                time = item.time_number.toLong() * 1000L
            }
            val time = date.formatMotionRecord(context)
            // the date header is shown only when it differs from the previous item's
            val prevPosition = holder.adapterPosition - 1
            val prevTime = if (prevPosition < 0) ""
            else Date().apply {
                this.time = data[prevPosition].time_number.toLong() * 1000L
            }.run {
                this.formatMotionRecord(context)
            }
            // Consecutive rows whose formatted dates match share one header. Only the first row of
            // each run shows the date.
            if (time != prevTime) {
                itemBinding.date.text = time
                itemBinding.date.isVisible = true
            } else {
                itemBinding.date.isGone = true
            }
            itemBinding.title.text = getString(R.string.r_skis_count, item.success_cnt)
            itemBinding.consumer.text = getString(
                R.string.r_motion_time_and_calorie,
                item.duration_format,
                item.calorie
            )
            // On the claimed tab the claim button becomes a grey "claimed" label with no
            // background. Otherwise it is an orange claim button.
            if (tabItem == "CLAIMED") {
                itemBinding.confirmRecord.setBackgroundResource(0)
                itemBinding.confirmRecord.text = getString(R.string.r_claimed)
                itemBinding.confirmRecord.setTextColor(Color.parseColor("#999999"))
            } else {
                itemBinding.confirmRecord.setBackgroundResource(com.nornelor.feature.base.R.drawable.b_orange_round_full)
                itemBinding.confirmRecord.text = getString(R.string.r_claim)
                itemBinding.confirmRecord.setTextColor(Color.parseColor("#FA6400"))
            }
        }
    }

}
