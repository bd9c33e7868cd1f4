package com.norleren.comic.domain.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.domain.model.User

/**
 * isLoggedIn answers at once with a Boolean. Password, SMS and phone-binding calls return Completable,
 * while wallet, price and login data come back wrapped in Single.
 */
interface AccountRepository {

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String): Completable

    /**
     * 给用户手机发送验证码
     */
    fun sendSms(phone: String): Completable

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean

    /**
     * 获取余额
     */
    fun getWallet(): Single<Balance>

    /**
     * 签到抽奖
     */
    fun signIn(position: Int): Single<PriceList>

    /**
     * 重置密码
     */
    fun resetPassword(phone: String, password: String, code: String): Completable

    // 修改昵称
    fun updateNickname(nickName: String): Single<User>

    // 当前用户
    fun getCurrentUser(): Observable<User>
}
