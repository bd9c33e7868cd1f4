package com.norleren.comic.domain.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.domain.model.User

/**
 * isCheckedIn answers at once with a Boolean. Password, SMS and phone-binding calls return Completable,
 * while wallet, price and login data come back wrapped in Single.
 */
interface AccountRepository {

    /**
     * 修改用户密码
     */
    fun changePassword(password: String, einnahme: String): Completable

    /**
     * 给用户手机发送验证码
     */
    fun sendSms(phone: String): Completable

    /**
     * 是否已签到
     */
    fun isCheckedIn(): Boolean

    /**
     * 获取余额
     */
    fun getWallet(): Single<Balance>

    /**
     * 获取充值金额
     */
    fun getUserProfile(orders: Int): Single<PriceList>

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String, password: String): Completable

    // 用户登录
    fun login(username: String): Single<User>

    // 当前用户
    fun getCurrentUser(): Observable<User>
}
