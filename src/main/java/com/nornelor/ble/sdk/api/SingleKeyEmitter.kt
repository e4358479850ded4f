/*
 * Wraps an RxJava SingleEmitter together with a String key; every SingleEmitter method forwards
 * unchanged to the wrapped emitter, so success, error, cancellation and disposal act exactly as
 * they do on the original.
 */
package com.nornelor.ble.sdk.api

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable

class SingleKeyEmitter<T>(key: String, emitter: SingleEmitter<T>) : SingleEmitter<T> {
    val key = key
    val emitter = emitter
    override fun isDisposed(): Boolean {
        return emitter.isDisposed
    }

    override fun onError(t: Throwable) {
        emitter.onError(t)
    }

    /**
     * T & Any is T made non-null, in line with RxJava refusing null success values.
     */
    override fun onSuccess(t: T & Any) {
        emitter.onSuccess(t)
    }

    override fun setCancellable(c: Cancellable?) {
        emitter.setCancellable(c)
    }

    override fun setDisposable(d: Disposable?) {
        emitter.setDisposable(d)
    }

    override fun tryOnError(t: Throwable): Boolean {
        return emitter.tryOnError(t)
    }

}
