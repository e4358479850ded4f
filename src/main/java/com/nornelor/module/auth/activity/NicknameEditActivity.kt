/*
 * Edits the nickname. The field is filled from the login-user LiveData, and the right navigation
 * button trims the text, rejects empty input and submits it through the view model behind a wait
 * dialog. A true result closes the screen, while a false result or an error shows an error tip.
 * The keyboard opens after a delay, reopens when the container is tapped, and is hidden on stop.
 */
package com.nornelor.module.auth.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityNicknameEditBinding
import com.nornelor.module.auth.viewmodel.PersonInfoVModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class NicknameEditActivity : BaseViewBindingActivity<ActivityNicknameEditBinding>() {

    /**
     * Created on first access, which happens on the first right-nav click, and scoped to this
     * activity's ViewModel store.
     */
    private val mViewModel: PersonInfoVModel by lazy {
        ViewModelProvider(this).get(PersonInfoVModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every emission while the activity is started. Each run resets the text and puts
        // the cursor at the end; for example, "Tom" gives selection 3. A later emission therefore
        // replaces anything typed and not yet saved.
        AppContext.get().getLoginUser().observe(this, Observer { bean: LoginInfoBean ->
            mBinding.editText.setText(bean.nickname)
            mBinding.editText.setSelection(bean.nickname.length)
        })
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() = finish()

            override fun onRightNavClicked(view: View) {
                // The keyboard is hidden before the input is checked, so it closes even when the
                // name is rejected.
                KeyboardUtils.hideSoftInput(this@NicknameEditActivity)
                val edit = mBinding.editText.text.toString().trim()
                // The check happens after trim, so a name made only of spaces counts as empty.
                if (StringUtils.isEmpty(edit)) {
                    FedToast.toastMessage(R.string.auth_nickname_empty)
                    return
                }
                val observable = mViewModel.editNickname(edit)
                        .doOnSubscribe { WaitDialog.show("") }
                val disposable = observable.subscribe { result, e ->
                    if (e != null) {
                        // e.message is passed as it is and may be null.
                        TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                        return@subscribe
                    }
                    if (result) {
                        // Only this branch dismisses the wait dialog explicitly, right before
                        // finish().
                        WaitDialog.dismiss()
                        finish()
                    } else {
                        TipDialog.show(R.string.auth_user_info_save_fail, WaitDialog.TYPE.ERROR)
                    }
                }
                addSubscription(disposable)
            }
        })
        // 扩大编辑框点击区域
        mBinding.editTextContainer.setOnClickListener { v: View? ->
            if (!KeyboardUtils.isSoftInputVisible(this)) {
                // This runs only when the keyboard is hidden, so tapping the container while it is
                // open does nothing.
                mBinding.editText.requestFocus()
                KeyboardUtils.showSoftInput(this)
            }
        }
        // Uses the same 500 ms delayed focus as creation time, so the keyboard opens once the
        // screen is up.
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.editText.requestFocus()
            KeyboardUtils.showSoftInput(this@NicknameEditActivity)
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops, so it does not stay open after leaving or
        // backgrounding.
        KeyboardUtils.hideSoftInput(this@NicknameEditActivity)
    }
}
