/*
 * Hosts one RankListFragment per rank type and switches between them through a popup menu. Rank
 * types are read from the "rankTypeList" argument. The view model's rankType LiveData holds the
 * one selection, and it is set both on view creation and by popup clicks. Its observer refreshes
 * the popup highlight, updates the button label, and shows the matching child while hiding the
 * rest.
 */
package com.nornelor.module.motionrecord.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.FragmentRankListContainerBinding
import com.nornelor.module.motionrecord.vmodel.RankContainerVModel

class RankListContainerFragment: BaseViewBindingFragment<FragmentRankListContainerBinding>() {

    private val mRankVModel: RankContainerVModel by lazy {
        ViewModelProvider(this)[RankContainerVModel::class.java]
    }

    private var mRankTypeAdapter: BaseQuickAdapter<RankTypeItem, BaseViewHolder>? = null

    /**
     * Cache of child fragments keyed by rank type. The same key is used as each fragment's
     * transaction tag.
     */
    private val rankTypeFragments: HashMap<String, Fragment> = hashMapOf()

    private val rankTypeList: MutableList<RankTypeItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Items are appended to the list. A missing argument leaves the list empty.
        arguments?.getParcelableArrayList<RankTypeItem>("rankTypeList")?.forEach {
            rankTypeList.add(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val popMenu = layoutInflater.inflate(R.layout.popup_rank_type, null, false)
        with(mBinding){
            // The switch button is shown only when there is more than one rank type to choose
            // from.
            switchRankType.visibility = if (rankTypeList.size > 1) View.VISIBLE else View.GONE
            switchRankType.setOnClickListener {
                // Each click builds a new popup and a new adapter, but both reuse the same
                // inflated menu view.
                val popWindow = PopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
                val typeView = popMenu.findViewById<RecyclerView>(R.id.rank_type_list)
                typeView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
                mRankTypeAdapter = object : BaseQuickAdapter<RankTypeItem, BaseViewHolder>(R.layout.popup_rank_type_item, rankTypeList) {
                    override fun convert(holder: BaseViewHolder, item: RankTypeItem) {
                        val txtMenu = holder.itemView as TextView
                        txtMenu.text = item.title
                        // Highlights the currently selected type by comparing it with RankTypeItem
                        // equality.
                        if (mRankVModel.rankType.value == item){
                            txtMenu.setBackgroundResource(com.nornelor.feature.base.R.color.clr_f7f7f7)
                        }else {
                            txtMenu.setBackgroundResource(com.nornelor.feature.base.R.color.clr_ffffff)
                        }
                    }

                }
                typeView.adapter = mRankTypeAdapter
                mRankTypeAdapter?.setOnItemClickListener { _, _, position ->
                    val item = rankTypeList[position]
                    mRankVModel.rankType.value = item
                    popWindow.dismiss()
                }
                popWindow.showAsDropDown(switchRankType, 0, ConvertUtils.dp2px(12f))
            }

            // Selecting the first type triggers the observer below, which shows that type's
            // fragment.
            if (rankTypeList.isNotEmpty()){
                mRankVModel.rankType.value = rankTypeList[0]
            }

            mRankVModel.rankType.observe(viewLifecycleOwner){
                it?.let {item->
                    mRankTypeAdapter?.notifyDataSetChanged()
                    switchRankType.text = item.title
                    switchRankTypeFragment(item.rankType)
                }
            }
        }
    }

    private fun getFragment(rankType: String): Fragment {
        // Falls back to a tag lookup so that a fragment restored by the child manager is reused
        // instead of duplicated.
        var fragment = rankTypeFragments[rankType] ?: childFragmentManager.findFragmentByTag(rankType)
        if (fragment == null) {
            fragment = RankListFragment().apply {
                arguments = Bundle().apply {
                    putString("rankType", rankType)
                }
            }
            rankTypeFragments[rankType] = fragment
        }
        return fragment
    }

    private fun switchRankTypeFragment(rankType: String) {
        val transaction = childFragmentManager.beginTransaction()
        val fragment = getFragment(rankType)
        // Example: switching from A to B adds B under tag "B" the first time and only shows it
        // afterwards. A and every other added child are hidden.
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragment_container, fragment, rankType)
        }
        childFragmentManager.fragments.forEach {
            if (it.isAdded && it != fragment) {
                transaction.hide(it)
            }
        }
        // Allowing state loss avoids an exception when the selection changes after state is saved.
        transaction.commitAllowingStateLoss()
    }
}
