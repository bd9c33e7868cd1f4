/*
 * Runs one Alipay payment for an order string, then reports the outcome to the rest of the app as
 * a local broadcast and closes itself. onCreate reads the "order" extra and calls pay. pay runs
 * the blocking PayTask call on an I/O thread and handles the result map on the main thread. The
 * result status code is looked up in the static messages table to get a fallback text. Every path,
 * whether success, non-success code or exception, ends in a PAY_RESULT broadcast followed by
 * finish.
 */
package com.norleren.comic.thirdparty.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.norleren.comic.app.util.StringUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AlipayActivity extends AppCompatActivity {

  /**
   * Maps Alipay result status codes to texts shown to the user; a code not listed here gives null
   * from get.
   */
  private static Map<String, String> messages = new HashMap<>(8);
  private String orderInfo;

  static {
    messages.put("9000", "订单支付成功");
    messages.put("8000", "正在处理中,请稍后查询余额状态");
    messages.put("4000", "订单支付失败");
    messages.put("5000", "重复请求");
    messages.put("6001", "已取消支付");
    messages.put("6002", "网络连接出错");
    messages.put("6004", "正在处理中,请稍后查询余额状态");
  }

  /**
   * The order string is stored under the "order" key, which is where onCreate reads it back before
   * paying.
   */
  public static void start(Context context, String order) {
    Intent starter = new Intent(context, AlipayActivity.class);
    starter.putExtra("order", order);
    context.startActivity(starter);
  }

  /**
   * 支付宝支付业务
   */
  private void pay() {

    Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
      Logger.d(orderInfo);
      // 构造PayTask 对象
      PayTask alipay = new PayTask(AlipayActivity.this);
      // 调用支付接口，获取支付结果
      Map<String, String> result = alipay.payV2(orderInfo, true);
      emitter.onNext(result);
      emitter.onComplete();
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
              AlipayResult alipayResult = new AlipayResult(result);
              // Null when the status is not in the table; it then only matters if the SDK message
              // is also empty.
              String message = messages.get(alipayResult.getResultStatus());
              Intent intent = new Intent("elritix.intent.action.PAY_RESULT");
              // Only status "9000" is sent as status 1. Every other code, including the processing
              // codes 8000 and 6004, is sent as status 0.
              if (StringUtils.isEqual("9000", alipayResult.getResultStatus())) {
                intent.putExtra("status", 1);
                intent.putExtra("message", "支付成功");
              } else {
                intent.putExtra("status", 0);
                // The SDK's own message is preferred, with the table text for the code as the
                // fallback.
                intent.putExtra("message", !TextUtils.isEmpty(alipayResult.getMessage()) ? alipayResult.getMessage() : message);
              }
              LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
              finish();
            }
            , throwable -> {
              ToastUtils.show(getApplicationContext(), "支付失败");
              Logger.e(throwable.getMessage());

              Intent intent = new Intent("elritix.intent.action.PAY_RESULT");
              // Status -1 marks an exception during the call, kept apart from status 0, which is a
              // returned non-success code.
              intent.putExtra("status", -1);
              intent.putExtra("message", "支付失败");
              LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
              finish();
            }
        );
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    orderInfo = getIntent().getStringExtra("order");
    pay();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // Only the stored order changes here; no new payment starts, because pay is called only from
    // onCreate.
    orderInfo = getIntent().getStringExtra("order");
  }

}
