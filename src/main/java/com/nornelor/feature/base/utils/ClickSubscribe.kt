/*
 * Turns a view's clicks into an Observable source by setting the click listener at construction.
 * Clicks that arrive before anyone subscribes are dropped, and each new subscription replaces the
 * stored emitter, so only the latest subscriber receives clicks.
 */
package com.nornelor.feature.base.utils

import android.view.View

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ClickSubscribe(val view: View): ObservableOnSubscribe<View> {

    lateinit var emitter: ObservableEmitter<View>

    init {
        view.setOnClickListener {
            if (this::emitter.isInitialized) {
                emitter.onNext(it)
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<View>) {
        this.emitter = emitter
    }
}
