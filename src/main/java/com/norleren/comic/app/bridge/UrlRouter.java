/*
 * Decides how the web view handles each link it is asked to load, and returns true in every
 * branch, so the web view never loads such a link itself. Links with the app scheme either call a
 * page handler through JsBridge2 or open another app. Book page links and ordinary http(s) links
 * are handed to other activities. Auth host links are dropped. loadWithUserAgent is the single
 * loader that adds the app's User-Agent header.
 */
package com.norleren.comic.app.bridge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import config.ApiUrlBuilder;
import config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlRouter {
  // Loads the url with the app's User-Agent header
  public static void loadWithUserAgent(WebView view, String url) {
    Map<String, String> header = new android.support.v4.util.ArrayMap<>();
    header.put("User-Agent", AppConfig.UA());
    view.loadUrl(url, header);
  }

  /**
   * The URL is parsed once. Its scheme, then its host, then its text pick the branch. Any branch
   * that starts an activity first checks that at least one activity resolves the intent, so a
   * missing target is skipped quietly.
   */
  public static boolean route(WebView webview, String url)
      throws UnsupportedEncodingException, JSONException {
    Uri uri = Uri.parse(url);
    if (uri.getScheme().equals(AppConfig.appScheme)) {
      if (uri.getHost().equals(AppConfig.jsCallHost)) { //js调用
        // The fragment carries URL-encoded JSON. An empty or absent fragment becomes an empty
        // JSONObject, and malformed JSON throws JSONException to the caller.
        String data = uri.getEncodedFragment();
        JSONObject json;
        if (TextUtils.isEmpty(data)) {
          json = new JSONObject();
        } else {
          json = new JSONObject(URLDecoder.decode(data, "utf-8"));
        }
        JsBridge2.dispatch(uri.getLastPathSegment(), webview, json, uri.getQuery());
      } else if (uri.getHost().equals(AppConfig.openAppHost)) { //打开其他扩展app
        PackageManager packageManager = webview.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        if (!resolvedActivities.isEmpty()) {
          webview.getContext().startActivity(intent);
        }
      }

      return true;
    } else if (uri.toString().matches(".*/book/[0-9]{1,6}\\.html")) {
      PackageManager packageManager = webview.getContext().getPackageManager();
      Intent intent = new Intent(ApiUrlBuilder.ACTION_NAVIGATION);
      intent.setData(uri);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);

      List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(intent,
          PackageManager.MATCH_DEFAULT_ONLY);
      if (!resolvedActivities.isEmpty()) {
        webview.getContext().startActivity(intent);
      }

      return true;
    } else if (uri.getHost() != null && uri.getHost().equals(AppConfig.authHost)) {
      return true;
    } else if (uri.getScheme().startsWith("http")) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      List<ResolveInfo> resolvedActivities =
          webview.getContext().getPackageManager().queryIntentActivities(intent,
              PackageManager.MATCH_DEFAULT_ONLY);
      if (!resolvedActivities.isEmpty()) {
        webview.getContext().startActivity(intent);
      }

      return true;
    } else {
      return true;
    }
  }
}
