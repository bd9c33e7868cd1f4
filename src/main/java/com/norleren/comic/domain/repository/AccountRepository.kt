package com.norleren.comic.domain.repository

import a.a.b_2
import a.a.j_2
import a.a.r
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.domain.model.User

/**
 * isCheckedIn answers at once with a Boolean. Password, SMS and phone-binding calls return b_2,
 * while wallet, price and login data come back wrapped in r.
 */
interface AccountRepository {

    /**
     * 修改用户密码
     */
    fun changePassword(password: String, einnahme: String): b_2

    /**
     * 给用户手机发送验证码
     */
    fun sendSms(phone: String): b_2

    /**
     * 是否已签到
     */
    fun isCheckedIn(): Boolean

    /**
     * 获取余额
     */
    fun getWallet(): r<Balance>

    /**
     * 获取充值金额
     */
    fun getUserProfile(orders: Int): r<PriceList>

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String, password: String): b_2

    // 用户登录
    fun login(username: String): r<User>

    // 当前用户
    fun getCurrentUser(): j_2<User>
}
