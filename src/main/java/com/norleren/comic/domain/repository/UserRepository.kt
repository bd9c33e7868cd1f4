package com.norleren.comic.domain.repository

import io.reactivex.Single
import com.norleren.comic.domain.model.User

/**
 * Sign-in, sign-up and account binding each yield a User wrapped in Single. checkAccount yields only a
 * Boolean.
 */
interface UserRepository {

    /**
     * 登录方式 - 微信授权码
     */
    fun signIn(authCode: String, deviceId: String): Single<User>

    /**
     * 登录方式 - 手机、密码方式
     */
    fun signUp(phone: String, password: String, deviceId: String): Single<User>

    /**
     * 绑定账号
     */
    fun bindAccount(phone: String, password: String, nickname: String, code: String, deviceId: String): Single<User>

    /**
     * 检查账号是否有密码
     */
    fun checkAccount(account: String): Single<Boolean>
}
