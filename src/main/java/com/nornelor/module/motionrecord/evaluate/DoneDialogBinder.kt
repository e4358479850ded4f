/*
 * Drives a bottom dialog where the user rates a training effect from three fixed rows and, when
 * content options exist, picks one of three content keys and then one or more of that key's values
 * in a two-column grid. Taps only update selectedEffectIndex, selectedContentKeyIndex and the
 * adapter's items, then refresh the highlight state. On submit the handler checks those choices,
 * builds a JSONObject, reports the choices to the owner, completes the emitter and dismisses the
 * dialog. Closing the dialog fails the emitter instead. Every helper reads the binding, so nothing
 * may run before onBind assigns it.
 */
package com.nornelor.module.motionrecord.evaluate

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.module.main.ContentOption
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.DialogDoneEvaluateBinding
import com.nornelor.module.motionrecord.evaluate.EvaluateManager.ContentItemOption
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import io.reactivex.SingleEmitter

class DoneDialogBinder(
    private val effectOptions: List<String>,
    private val contentOptions: List<ContentOption>,
    private val manager: EvaluateManager,
    private val owner: DoneDialogOwner,
    private val emitter: SingleEmitter<JSONObject>,
    layoutId: Int,
) : OnBindView<BottomDialog>(layoutId) {

    /**
     * -1 means no choice yet, and submit rejects any value outside effectOptions, so -1 blocks
     * submission.
     */
    private var selectedEffectIndex: Int = -1
    private var selectedContentKeyIndex: Int = -1
    /**
     * Stays null when contentOptions is empty, so the adapter?. calls become no-ops and submit
     * reads no item data.
     */
    private var adapter: BaseQuickAdapter<ContentItemOption, BaseViewHolder>? = null

    /**
     * Assigned only in onBind; updateEffect and updateContent would throw if called earlier.
     */
    private lateinit var binding: DialogDoneEvaluateBinding

    override fun onBind(dialog: BottomDialog, view: View) {
        binding = DialogDoneEvaluateBinding.bind(view)
        // The rows map to fixed indices 0 to 2 whatever effectOptions holds. With two options,
        // tapping the third row stores 2, and submit then shows a toast because 2 is not below the
        // size.
        binding.itemTooSimple.setOnClickListener {
            selectedEffectIndex = 0
            updateEffect()
        }
        binding.itemOkay.setOnClickListener {
            selectedEffectIndex = 1
            updateEffect()
        }
        binding.itemTooDifficult.setOnClickListener {
            selectedEffectIndex = 2
            updateEffect()
        }
        binding.tvTooSimple.text = effectOptions.getOrNull(0)
        binding.tvOkay.text = effectOptions.getOrNull(1)
        binding.tvTooDifficult.text = effectOptions.getOrNull(2)
        // Index is still -1 here, so this clears every effect highlight.
        updateEffect()

        if (contentOptions.isEmpty()) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            // Each key row replaces the grid with fresh, unselected items built from that option's
            // values, so switching keys drops any values picked under the previous key.
            binding.itemTooBad.setOnClickListener {
                selectedContentKeyIndex = 0
                adapter?.setList(contentOptions.getOrNull(0)?.values?.map {
                    ContentItemOption(
                        value = it,
                    )
                })
                adapter?.notifyDataSetChanged()
                updateContent()
            }
            binding.itemJustsoso.setOnClickListener {
                selectedContentKeyIndex = 1
                adapter?.setList(contentOptions.getOrNull(1)?.values?.map {
                    ContentItemOption(
                        value = it,
                    )
                })
                adapter?.notifyDataSetChanged()
                updateContent()
            }
            binding.itemSoGood.setOnClickListener {
                selectedContentKeyIndex = 2
                adapter?.setList(contentOptions.getOrNull(2)?.values?.map {
                    ContentItemOption(
                        value = it,
                    )
                })
                adapter?.notifyDataSetChanged()
                updateContent()
            }
            binding.tvTooBad.text = contentOptions.getOrNull(0)?.key
            binding.tvJustsoso.text = contentOptions.getOrNull(1)?.key
            binding.tvSoGood.text = contentOptions.getOrNull(2)?.key
            // Clears all key highlights because no key is chosen on first bind.
            updateContent()

            // With selectedContentKeyIndex at -1 this yields an empty list, so the grid starts
            // empty until a key row is tapped.
            val values = contentOptions.getOrNull(selectedContentKeyIndex)?.values?.map {
                ContentItemOption(
                    value = it,
                )
            }?.toMutableList() ?: mutableListOf<ContentItemOption>()
            // Two columns per row.
            binding.evaluateRecyclerView.layoutManager = GridLayoutManager(manager.fragmentActivity, 2)
            binding.evaluateRecyclerView.addItemDecoration(ContentItemDecoration())
            adapter = ContentItemAdapter(values, R.layout.item_content_evaluate_dialog)
            // Tapping an item toggles its selection
            adapter?.setOnItemClickListener { _, _, pos ->
                values[pos].isSelected = !values[pos].isSelected
                adapter?.notifyDataSetChanged()
            }
            binding.evaluateRecyclerView.adapter = adapter
        }

        binding.btnSubmit.setOnClickListener {
            // An effect choice is required, and it must index an existing option.
            if (selectedEffectIndex < 0 || selectedEffectIndex >= effectOptions.size) {
                FedToast.toastMessage(manager.fragmentActivity.getString(R.string.evaluate_training_effect))
                return@setOnClickListener
            }
            var contentSelectedTxt = ""
            // Content checks apply only when content options were supplied.
            if (contentOptions.isNotEmpty()) {
                if (selectedContentKeyIndex < 0 || selectedContentKeyIndex >= contentOptions.size) {
                    FedToast.toastMessage(manager.fragmentActivity.getString(R.string.evaluate_training_content))
                    return@setOnClickListener
                }
                // Join the selected item values with "|"
                val sb = StringBuilder()
                adapter?.data?.forEach {
                    if (it.isSelected) {
                        sb.append("|${it.value}")
                    }
                }
                contentSelectedTxt = sb.toString()
                // Each selected value is added with a leading bar, so selecting "A" and "C" builds
                // "|A|C", and removing the first character gives "A|C".
                if (contentSelectedTxt.startsWith("|")) {
                    contentSelectedTxt = contentSelectedTxt.removeRange(0, 1)
                }
                // Blank means no value is selected under the chosen key.
                if (contentSelectedTxt.isBlank()) {
                    FedToast.toastMessage(manager.fragmentActivity.getString(R.string.evaluate_training_content))
                    return@setOnClickListener
                }
            }
            // By now the effect index is in range, so "txt" is always set. "content_key" and
            // "content_value" are added only when content options exist.
            val extra = JSONObject()
            val effect = effectOptions.getOrNull(selectedEffectIndex) ?: ""
            if (selectedEffectIndex >= 0 && selectedEffectIndex < effectOptions.size) {
                extra["txt"] = effect
            }
            if (selectedContentKeyIndex >= 0 && selectedContentKeyIndex < contentOptions.size) {
                extra["content_key"] = contentOptions.getOrNull(selectedContentKeyIndex)?.key ?: ""
                if (!contentSelectedTxt.isBlank()) {
                    extra["content_value"] = contentSelectedTxt
                }
            }
            // Reports the effect text, the chosen option's extra field (empty if none) and the
            // selected values. That list is null when no adapter was created.
            owner.statisticEvaluate(
                effect,
                contentOptions.getOrNull(selectedContentKeyIndex)?.extra ?: "",
                adapter?.data?.filter { it.isSelected }?.map { it.value }
            )
            // Completes the Single with the built object before closing the dialog.
            emitter.onSuccess(extra)
            dialog.dismiss()
        }
        binding.ivCloseDialog.setOnClickListener {
            // Cancellation reaches subscribers as an error rather than a result. The close is then
            // reported with fixed marker values.
            emitter.onError(Exception("canceled by user"))
            dialog.dismiss()
            owner.statisticEvaluate(extra = "close_operation", contents = listOf("close_button"))
        }
    }

    /**
     * Sets the row, icon and label of each effect choice, so selector drawables show only the
     * current choice. Index -1 clears all three.
     */
    private fun updateEffect() {
        binding.itemTooSimple.isSelected = selectedEffectIndex == 0
        binding.itemOkay.isSelected = selectedEffectIndex == 1
        binding.itemTooDifficult.isSelected = selectedEffectIndex == 2
        binding.ivTooSimple.isSelected = selectedEffectIndex == 0
        binding.ivOkay.isSelected = selectedEffectIndex == 1
        binding.ivTooDifficult.isSelected = selectedEffectIndex == 2
        binding.tvTooSimple.isSelected = selectedEffectIndex == 0
        binding.tvOkay.isSelected = selectedEffectIndex == 1
        binding.tvTooDifficult.isSelected = selectedEffectIndex == 2
    }

    /**
     * Mirrors updateEffect for the three content-key rows, using selectedContentKeyIndex.
     */
    private fun updateContent() {
        binding.itemTooBad.isSelected = selectedContentKeyIndex == 0
        binding.itemJustsoso.isSelected = selectedContentKeyIndex == 1
        binding.itemSoGood.isSelected = selectedContentKeyIndex == 2
        binding.ivTooBad.isSelected = selectedContentKeyIndex == 0
        binding.ivJustsoso.isSelected = selectedContentKeyIndex == 1
        binding.ivSoGood.isSelected = selectedContentKeyIndex == 2
        binding.tvTooBad.isSelected = selectedContentKeyIndex == 0
        binding.tvJustsoso.isSelected = selectedContentKeyIndex == 1
        binding.tvSoGood.isSelected = selectedContentKeyIndex == 2
    }
}
