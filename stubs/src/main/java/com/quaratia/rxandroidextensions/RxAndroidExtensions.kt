// Stand-in for rxandroidextensions: Rx forms of the Activity Result API, usable at any time after onCreate.
package com.quaratia.rxandroidextensions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicInteger

private val nextKey = AtomicInteger()

/**
 * Launches the contract with input when subscribed (on the main thread) and emits its one result,
 * then completes. Disposing before the result arrives drops it.
 */
fun <I, O : Any> FragmentActivity.rxStartContractForResult(contract: ActivityResultContract<I, O>, input: I): Observable<O> =
    Observable.create { emitter ->
        lateinit var launcher: ActivityResultLauncher<I>
        launcher = activityResultRegistry.register("rxStartContractForResult#${nextKey.incrementAndGet()}", contract) {
            launcher.unregister()
            emitter.onNext(it)
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(input)
    }

/** Subscribes for the side effects only; an error is printed, not rethrown. */
fun Completable.subscribeEmpty(): Disposable = subscribe({}, { it.printStackTrace() })
