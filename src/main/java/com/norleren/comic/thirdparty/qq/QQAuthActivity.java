/*
 * Runs a QQ login through the Tencent SDK and returns the outcome to the caller through setResult.
 * The results are RESULT_OK with openid and access_token, RESULT_CANCELED on cancel or a failed
 * client check, or code 2 with a status message on error. onActivityResult hands the SDK's
 * returned data to the same LoginListener that was given to the login call. Each listener callback
 * sets the result and then finishes.
 */
package com.norleren.comic.thirdparty.qq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norleren.comic.app.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

/**
 * QQ登录页面
 */

public class QQAuthActivity extends AppCompatActivity {

  private Tencent tencent;
  private IUiListener authListener;
  /**
   * Set only in onComplete; onDestroy reads it to decide whether to record an analytics event.
   */
  private boolean authSucceeded = false;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwards the returned data to authListener, which onCreate creates before starting the
    // login.
    Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    authListener = new LoginListener();
    // When this check fails, the activity ends with RESULT_CANCELED and no login call is made.
    if (!tencent.a(this) || tencent.a()) {
      ToastUtils.show(this, "没有检测到QQ客户端或QQ版本不支持登录，请下载最新版QQ");
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    tencent.a(this, "all", authListener);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The event is recorded when the activity is destroyed without a completed login, while the
    // same client condition checked in onCreate still holds.
    if (tencent.a(this) && !tencent.a() && !authSucceeded) {
      MobclickAgent.a(this, "QQ登录进程被杀死");
    }
  }

  private class LoginListener implements IUiListener {

    @Override
    public void onCancel() {
      //「取消」按钮被点击的回调
      Logger.d("用户取消qq授权");
      setResult(RESULT_CANCELED);
      finish();
    }

    @Override
    public void onError(UiError uiError) {
      //错误时的回调
      Logger.b("" + uiError.a + "," + uiError.b + "," + uiError.c);
      Intent data = new Intent();
      data.putExtra("status", "登录失败:" + uiError.a);
      // Result code 2 is a custom code, distinct from RESULT_OK and RESULT_CANCELED; the "status"
      // extra carries the error text.
      setResult(2, data);
      finish();
    }

    @Override
    public void onComplete(Object response) {
      //用户授权的回调
      authSucceeded = true;
      // The response's string form is parsed as JSON, and openid and access_token are read by
      // those keys.
      JsonObject jsonObject = new JsonParser().parse(response.toString()).k();
      String openid = jsonObject.a("openid").b();
      String accessToken = jsonObject.a("access_token").b();
      jsonObject.a("expires_in").b();

      Intent data = new Intent();
      data.putExtra("openid", openid);
      data.putExtra("access_token", accessToken);
      setResult(RESULT_OK, data);
      finish();
    }
  }
}
