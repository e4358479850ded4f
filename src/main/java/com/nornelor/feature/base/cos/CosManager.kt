/*
 * Uploads local images to Tencent Cloud Object Storage. initialize builds one CosXmlService for
 * the ap-shanghai region over HTTPS, and MyCredentialProvider supplies its credentials on demand.
 * uploadImage first asks the backend, through CosService, for a bucket and a generated object
 * path. It then starts a TransferManager upload and streams progress and the final access URL as
 * UploadImageResult items. The service is shared state held in this singleton, so initialize must
 * run before any upload or download.
 */
package com.nornelor.feature.base.cos

import android.app.Application
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLDownloadTask
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object CosManager {
    private lateinit var mContext: Application
    /**
     * Both fields are lateinit, so calling uploadImage or download before initialize throws
     * UninitializedPropertyAccessException when the field is first read.
     */
    private lateinit var cosXmlService: CosXmlService

    /**
     * Each progress tick is emitted with IN_PROGRESS and the default uploadUri. The last item
     * carries COMPLETED, progress 100 and the object's access URL.
     */
    data class UploadImageResult(
        var state: TransferState = TransferState.IN_PROGRESS,
        var progress: Int,
        var uploadUri: String = ""
    )

    fun initialize(context: Application) {
        mContext = context
        //初始化 CosXmlServiceConfig
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setRegion("ap-shanghai")
            .isHttps(true) // 使用 HTTPS 请求
            .builder()
        /**
         * The SDK asks this provider for temporary keys when it needs to sign requests.
         */
        val credentialProvider: QCloudCredentialProvider = MyCredentialProvider()
        cosXmlService = CosXmlService(mContext, serviceConfig, credentialProvider)
    }

    /**
     * Joins the names with Kotlin's default ", " separator, so "a.jpg" and "b.jpg" become "a.jpg,
     * b.jpg" in one request. The reply's bucket and file list come back as a pair.
     */
    private fun fetchCosPath(vararg filePath: String): Observable<Pair<String, List<FileInfo>>> {
        return filePath.joinTo(StringBuilder()).toString()
            .let { RetrofitManager.get(CosService::class.java).fetchCosPath(fileNames = it) }
            .flatMapObservable {
                // Throwing inside flatMapObservable reaches the subscriber as onError rather than
                // crashing the caller.
                if (!it.isSuccessful) {
                    throw FedException(responseStatusCode = it.statusCode, message = it.statusMsg)
                }
                Observable.just(Pair(it.bucket, it.file_list))
            }
    }

    /**
     * 上传存储图片
     */
    fun uploadImage(filePath: String): Observable<UploadImageResult> {
        // Only one file name is sent, so the first entry of the reply's file list belongs to this
        // file.
        return RetrofitManager.get(CosService::class.java).fetchCosPath(fileNames = filePath)
            .flatMapObservable { resp ->
                if (!resp.isSuccessful) {
                    throw FedException(responseStatusCode = resp.statusCode, message = resp.statusMsg)
                }
                // Observable.create defers the transfer until subscription. An exception thrown in
                // this block, such as indexing an empty file_list, is delivered as onError.
                return@flatMapObservable Observable.create<UploadImageResult> { resultEmitter ->
                    val transferConfig = TransferConfig.Builder().build()
                    // The cast is needed because TransferManager takes a CosXmlSimpleService,
                    // which CosXmlService extends. Each subscription builds its own manager.
                    val transferManager = TransferManager(cosXmlService as CosXmlSimpleService?, transferConfig)
                    // The arguments are the bucket from the backend, the generated path as the
                    // object key, the local file as the source, and no upload id, so a new upload
                    // starts.
                    val cosxmlUploadTask = transferManager.upload(resp.bucket, resp.file_list[0].filepath, filePath, null)
                    cosxmlUploadTask.setCosXmlProgressListener { complete, target ->
                        val progress = (complete.toFloat() / target * 100).toInt()
                        println("ssssssss complete:${progress}")
                        resultEmitter.onNext(
                            UploadImageResult(
                                progress = progress
                            )
                        )
                    }
                    cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                        override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                            // The result of an upload task is a COSXMLUploadTaskResult, whose
                            // accessUrl is the stored object's URL.
                            val uploadResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                            resultEmitter.onNext(
                                UploadImageResult(
                                    state = TransferState.COMPLETED,
                                    progress = 100,
                                    uploadUri = uploadResult.accessUrl
                                )
                            )
                            // Completing after the final onNext ensures subscribers receive the
                            // COMPLETED item before the stream ends.
                            resultEmitter.onComplete()
                        }

                        override fun onFail(
                            request: CosXmlRequest,
                            clientException: CosXmlClientException?,
                            serviceException: CosXmlServiceException?
                        ) {
                            clientException?.printStackTrace()
                            serviceException?.printStackTrace()
                            // A client-side exception is preferred over a service exception. If
                            // both are null, a generic Exception is reported instead.
                            val exception = clientException?.let { it } ?: serviceException
                            resultEmitter.onError(exception ?: Exception("upload file fail"))
                        }
                    })
                    cosxmlUploadTask.setTransferStateListener {

                    }
                }
            }
    }

    fun download() {
        val transferConfig = TransferConfig.Builder().build()
        val transferManager = TransferManager(cosXmlService as CosXmlSimpleService?, transferConfig)
        val localDir = mContext.getExternalCacheDir().toString()
        val localFileName = "exampleobject"
        val cosxmlTask = transferManager.download(mContext.getApplicationContext(), "examplebucket-1250000000", "exampleobject", localDir, localFileName)
        cosxmlTask.setCosXmlProgressListener { complete, target -> }
        cosxmlTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                val downloadResult = result as COSXMLDownloadTask.COSXMLDownloadTaskResult
            }

            override fun onFail(request: CosXmlRequest, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                clientException?.printStackTrace() ?: serviceException!!.printStackTrace()
            }
        })
        cosxmlTask.setTransferStateListener {

        }
    }
}
