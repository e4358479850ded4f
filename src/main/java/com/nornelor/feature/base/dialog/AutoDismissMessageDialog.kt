/*
 * Shows a single-button message dialog that cannot be cancelled, and whose button label counts
 * down the remaining seconds. The constructor registers the object as a lifecycle observer and
 * configures the dialog. show() starts the timer and displays the dialog, and dismiss() stops
 * both. The click callback and the countdown-finish callback each return a Boolean that decides
 * whether the dialog closes. When the owner is destroyed, dismiss() is called.
 */
package com.nornelor.feature.base.dialog

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.nornelor.feature.base.R
import com.nornelor.feature.base.databinding.DialogMessageSingleBtnBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class AutoDismissMessageDialog(
    lifeCycleOwner: LifecycleOwner,
    message: String,
    btnLabel: String,
    onClick: () -> Boolean,
    countDownMillis: Long = 10_000,
    onCountDownFinish: () -> Boolean = { false }
) : DefaultLifecycleObserver {
    /**
     * 弹窗
     */
    private val mDialog = CustomDialog.build()

    // Set in onBind once the layout view exists; onTick then rewrites its button text.
    lateinit var binding: DialogMessageSingleBtnBinding

    /**
     * 倒计时，按钮上显示剩余秒数
     */
    private val mTimer = object : CountDownTimer(countDownMillis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates: with 9,400 ms left, the label reads btnLabel（9s）.
            binding.positiveButton.setText("${btnLabel}（${millisUntilFinished / 1000}s）")

        }

        override fun onFinish() {
           // Closes only on a true return; the default callback returns false, so the dialog stays
           // open at zero.
           if (onCountDownFinish()) {
               mDialog.dismiss()
           }
        }
    }

    init {
        lifeCycleOwner.lifecycle.addObserver(this)
        // 弹窗
        mDialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_message_single_btn) {
            override fun onBind(dialog: CustomDialog, v: View) {
                binding = DialogMessageSingleBtnBinding.bind(v)
                binding.title.isVisible = false
                binding.message.text = message
                binding.positiveButton.text = btnLabel
                binding.positiveButton.setOnClickListener {
                    // A false return leaves both the timer and the dialog running.
                    if (onClick()) {
                        mTimer.cancel()
                        dialog.dismiss()
                    }
                }
            }

        })
            .setCancelable(false)
            .setMaskColor(Color.parseColor("#B2000000"))
    }

    fun show(): AutoDismissMessageDialog {
        mTimer.start()
        mDialog.show()
        return this
    }

    fun dismiss(): AutoDismissMessageDialog {
        mTimer.cancel()
        mDialog.dismiss()
        return this
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }

}
