/*
 * Edits one or two profile fields at a time. Each method sends a new LoginInfoBean holding only
 * the changed fields, with mode "2". When the repository answers true, it copies the same values
 * onto the login user held by AppContext and stores it back through setLoginUser. A false answer
 * leaves the local user unchanged and still emits false; an error skips the local update
 * altogether.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

/**
 * 个人信息
 */
class PersonInfoVModel(application: Application) : BaseViewModel(application) {

    /**
     * Read once, when the view model is built, from the same AppContext source that the edit
     * methods read through getLoginUser().value.
     */
    val userBean = AppContext.get().getLoginUser()

    //==========Repository
    private val mAuthRepository: AuthRepository by lazy { AuthRepository() }

    /**
     * 修改头像
     */
    fun editAvatar(
            localPath: String = "",
            avatarUri: String = ""
    ): Single<Boolean> {
        // Only avatarUri goes into the request; localPath is never sent and is only stored on the
        // local user.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.avatarUri = avatarUri
        }, "2")
                .doOnSuccess {
                    // A false result skips the local copy, so the cached user keeps its old values
                    // while the Single still emits false.
                    if (it) {
                        // If getLoginUser().value is null, the server edit stands but no local
                        // user is updated or stored.
                        AppContext.get().getLoginUser().value?.also { user ->
                            user.avatarUri = avatarUri
                            user.localAvatarPath = localPath
                            // The fields are already changed in place on this object; setLoginUser
                            // hands that same object back to AppContext.
                            AppContext.get().setLoginUser(user)
                        }
                    }
                }
                .io2Main()
    }

    /**
     * 修改昵称
     */
    fun editNickname(nickname: String = ""): Single<Boolean> {
        // The default is "", so calling editNickname() with no argument sends an empty nickname.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.nickname = nickname
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.nickname = nickname
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }

    /**
     * 修改性别
     */
    fun editGender(gender: String = ""): Single<Boolean> {
        // Same pattern as editNickname, but for the gender field alone.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.gender = gender
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.gender = gender
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }

    /**
     * 修改生日
     */
    fun editBirthday(birthday: String = ""): Single<Boolean> {
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.birthday = birthday
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.birthday = birthday
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }
    /**
     * 修改城市
     */
    fun editCity(province: String, city: String): Single<Boolean> {//修改城市
        // Both fields travel in one request. For example, editCity("A", "B") sends province "A"
        // and city "B", and on true sets both on the local user.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.city = city
            it.province = province
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.province = province
                        user.city = city
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }


    /**
     * 修改身高和体重
     */
    fun editWHeight(weight: String = "", height: String = ""): Single<Boolean> {
        // Both values are sent and stored together. Calling editWHeight(height = "175") also sends
        // weight as "" because of its default.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.weight = weight
            it.height = height
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.weight = weight
                        user.height = height
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }

    /**
     * 修改所属省份
     */
    fun editProvinces(provinces: String = ""): Single<Boolean> {
        // Changes only province and leaves city as it was, unlike editCity, which sets both.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.province = provinces
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.province = provinces
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }

    /**
     * 修改自我介绍
     */
    fun editIntroduction(introduction: String = ""): Single<Boolean> {
        // Same flow as the other one-field edits, for introduction.
        return mAuthRepository.editUserInfo(LoginInfoBean().also {
            it.introduction = introduction
        }, "2")
            .doOnSuccess {
                if (it) {
                    AppContext.get().getLoginUser().value?.also { user ->
                        user.introduction = introduction
                        AppContext.get().setLoginUser(user)
                    }
                }
            }
            .io2Main()
    }
}
