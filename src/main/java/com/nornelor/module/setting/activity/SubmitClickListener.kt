package com.nornelor.module.setting.activity

import android.view.View
import com.nornelor.feature.base.FedToast
import com.nornelor.module.setting.R

/**
 * Sends the form of AdviseFeedBackActivity: the checked question types (1 app, 2 hardware, 3 other,
 * joined with commas), a description of at least 5 characters, the URLs of the uploaded images, the
 * unmasked phone and the name. On success it toasts and closes the screen.
 */
class SubmitClickListener(private val activity: AdviseFeedBackActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = activity.mBinding
        val types = listOf(binding.queTypeApp, binding.queTypeHardware, binding.queTypeOther)
            .mapIndexedNotNull { i, box -> if (box.checked) "${i + 1}" else null }
        val desc = binding.queDesc.text.toString().trim()
        val images = activity.mViewModel.imageItems.value.orEmpty()
        when {
            types.isEmpty() -> FedToast.toastMessage(R.string.s_select_question_type)
            desc.length < 5 -> FedToast.toastMessage(R.string.s_question_desc_more_than_5_word)
            // An image without a URL is still uploading.
            images.any { it.url.isEmpty() } -> FedToast.toastMessage(R.string.s_feedback_image_uploading)
            else -> activity.addSubscription(
                activity.mViewModel.feedback(types.joinToString(","), desc, images.map { it.url },
                    activity.mTelephoneNum, binding.nameFormItem.getValue())
                    .subscribe({
                        FedToast.toastSuccess(R.string.s_feedback_success)
                        activity.finish()
                    }, {
                        FedToast.toastMistake(it.message ?: "")
                    })
            )
        }
    }
}
