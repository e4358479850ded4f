/*
 * Tracks one image picked for feedback while it is uploaded through CosManager. uploadImage
 * subscribes on the io scheduler and delivers results on the main thread. Those results update
 * progress, which pushes each value to onProgressChanged, and set url when the transfer completes.
 * The stored disposable lets cancelUpload stop the transfer.
 */
package com.nornelor.module.setting.viewmodel

import com.nornelor.feature.base.cos.CosManager
import com.tencent.cos.xml.transfer.TransferState
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ImageData(
    var localPath: String = "",
    var url: String = "",
    var tag: Any
) {
    /**
     * Setting a listener invokes it at once with the current progress, so a newly bound view shows
     * the right state without waiting for the next update.
     */
    var onProgressChanged: ((Int) -> Unit)? = null
        set(value) {
            field = value
            field?.invoke(progress)
        }

    var progress = 0
        set(value) {
            field = value
            onProgressChanged?.invoke(value)
        }

    var disposable: Disposable? = null

    fun uploadImage() {
        CosManager.uploadImage(localPath).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CosManager.UploadImageResult> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so cancelUpload can stop this particular transfer.
                    disposable = d
                }

                override fun onNext(t: CosManager.UploadImageResult) {
                    if (t.state == TransferState.IN_PROGRESS) {
                        progress = t.progress
                    } else if (t.state == TransferState.COMPLETED) {
                        // url stays empty until a COMPLETED result arrives, so an empty url means
                        // the upload has not finished.
                        url = t.uploadUri
                    }

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A failure resets progress to 0 and leaves url unchanged.
                    progress = 0
                }

            })
    }

    fun cancelUpload() {
        // Does nothing if no upload was started or the subscription is already disposed.
        if (disposable?.isDisposed==false) {
            disposable!!.dispose()
            progress = 0
        }

    }

}
