/*
 * Shows non-cancelable message dialogs built from CustomDialog with custom layouts, in callback
 * and RxJava forms. Each callback method builds the dialog, binds its views inside onBind and
 * shows it on the given Activity at once, then returns the dialog so callers can dismiss it later.
 * The Rx methods wrap these callback methods and turn a button tap into an emission. A click
 * callback returning true dismisses the dialog, and false leaves it open. The last method hands
 * its arguments to AutoDismissMessageDialog.
 */
package com.nornelor.feature.base.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.nornelor.feature.base.R
import com.nornelor.feature.base.databinding.DialogMessageBinding
import com.nornelor.feature.base.databinding.DialogMessageSingleBtnBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import io.reactivex.Completable
import io.reactivex.Single

class DialogUtils {
    companion object {
        fun showMessageTipDialog(
            activity: Activity,
            title: CharSequence = "",
            message: CharSequence,
            btnLabel: String,
            style: DialogStyle = DialogStyle(),
            onClick: () -> Boolean,
        ): CustomDialog {
            // Shows a one-button dialog whose width, text sizes and colours come from style.
            val dialog = CustomDialog.build()
                .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_message_single_btn) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        // The root view's width is replaced with style.layoutWidthPx before
                        // binding, so the dialog's width follows the style and not the layout
                        // file.
                        val lp = v.getLayoutParams()
                        lp.width = style.layoutWidthPx
                        v.setLayoutParams(lp)
                        val binding = DialogMessageSingleBtnBinding.bind(v)
                        // isBlank hides a title made only of whitespace, such as "  ". The text is
                        // still assigned so the view stays in sync.
                        if (title.isBlank()) {
                            binding.title.visibility = View.GONE
                        } else {
                            binding.title.visibility = View.VISIBLE
                        }
                        binding.title.text = title
                        binding.title.setTextSize(style.titleTextSizeSp)
                        binding.title.setTextColor(style.titleTextColor)

                        binding.message.text = message
                        binding.message.setTextSize(style.msgTextSizeSp)
                        binding.message.setTextColor(style.msgTextColor)

                        binding.positiveButton.text = btnLabel
                        // If onClick returns false, the dialog stays open and the button can be
                        // tapped again.
                        binding.positiveButton.setOnClickListener {
                            if (onClick()) {
                                dialog.dismiss()
                            }
                        }
                    }
                })
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#B2000000"))
            // The dialog is shown before it is returned, so the caller gets one that is already on
            // screen.
            dialog.show(activity)
            return dialog
        }

        fun rxShowMessageTipDialog(
            activity: Activity,
            title: CharSequence = "",
            message: CharSequence,
            btnLabel: String,
        ): Completable {
            // Each subscription builds and shows a new dialog, and the Completable completes when
            // its button is tapped. Disposing the subscription does not dismiss the dialog.
            return Completable.create {
                showMessageTipDialog(activity, title, message, btnLabel) {
                    it.onComplete()
                    true
                }
            }
        }

        fun showMessageDialog(
            activity: Activity,
            title: CharSequence = "",
            message: String,
            btns: Array<String>,
            onClick: (Int) -> Boolean
        ): CustomDialog {
            // Maps btns to at most two buttons: index 0 labels the negative button and index 1 the
            // positive one. Any further entries are ignored.
            val dialog = CustomDialog.build()
                .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_message) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        val binding = DialogMessageBinding.bind(v)
                        // Unlike the tip dialog, this checks isEmpty, so a whitespace-only title
                        // is still shown.
                        if (title.isEmpty()) {
                            binding.title.visibility = View.GONE
                        } else {
                            binding.title.visibility = View.VISIBLE
                            binding.title.text = title
                        }
                        binding.message.text = message
                        // An empty array hides both buttons, and a one-element array hides only
                        // the positive button.
                        if (btns.isNotEmpty()) {
                            binding.negativeButton.text = btns[0]
                        } else {
                            binding.negativeButton.visibility = View.GONE
                        }
                        if (btns.size > 1) {
                            binding.positiveButton.text = btns[1]
                        } else {
                            binding.positiveButton.visibility = View.GONE
                        }
                        // The index passed to onClick is fixed by the button, so negative reports
                        // 0 and positive reports 1.
                        binding.negativeButton.setOnClickListener {
                            if (onClick(0)) {
                                dialog.dismiss()
                            }
                        }
                        binding.positiveButton.setOnClickListener {
                            if (onClick(1)) {
                                dialog.dismiss()
                            }
                        }
                    }
                })
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#B2000000"))
            dialog.show(activity)
            return dialog
        }

        fun rxShowMessageDialog(
            activity: Activity,
            title: CharSequence = "",
            message: String,
            btns: Array<String>,
            onDialogCreated: (CustomDialog) -> Unit = {},
        ): Single<Int> {
            // Emits the index of the tapped button and dismisses the dialog, because the callback
            // returns true.
            return Single.create<Int> { emitter ->
                val dialog = showMessageDialog(activity, title = title, message = message, btns = btns) { index ->
                    emitter.onSuccess(index)
                    true
                }
                // Gives the caller the shown dialog, for example so it can dismiss the dialog
                // itself. The Single then emits nothing.
                onDialogCreated(dialog)
            }
        }

        fun showAutoDismissMessageDialog(
            lifeCycleOwner: LifecycleOwner,
            message: String,
            btnLabel: String,
            onClick: () -> Boolean,
            countDownMillis: Long = 10000,
            onCountDownFinish: () -> Boolean = { false },
        ): AutoDismissMessageDialog {
            // The countdown defaults to 10000 ms, and onCountDownFinish defaults to a callback
            // returning false. The value returned is whatever show() returns.
            return AutoDismissMessageDialog(
                lifeCycleOwner, message, btnLabel, onClick,
                countDownMillis, onCountDownFinish
            ).show()
        }
    }
}
