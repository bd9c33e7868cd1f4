package com.norleren.comic.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppConfig

/**
 * The activity WeChat calls back (the opensdk looks for <package>.wxapi.WXEntryActivity). An
 * answer to the sign-in request (SendAuth) goes to the login screen as the local broadcast
 * "WECHAT_LOGIN" with a boolean "result" and, on success, the auth "code"; then this closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            sendLoginResult(this, resp.errCode == BaseResp.ErrCode.ERR_OK, resp.code)
        }
        finish()
    }

    companion object {
        const val ACTION_WECHAT_LOGIN = "WECHAT_LOGIN"

        @JvmStatic
        fun sendLoginResult(activity: Activity, ok: Boolean, code: String?) {
            val intent = Intent(ACTION_WECHAT_LOGIN).putExtra("result", ok && code != null)
            if (ok && code != null) intent.putExtra("code", code)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        }
    }
}
