/*
 * Edits the logged-in user's introduction text. On creation it focuses the field, shows the
 * keyboard, pre-fills the current introduction from AppContext and puts the cursor at the end,
 * while a TextWatcher keeps a "count/50" label current. The right nav button hides the keyboard
 * and sends the trimmed text through the view model's editIntroduction. A wait dialog shows during
 * the request, the screen closes on success, and an error tip appears otherwise.
 */
package com.nornelor.module.auth.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityProfileEditBinding
import com.nornelor.module.auth.viewmodel.PersonInfoVModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ProfileEditActivity : BaseViewBindingActivity<ActivityProfileEditBinding>() {

    /**
     * Built on first access, which is the first right-nav click.
     */
    private val mViewModel by lazy{
        ViewModelProvider(this).get(PersonInfoVModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.editText.requestFocus()
        KeyboardUtils.showSoftInput(mBinding.editText)
        mBinding.titleNavView.setOnNavClickListener(object :OnNavClickListener{
            override fun onBackNavClicked() {
                finish()
            }

            override fun onRightNavClicked(view: View) {
                KeyboardUtils.hideSoftInput(mBinding.editText)
                val content = mBinding.editText.text.toString().trim()
                // doOnSubscribe shows the wait dialog only once the Single is subscribed on the
                // next line, not when it is created.
                val single = mViewModel.editIntroduction(content).doOnSubscribe {
                    WaitDialog.show(R.string.auth_loading)
                }
                addSubscription( single.subscribe({success, throwable ->
                    if (throwable != null) {
                        // On an error, or a false or null result, an error tip is shown and the
                        // screen stays open.
                        TipDialog.show(throwable.message, WaitDialog.TYPE.ERROR)
                    } else {
                        if (success == true) {
                            WaitDialog.dismiss()
                            finish()
                        } else {
                            TipDialog.show(R.string.auth_user_info_save_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
                }))
            }

        })
        mBinding.editText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counts untrimmed characters, and a null Editable shows "0/50".
                mBinding.wordCount.text = "${s?.length ?: 0}/50"
            }
        })
        // A missing login user or a null introduction gives empty text.
        val introduction = AppContext.get().getLoginUser().value?.introduction ?: ""
        // The watcher is registered above, so this setText already updates the counter.
        mBinding.editText.setText(introduction)
        // Runs after setText so the cursor lands at the end of the pre-filled text.
        mBinding.editText.setSelection(introduction.length)
    }

}
