/*
 * Holds one training record's detail and its share-card background images, both fetched through a
 * lazily created MotionRecordRepository. loadRecordDetail and getShareImgList post their results
 * separately and may finish in either order. Two MediatorLiveData values each watch the record and
 * one image list, recomputing a share image whenever either changes, so the image settles once
 * both have arrived.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.record.RecordResult
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.repository.MotionRecordRepository
import io.reactivex.Completable

class MotionDetailVModel(application: Application): BaseViewModel(application) {

    /**
     * Filled only by getShareImgList; the bike and rower lists stay private and are read only by
     * the mediators.
     */
    val mSlideShareImgList = MutableLiveData<List<String>>()
    private val mBikeShareImageList = MutableLiveData<List<String>>()
    val mEllipticShareImageList = MutableLiveData<List<String>>()
    private val mRowerShareImageList = MutableLiveData<List<String>>()

    //共用的
    val mShareMode = MutableLiveData<Boolean>(false)

    //详情数据
    val mRecordResult = MutableLiveData<RecordResult>()

    /**
     * Emits only for records with play_type 2; mRowerShareImage likewise emits only for play_type
     * 4.
     */
    val mBikeShareImage: MediatorLiveData<String>

    val mRowerShareImage: MediatorLiveData<String>

    /**
     * Whichever source arrives last triggers the recompute with the other already held.
     */
    init {
        mBikeShareImage = MediatorLiveData<String>().apply {
            addSource(mRecordResult) {
                updateBikeShareImage()
            }
            addSource(mBikeShareImageList) {
                updateBikeShareImage()
            }
        }
        mRowerShareImage = MediatorLiveData<String>().apply {
            addSource(mRecordResult) {
                updateRowerShareImage()
            }
            addSource(mRowerShareImageList) {
                updateRowerShareImage()
            }
        }
    }

    // game_type 为 3 时从背景图列表中随机取一张，否则用课程详情封面
    private fun updateBikeShareImage() {
        // Other play_type values post nothing. With game_type 3 and no list held yet nothing is
        // posted; the list source re-runs this later.
        if (mRecordResult.value != null && mRecordResult.value?.play_type == 2) {
            if (mRecordResult.value != null && mRecordResult.value?.game_type == 3) {
                mBikeShareImageList.value?.let { list ->
                    val rndIndex = Math.random() * list.size
                    val index = Math.floor(rndIndex).toInt()
                    mBikeShareImage.postValue(list.getOrNull(index)?:"")
                }
            }else {
                // May post null when the record carries no single_course_info.
                mBikeShareImage.postValue(mRecordResult.value?.single_course_info?.detail_cover_uri)
            }
        }
    }

    private fun updateRowerShareImage() {
        if (mRecordResult.value != null && mRecordResult.value?.play_type == 4) {
            if (mRecordResult.value != null && mRecordResult.value?.game_type == 3) {
                mRowerShareImageList.value?.let { list ->
                    val rndIndex = Math.random() * list.size
                    val index = Math.floor(rndIndex).toInt()
                    mRowerShareImage.postValue(list.getOrNull(index)?:"")
                }
            }else {
                mRowerShareImage.postValue(mRecordResult.value?.single_course_info?.detail_cover_uri)
            }
        }
    }


    private val mRepository: MotionRecordRepository by lazy {
        MotionRecordRepository()
    }


    /**
     * 获取分享卡片背景图
     */
    fun getShareImgList():Completable{
        // Posts the four lists from the setting's fields once subscribed; a failed fetch posts
        // none of them.
        return mRepository.getCommonSetting().flatMapCompletable {
                mSlideShareImgList.postValue(it.js_img_uris)

                mBikeShareImageList.postValue(it.bicycle_img_uris)

                mEllipticShareImageList.postValue(it.elliptical_img_uris)

                mRowerShareImageList.postValue(it.rower_top_img_uris)

                Completable.complete()
        }.io2Main()
    }

    /**
     * 根据 playType 以及 recordId, seqNum 获取详情
     *
     * @param playType 运动类型
     * @param recordId 训练记录 ID
     * @param seqNum 单号 ( 可不传 )
     */
    fun loadRecordDetail(playType: String,
                         recordId: String = "",
                         seqNum: String = ""):Completable{
        // recordId and seqNum default to empty strings and pass through unchanged.
        return mRepository.fetchMotionRecordDetail(playType,recordId,seqNum).flatMapCompletable {
            mRecordResult.postValue(it.record_result_info)

            Completable.complete()
        }.io2Main()
    }
}
