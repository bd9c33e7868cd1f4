/*
 * Consumer that turns PayParams into a navigation intent: it dismisses the loading dialog, copies
 * seven payment fields into a map, encodes them into a wechat/login URI built by ApiUrlBuilder,
 * marks the intent with pay=true and starts it from the PayFragment.
 */
package com.norleren.comic.app.component.payment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import com.norleren.comic.domain.model.PayParams;

import config.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

final class PayWechatConsumer implements Consumer {
  private final PayFragment fragment;

  PayWechatConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object params) {
    // The item must be a PayParams, or the cast throws ClassCastException.
    PayParams p = (PayParams) params;
    fragment.loadingDialog.dismiss();
    final Intent intent = new Intent(ApiUrlBuilder.ACTION_NAVIGATION);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    final Map<String, String> map = new HashMap<>();
    map.put("appId", p.getAppId());
    map.put("mchId", p.getMchId());
    map.put("nonceStr", p.getNonceStr());
    map.put("prepayId", p.getPrepayId());
    map.put("sign", p.getSign());
    map.put("timestamp", p.getTimestamp());
    map.put("packageValue", p.getPackageValue());
    intent.setData(ApiUrlBuilder.buildUri("wechat/login", map));
    intent.putExtra("pay", true);
    fragment.startActivity(intent);
  }
}
