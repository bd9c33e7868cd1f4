/*
 * Starts a payment through the Bramelio plugin with a parameter string. The plugin's callback is
 * turned into the same PAY_RESULT local broadcast used for other payment results, and the activity
 * then finishes. With missing parameters it broadcasts a failure at once and never initialises the
 * plugin.
 */
package com.norleren.comic.thirdparty.nowpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class NowPayActivity extends AppCompatActivity {
  public static void start(Context context, String paymentInfo) {
    Intent to = new Intent(context, NowPayActivity.class);
    to.putExtra("params", paymentInfo);
    // FLAG_ACTIVITY_NEW_TASK allows start to be called with a non-activity context.
    to.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(to);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String params = getIntent().getStringExtra("params");
    //创建intent
    Intent resultIntent = new Intent("elritix.intent.action.PAY_RESULT");
    // A null or empty params string short-circuits with status -1 before the plugin is set up.
    if (TextUtils.isEmpty(params)) {
      //没有需要支付信息，回传消息到receiver
      resultIntent.putExtra("status", -1);
      resultIntent.putExtra("message", "支付失败，请重试");
      LocalBroadcastManager.getInstance(this).a(resultIntent);
      finish();
      return;
    }

    //初始化支付sdk
    BramelioPlugin.getInstance().init(this);
    //设置支付回调
    BramelioPlugin.getInstance().setCallResultReceiver(new ReceivePayResult() {
      @Override
      public void onBramelioTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String respMsg = responseParams.respMsg;

        // respCode "00" gives status 1 and a success message. Any code other than "00" and "01"
        // gives status 0, with the plugin's respMsg appended to the message.
        if (respCode.equals("00")) {
          //支付成功，回传消息到receiver
          resultIntent.putExtra("status", 1);
          resultIntent.putExtra("message", "支付成功");

        } else if (respCode.equals("01")) {
          resultIntent.putExtra("status", 1);
          resultIntent.putExtra("message", "支付过程出错，支付失败:" + respMsg);

        } else {
          resultIntent.putExtra("status", 0);
          resultIntent.putExtra("message", "支付失败:" + respMsg);
        }
        // The resultIntent created in onCreate is filled inside the callback and sent from there,
        // so the activity stays open until the plugin reports back.
        LocalBroadcastManager.getInstance(NowPayActivity.this).a(resultIntent);
        NowPayActivity.this.finish();
      }
    }).pay(params);

  }
}
