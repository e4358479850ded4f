/*
 * showEvaluateDialog stores the course and type, asks the view model for the course's status and,
 * only when alert_type is 1, for the dialog's word lists; both requests run on the io scheduler.
 * The dialog is shown on the main thread inside a Single that the binder completes with the JSON
 * answer or fails on close. A success is posted with addEvaluate back on io, and a failure ends
 * the chain with a printed stack trace. statisticEvaluate reads the stored type and course to send
 * one analytics event per pick or close.
 */
package com.nornelor.module.motionrecord.evaluate

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.nornelor.feature.base.module.statistic.EventID
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.DialogUndoneEvaluateBinding
import com.nornelor.module.motionrecord.databinding.ItemExitEvaluateDialogBinding
import com.nornelor.module.motionrecord.vmodel.EvaluateVModel
import com.umeng.analytics.MobclickAgent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Asks for an evaluation of a course after a workout, when the server says the course still awaits
 * one (alert_type 1). evalType "2" (course finished) shows the effect and content dialog, any other
 * type the list of reasons for leaving. The answer goes to evaluate/add/ as JSON; closing the dialog
 * sends nothing.
 */
class EvaluateManager(val fragmentActivity: FragmentActivity) : DoneDialogOwner {

    /**
     * One pickable content value of the done dialog.
     */
    class ContentItemOption(val value: String, var isSelected: Boolean = false)

    /**
     * Resolved on first use, and scoped to the activity, so this manager shares the EvaluateVModel
     * instance with anything else on that activity that asks for it.
     */
    private val mViewModel by lazy { ViewModelProvider(fragmentActivity)[EvaluateVModel::class.java] }
    /**
     * Both fields are written by showEvaluateDialog and read later by statisticEvaluate, so they
     * must be set before any dialog reports; a second call overwrites them for a dialog that is
     * still open.
     */
    private var mCourseId = ""
    private var mEvalType = ""

    fun showEvaluateDialog(courseId: String, evalType: String) {
        mCourseId = courseId
        mEvalType = evalType
        // The filter turns a status with any other alert_type into an empty result, so no words
        // are fetched, no dialog is shown and nothing is posted.
        mViewModel.evaluateStatus(courseId, evalType)
            .filter { it.alert_type == 1 }
            .flatMapSingleElement { mViewModel.evaluateWords() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingleElement { words ->
                Single.create<JSONObject> { emitter ->
                    BottomDialog.show(
                        if (evalType == "2") DoneDialogBinder(words.effect_option, words.content_option, this, this,
                            emitter, R.layout.dialog_done_evaluate)
                        else ExitDialogBinder(words.exit_option, emitter::onSuccess, emitter::onError)
                    )
                }
            }
            .observeOn(Schedulers.io())
            .flatMapCompletable { mViewModel.addEvaluate(courseId, evalType, it.toJSONString()) }
            .subscribe({}, { it.printStackTrace() })
    }

    /**
     * The event comes from the stored type, not the dialog that reports it; contents are joined
     * with "|", so ["a", "b"] becomes "a|b" and null becomes "".
     */
    override fun statisticEvaluate(effect: String, extra: String, contents: List<String>?) {
        val eventId = if (mEvalType == "2") EventID.COURSE_FINISH_EVALUATE else EventID.COURSE_EXIT_EVALUATE
        MobclickAgent.onEventObject(fragmentActivity, eventId, mapOf("course_id" to mCourseId, "effect" to effect,
            "extra" to extra, "contents" to (contents?.joinToString("|") ?: "")))
    }

    /**
     * The reasons for leaving a course early: a tap sends {"txt": reason}, the close button an
     * error.
     */
    private inner class ExitDialogBinder(
        private val options: List<String>,
        private val onPick: (JSONObject) -> Unit,
        private val onClose: (Throwable) -> Unit
    ) : OnBindView<BottomDialog>(R.layout.dialog_undone_evaluate) {

        override fun onBind(dialog: BottomDialog, view: View) {
            val binding = DialogUndoneEvaluateBinding.bind(view)
            binding.evaluateRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)
            // The adapter takes a MutableList, so options is copied; the copy keeps the order,
            // which keeps pos valid as an index into options.
            val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_exit_evaluate_dialog, options.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    ItemExitEvaluateDialogBinding.bind(holder.itemView).text.text = item
                }
            }
            // The tapped reason is sent as both the effect and the single content, with extra
            // "exit", before the Single gets {"txt": reason}.
            adapter.setOnItemClickListener { _, _, pos ->
                statisticEvaluate(options[pos], "exit", listOf(options[pos]))
                onPick(JSONObject().apply { this["txt"] = options[pos] })
                dialog.dismiss()
            }
            binding.evaluateRecyclerView.adapter = adapter
            // Failing the Single stops the chain before addEvaluate; the statistic call names only
            // extra and contents, so the effect takes the interface's default of "".
            binding.ivCloseDialog.setOnClickListener {
                onClose(Exception("canceled by user"))
                dialog.dismiss()
                statisticEvaluate(extra = "close_operation", contents = listOf("close_button"))
            }
        }
    }
}
