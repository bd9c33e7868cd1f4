package com.norleren.comic.domain.repository

import io.reactivex.Single
import com.norleren.comic.domain.model.User

/**
 * Sign-in, sign-up and account binding each yield a User wrapped in Single. checkAccount yields only a
 * Boolean.
 */
interface UserRepository {

    /**
     * 登录方式 - 手机、密码方式
     */
    fun signIn(account: String, password: String): Single<User>

    /**
     * 注册 - 手机号、密码、验证码
     */
    fun signUp(account: String, password: String, code: String): Single<User>

    /**
     * 绑定账号
     */
    fun bindAccount(account: String, password: String, phone: String, code: String, token: String): Single<User>

    /**
     * 检查账号是否有密码
     */
    fun checkAccount(account: String): Single<Boolean>
}
