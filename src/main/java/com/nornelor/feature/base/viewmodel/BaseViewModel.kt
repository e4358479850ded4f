package com.nornelor.feature.base.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * View model base: subscriptions added here are disposed when the view model is cleared.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private val mCompositeDisposable by lazy { CompositeDisposable() }

    fun addSubscription(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.clear()
    }
}
