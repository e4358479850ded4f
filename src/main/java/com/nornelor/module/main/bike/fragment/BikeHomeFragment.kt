/*
 * Shows the indoor-bike home tab: a free-ride entry plus a list of course sections loaded through
 * BikeHomeVModel. onViewCreated starts a load behind a progress overlay, lets pull-to-refresh
 * rerun that same load, and observes courseList, building a new section adapter on each emission.
 * Tapping free ride goes straight to the free-mode route if the indoor-bike BLE manager is
 * connected; otherwise it asks for permissions, opens Bluetooth and routes to a scan screen that
 * is given the free-mode route as its destination. Each section row holds an inner list that
 * scrolls horizontally for the first section and vertically for the others. Every subscription is
 * passed to addSubscription.
 */
package com.nornelor.module.main.bike.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Utils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.displayCourseImage
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.module.main.R
import com.nornelor.module.main.bike.viewmodel.BikeHomeVModel
import com.nornelor.module.main.databinding.BikeCourseListSectionItemBinding
import com.nornelor.module.main.databinding.BikeHorizontalCourseListItemBinding
import com.nornelor.module.main.databinding.BikeVerticalCourseListItemBinding
import com.nornelor.module.main.databinding.FragmentBikeHomeTabBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class BikeHomeFragment : BaseViewBindingFragment<FragmentBikeHomeTabBinding>() {

    /**
     * Created on first access, so it must not be touched before the fragment is attached; it is
     * scoped to this fragment, not to the activity.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[BikeHomeVModel::class.java]
    }

    /**
     * Indoor bike is the only device declared here, and every getBleManager lookup below asks for
     * that same device.
     */
    override fun initBleService(): Array<BleDevice>? {
        return arrayOf(BleDevice.INDOOR_BIKE)
    }

    override fun enableBleManager(): Boolean {
        return true
    }

    /**
     * The overlay is hidden on both success and failure; a failed load is only printed, so the
     * user sees no message.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.progressLayout.visibility = View.VISIBLE
        mViewModel.initData()
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    mBinding.progressLayout.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mBinding.progressLayout.visibility = View.GONE
                }
            })

        // Pull-to-refresh calls the same initData as the first load, and the spinner is stopped on
        // both outcomes so it cannot stay spinning after an error.
        mBinding.refreshLayout.setOnRefreshListener {
            mViewModel.initData()
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        mBinding.refreshLayout.isRefreshing = false
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mBinding.refreshLayout.isRefreshing = false
                    }
                })
        }

        initSportMode()
        initCourseList()
        // Each emission replaces the adapter rather than updating the old one, so the list is
        // rebuilt from scratch.
        mViewModel.courseList.observe(viewLifecycleOwner) {
            val adapter = CourseSectionAdapter()
            adapter.setList(it)
            mBinding.recyclerView.adapter = adapter
        }
    }

    private fun initSportMode() {
        mBinding.freeMode.setOnClickListener {
            // A missing manager and a disconnected manager both count as not connected and lead to
            // the permission path.
            var isBleEnable = false
            getBleManager(BleDevice.INDOOR_BIKE)?.let {
                if (it.isConnected) {
                    isBleEnable = true
                }
            }

            if (isBleEnable) {
                ARouter.getInstance()
                    .build(RouteTable.buildBikeFreeMode())
                    .navigation()
            } else {
                // Permissions are requested first and Bluetooth is opened only after that
                // completes. On success the scan screen receives the free-mode route as a string
                // plus the device name; on any error a toast asks the user to check Bluetooth.
                Utils.requestPermissions(requireActivity(), RxPermissions(requireActivity()))
                    .andThen(getBleManager(BleDevice.INDOOR_BIKE)?.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            val path = RouteTable.buildScanResult(
                                RouteTable.buildBikeFreeMode().toString(),
                                BleDevice.INDOOR_BIKE.name
                            )
                            ARouter.getInstance().build(path).navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(com.nornelor.feature.base.R.string.b_check_ble_available)
                        }
                    })
            }
        }
    }

    private fun initCourseList() {
        // The outer list is always vertical; the orientation of each row's inner list is chosen in
        // CourseSectionAdapter.convert.
        mBinding.recyclerView.isNestedScrollingEnabled = false
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Each item pairs a section with its courses, and the course list may be null.
     */
    inner class CourseSectionAdapter : BaseQuickAdapter<Pair<CourseSection, MutableList<SingleCourseInfo>?>, BaseViewHolder>(
        R.layout.bike_course_list_section_item
    ) {

        override fun convert(holder: BaseViewHolder, item: Pair<CourseSection, MutableList<SingleCourseInfo>?>) {
            val binding = BikeCourseListSectionItemBinding.bind(holder.itemView)
            binding.sectionName.text = item.first.name
            // Recycled holders keep decorations from their previous bind, so without this loop the
            // 12dp gaps would stack on every rebind.
            while (binding.courseRecyclerView.itemDecorationCount > 0) {
                binding.courseRecyclerView.removeItemDecorationAt(0)
            }
            // Only adapter position 0 gets the horizontal layout. With three sections, the first
            // scrolls sideways and the second and third stack vertically.
            if (holder.adapterPosition == 0) {
                // 横向列表
                val layoutParams =
                    binding.courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                // The end margin is 0 here, unlike the vertical branch, so the horizontal strip
                // runs to the right edge. The cast requires the inner list's parent to be a
                // LinearLayout.
                layoutParams.marginStart = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                layoutParams.marginEnd = 0
                binding.courseRecyclerView.layoutParams = layoutParams

                binding.courseRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(RecyclerView.HORIZONTAL))

                val horizontalAdapter = HorizontalCourseAdapter()
                horizontalAdapter.addChildClickViewIds(R.id.iv_cover_image)
                // Only taps on the cover image open the course detail; a null id is passed on as
                // an empty string.
                horizontalAdapter.setOnItemChildClickListener { _, _, position ->
                    val singleInfo = horizontalAdapter.data[position]
                    ARouter.getInstance()
                        .build(RouteTable.buildBikeCourseDetailUri(singleInfo.id ?: ""))
                        .navigation()
                }
                horizontalAdapter.setList(item.second)
                binding.courseRecyclerView.adapter = horizontalAdapter
            }
            else {
                // 纵向列表
                val layoutParams =
                    binding.courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                layoutParams.marginEnd = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                binding.courseRecyclerView.layoutParams = layoutParams

                binding.courseRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(RecyclerView.VERTICAL))

                val verticalAdapter = VerticalCourseAdapter()
                verticalAdapter.addChildClickViewIds(R.id.iv_cover_image)
                verticalAdapter.setOnItemChildClickListener { _, _, position ->
                    val singleInfo = verticalAdapter.data[position]
                    ARouter.getInstance()
                        .build(RouteTable.buildBikeCourseDetailUri(singleInfo.id ?: ""))
                        .navigation()
                }
                verticalAdapter.setList(item.second)
                binding.courseRecyclerView.adapter = verticalAdapter
            }
        }
    }

    /**
     * Adds a 12dp gap after every item: to the right in a horizontal list, below it in a vertical
     * one. Any other orientation value leaves outRect as it was passed in.
     */
    inner class CourseItemDecoration(
        val orientation: Int
    ): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            when(orientation) {
                RecyclerView.HORIZONTAL -> outRect.set(0, 0, ConvertUtils.dp2px(12f), 0)
                RecyclerView.VERTICAL -> outRect.set(0, 0, 0, ConvertUtils.dp2px(12f))
            }
        }
    }

    /**
     * Renders a course card for the horizontal strip: the title, a "minutes · type · level" line,
     * the first cover URL and an AI badge.
     */
    inner class HorizontalCourseAdapter: BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(
        R.layout.bike_horizontal_course_list_item
    ) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = BikeHorizontalCourseListItemBinding.bind(holder.itemView)
            binding.tvTitle.text = item.title
            var descStr = StringBuilder()
            try {
                // Integer division turns duration into whole minutes, so a duration of 150 shows
                // 2. If the conversion or string formatting throws, the minutes and their
                // separator are skipped, but the tags are still appended.
                descStr.append(context.getString(R.string.main_minute_duration, (item.duration?.toInt() ?: 0) / 60) + " · ")
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            // A missing course_tag leaves empty text on both sides of the separators, so the line
            // still shows the " · " marks.
            descStr.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            binding.tvDesc.text = descStr.toString()
            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            // Only a value of exactly 1 shows the badge. INVISIBLE keeps the badge's space, so the
            // card layout does not shift between rows.
            if (item.is_ai() == 1) {
                binding.ivAi.visibility =View.VISIBLE
            }
            else {
                binding.ivAi.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Renders a vertical-list row, where the description holds only the tags and the minutes
     * appear in their own field.
     */
    inner class VerticalCourseAdapter: BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(
        R.layout.bike_vertical_course_list_item
    ) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = BikeVerticalCourseListItemBinding.bind(holder.itemView)
            binding.tvTitle.text = item.title
            val descStr = StringBuilder()
            descStr.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            binding.tvDesc.text = descStr.toString()
            try {
                // Shows a bare minute count, using the same integer division as the horizontal
                // card (for example, 90 becomes 1). A null duration shows 0.
                binding.tvDuration.text = ((item.duration?.toInt() ?: 0) / 60).toString()
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            // The badge rule is the same as in HorizontalCourseAdapter: show it only for 1,
            // otherwise hide it and keep its space.
            if (item.is_ai() == 1) {
                binding.ivAi.visibility =View.VISIBLE
            }
            else {
                binding.ivAi.visibility = View.INVISIBLE
            }
        }
    }

}
