/*
 * Lets the user pick height and weight on two ruler views, then either saves them to the server
 * through PersonInfoVModel or hands them back to the calling activity, depending on the
 * EXTRA_NEED_SUBMIT flag. The intent extras seed both rulers, and each ruler's change listener
 * rewrites its text view. The confirm button reads the values back from those text views, not from
 * the rulers, so the displayed text is exactly what gets saved or returned.
 */
package com.nornelor.module.auth.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityEditWeightHeightBinding
import com.nornelor.module.auth.viewmodel.PersonInfoVModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.properties.Delegates

class EditWHeightActivity : BaseViewBindingActivity<ActivityEditWeightHeightBinding>() {

    private val mViewModel: PersonInfoVModel by lazy {
        ViewModelProvider(this)[PersonInfoVModel::class.java]
    }

    /**
     * Assigned from the intent in onCreate; reading it before that assignment throws
     * IllegalStateException.
     */
    private var mNeedSubmit by Delegates.notNull<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mNeedSubmit = intent.getBooleanExtra(EXTRA_NEED_SUBMIT, false)
        val height = intent.getFloatExtra(EXTRA_HEIGHT, 170f)
        val weight = intent.getFloatExtra(EXTRA_WEIGHT, 70f)

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        // Height
        mBinding.tvHeight.text = height.toInt().toString()
        // Height runs from 100 to 230 in steps of 1 and is shown truncated to an integer, so a
        // ruler value of 172.6 displays as 172.
        mBinding.heightRulerView.setValue(height, 100f, 230f, 1f)
        mBinding.heightRulerView.setOnValueChangeListener {
            mBinding.tvHeight.text = it.toInt().toString()
        }

        // Weight
        mBinding.tvWeight.text = weight.toString()
        mBinding.weightRulerView.setValue(weight, 20f, 200f, 0.1f)
        mBinding.weightRulerView.setOnValueChangeListener {
            // Formats to one decimal and drops a trailing ".0", so 70.0 becomes "70" while 65.5
            // stays "65.5".
            var weightText = String.format("%3.1f", it)
            val split = weightText.split(".")
            if (split.size >= 2) {
                val decimal = split[1]
                if (decimal == "0") {
                    weightText = split[0]
                }
            }
            mBinding.tvWeight.text = weightText
        }

        // Confirm
        mBinding.btnConfirm.setOnClickListener {
            val newWeight = mBinding.tvWeight.text.toString().trim()
            val newHeight = mBinding.tvHeight.text.toString().trim()

            if (mNeedSubmit) {
                // The callback receives either an error or a Boolean result; only true dismisses
                // the wait dialog and closes the screen, while false or an error shows an error
                // tip and leaves the screen open.
                val disposable = mViewModel.editWHeight(newWeight, newHeight)
                    .doOnSubscribe { WaitDialog.show(R.string.auth_loading) }
                    .subscribe { result, error ->
                        if (error != null) {
                            TipDialog.show(error.message, WaitDialog.TYPE.ERROR)
                        } else {
                            if (result) {
                                WaitDialog.dismiss()
                                finish()
                            } else {
                                TipDialog.show(
                                    R.string.auth_user_info_save_fail,
                                    WaitDialog.TYPE.ERROR
                                )
                            }
                        }
                    }
                addSubscription(disposable)

                // The cached login user gets the new strings right after subscribing, without
                // waiting for the request's result, and only when a user is already cached.
                val loginInfo = AppContext.get().getLoginUser().value
                if (loginInfo != null) {
                    loginInfo.height = newHeight
                    loginInfo.weight = newWeight
                    AppContext.get().setLoginUser(loginInfo)
                }
            } else {
                val intent = Intent()
                // Both extras are stored as String, not Float, under the keys "height" and
                // "weight".
                intent.putExtra("height", mBinding.tvHeight.text.toString())
                intent.putExtra("weight", mBinding.tvWeight.text.toString())
                // The caller receives both values as the displayed strings, together with
                // RESULT_OK.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_NEED_SUBMIT = "EXTRA_NEED_SUBMIT"
        const val EXTRA_HEIGHT = "EXTRA_HEIGHT"
        const val EXTRA_WEIGHT = "EXTRA_WEIGHT"
    }

}
