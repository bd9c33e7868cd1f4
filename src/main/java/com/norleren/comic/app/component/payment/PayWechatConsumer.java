package com.norleren.comic.app.component.payment;

import android.content.Intent;

import a.a.d.e_2;

import com.norleren.comic.domain.model.PayParams;

import config.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

final class PayWechatConsumer implements e_2 {
  private final PayFragment fragment;

  PayWechatConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Passes the pay parameters as query values on a wechat/login URI. The extra pay=true separates
   * payment from login.
   */
  @Override public final void a(Object params) {
    PayParams p = (PayParams) params;
    fragment.loadingDialog.dismiss();
    final Intent intent = new Intent("elritix.intent.action.NAVIGATION");
    // An implicit intent needs the default category to match an activity filter with this custom
    // action.
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    final Map<String, String> map = new HashMap<>();
    map.put("appId", p.appId);
    map.put("mchId", p.mchId);
    map.put("nonceStr", p.nonceStr);
    map.put("prepayId", p.prepayId);
    map.put("sign", p.sign);
    map.put("timestamp", p.timestamp);
    map.put("packageValue", p.packageValue);
    intent.setData(ApiUrlBuilder.buildUri("wechat/login", map));
    intent.putExtra("pay", true);
    fragment.a(intent);
  }
}
