/*
 * Lists messages in a vertical RecyclerView and opens one when it is tapped. MsgViewModel supplies
 * the data: its msgList LiveData is observed, each emission replaces the adapter's list, and then
 * fetchMessageList starts the load. Each row shows the message icon, title and summary. A tap asks
 * the view model to mark that message read, then navigates to the route that
 * RouteTable.buildPrivacyUri builds from the message title and content.
 */
package com.nornelor.module.setting.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.module.setting.Msg
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.R
import com.nornelor.module.setting.databinding.ActivityMessageBinding
import com.nornelor.module.setting.databinding.ListitemMessageBinding
import com.nornelor.module.setting.viewmodel.MsgViewModel

class MessageActivity : BaseViewBindingActivity<ActivityMessageBinding>() {
    /**
     * Assigned at the start of onCreate, before the click listener and the observer below are set
     * up, since both of them read it.
     */
    private lateinit var mViewModel: MsgViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(MsgViewModel::class.java)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }

        })
        mBinding.messageRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.messageRecyclerView.addItemDecoration(DividerItemDecoration(this))

        val adapter = object : BaseQuickAdapter<Msg, BaseViewHolder>(R.layout.listitem_message) {
            override fun convert(holder: BaseViewHolder, item: Msg) {
                // Binds onto the recycled row view on every call, so each field left over from a
                // previous item is overwritten.
                val mb = ListitemMessageBinding.bind(holder.itemView)
                mb.image.displayImage(item.icon_uri, R.drawable.s_ic_message_system)
                mb.title.text = item.title
                mb.desc.text = item.summary
            }
        }

        adapter.setOnItemClickListener { _, _, position, ->
            val msg = adapter.data[position]
            mViewModel.markMessageRead(msg.id)
            ARouter.getInstance().build(RouteTable().buildPrivacyUri(msg.title, data = msg.content)).navigation()
        }

        mBinding.messageRecyclerView.adapter = adapter
        // The adapter shows this view while its list is empty, both before the first result
        // arrives and when a result has no messages.
        adapter.setEmptyView(com.nornelor.feature.base.R.layout.b_default_empty_view)

        mViewModel.msgList.observe(this, Observer { adapter.setList(it) })
        mViewModel.fetchMessageList()
    }


}
