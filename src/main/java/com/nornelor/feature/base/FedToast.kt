/*
 * Shows custom-layout toasts from anywhere, using the Application from AppContext. There are two
 * layouts: a plain message layout and an alert layout that shows a success, warning or mistake
 * icon. One Toast and both bindings are created lazily on first use and then reused, so each call
 * sets the view, icon and text before show. AppContext must be initialized before the first call.
 */
package com.nornelor.feature.base

import android.view.LayoutInflater
import android.widget.Toast
import com.nornelor.feature.base.databinding.ToastLayoutBinding
import com.nornelor.feature.base.databinding.ToastMessageLayoutBinding

object FedToast {
    /**
     * Inflated with a null parent, so the root's layout params in the XML are ignored; this one
     * binding serves every success, warning and mistake toast.
     */
    private val mAlertToastBinding by lazy {
        val view = LayoutInflater.from(AppContext.app())
            .inflate(R.layout.toast_layout, null)
        val binding = ToastLayoutBinding.bind(view)
        binding
    }
    /**
     * Shared by toastMessage and toastLoading.
     */
    private val mMessageToastBinding by lazy {
        val view = LayoutInflater.from(AppContext.app())
            .inflate(R.layout.toast_message_layout, null)
        val binding = ToastMessageLayoutBinding.bind(view)
        binding
    }

    /**
     * A single Toast for every call, so each new call changes the content of this same instance;
     * it always uses LENGTH_LONG.
     */
    private val toast by lazy {
        val toast = Toast(AppContext.app())
        toast.duration = Toast.LENGTH_LONG
        toast
    }

    fun toastMessage(resId: Int) {
        // The view is set on every call because this one Toast switches between the two layouts.
        toast.view = mMessageToastBinding.root
        mMessageToastBinding.toastText.setText(resId)
        toast.show()
    }

    fun toastMessage(message: String) {
        toast.view = mMessageToastBinding.root
        mMessageToastBinding.toastText.setText(message)
        toast.show()
    }

    /**
     * With the default empty message, only the success icon is shown, with blank text.
     */
    fun toastSuccess(message: String = "") {
        toast.view = mAlertToastBinding.root
        mAlertToastBinding.toastImageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_toast_success)
        mAlertToastBinding.toastText.setText(message)
        toast.show()
    }

    fun toastSuccess(resId: Int) {
        toast.view = mAlertToastBinding.root
        mAlertToastBinding.toastImageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_toast_success)
        mAlertToastBinding.toastText.setText(resId)
        toast.show()
    }

    /**
     * Same alert layout as toastSuccess, with only the icon changed.
     */
    fun toastWarning(message: String = "") {
        toast.view = mAlertToastBinding.root
        mAlertToastBinding.toastImageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_toast_warning)
        mAlertToastBinding.toastText.setText(message)
        toast.show()
    }

    fun toastWarning(resId: Int) {
        toast.view = mAlertToastBinding.root
        mAlertToastBinding.toastImageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_toast_warning)
        mAlertToastBinding.toastText.setText(resId)
        toast.show()
    }

    /**
     * Same alert layout again, now with the mistake icon.
     */
    fun toastMistake(message: String = "") {
        toast.view = mAlertToastBinding.root
        mAlertToastBinding.toastImageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_toast_mistake)
        mAlertToastBinding.toastText.setText(message)
        toast.show()
    }

    fun toastMistake(resId: Int) {
        toast.view = mAlertToastBinding.root
        mAlertToastBinding.toastImageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_toast_mistake)
        mAlertToastBinding.toastText.setText(resId)
        toast.show()
    }

    /**
     * Does the same as toastMessage: same layout, and no progress indicator of its own.
     */
    fun toastLoading(resId: Int) {
        toast.view = mMessageToastBinding.root
        mMessageToastBinding.toastText.setText(resId)
        toast.show()
    }

    fun toastLoading(message: String) {
        toast.view = mMessageToastBinding.root
        mMessageToastBinding.toastText.setText(message)
        toast.show()
    }
}
