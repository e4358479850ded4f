/*
 * Connect button that switches background, text and text color with its status, running an endless
 * spinner animation while LOADING.
 */
package com.nornelor.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.properties.Delegates

class LoadingButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var loadingAnimator: ObjectAnimator? = null

    /**
     * Runs on every assignment, even to the same value, first cancelling any running spinner so at
     * most one animator exists at a time.
     */
    var status by Delegates.observable(Status.PRELOADING) {
        _, oldValue, newValue ->
        loadingAnimator?.cancel()
        loadingAnimator = null
        when (newValue) {
            Status.PRELOADING -> {
                setBackgroundResource(R.drawable.w_device_pre_connect)
                setTextColor(Color.WHITE)
                text = context.getString(R.string.widget_connect)
            }
            Status.LOADING -> {
                val drawable = resources.getDrawable(R.drawable.w_device_connecting) as LayerDrawable
                val loading = drawable.findDrawableByLayerId(R.id.loading) as RotateDrawable
                // RotateDrawable maps levels 0 to 10000 onto its from-to degree span, so 0 to 1000
                // sweeps one tenth of that span every 300 ms, then repeats.
                val animator = ObjectAnimator.ofInt(loading, "level", 0, 1000)
                animator.duration = 300
                animator.repeatCount = ValueAnimator.INFINITE
                loadingAnimator = animator
                animator.start()
                setBackgroundDrawable(drawable)
                // Text is cleared so only the spinning drawable shows; the text color keeps its
                // previous value.
                text = ""
            }
            Status.LOADED -> {
                setBackgroundResource(R.drawable.w_device_connected)
                setTextColor(Color.parseColor("#222222"))
                text = context.getString(R.string.widget_disconnect)
            }
            else -> {
            }
        }
    }

    init {
        // Assign once so the observer applies the initial appearance
        status = Status.PRELOADING
    }

    /**
     * Restarts the spinner that detach cancelled, from level 0, if the button is still loading
     * when reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (status == Status.LOADING) {
            loadingAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        loadingAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
