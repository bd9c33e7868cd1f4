/*
 * Applies the app's standard WebView settings: JavaScript on, app cache under the AppConfig
 * directory with the default cache mode, all zooming off, and the app's user agent.
 */
package com.norleren.comic.app.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import config.AppConfig;

/**
 * WebView帮助类。
 */

public final class WebViewUtils {
  public static void configureWebView(WebView view){
    WebSettings webSettings = view.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setAppCachePath(AppConfig.webViewCacheDir());
    webSettings.setDisplayZoomControls(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUserAgentString(AppConfig.UA());
    webSettings.setSupportZoom(false);
    // Password saving is turned off only below API 18 (JELLY_BEAN_MR2); from that version on,
    // WebView no longer offers to save passwords.
    if (Build.VERSION_CODES.JELLY_BEAN_MR2 > Build.VERSION.SDK_INT) {
      webSettings.setSavePassword(false);
    }
    //删除系统自带的“searchBoxJavaBridge”、“accessibility”、“accessibilityTraversal”JavaScript接口
    view.removeJavascriptInterface("searchBoxJavaBridge_");
    view.removeJavascriptInterface("accessibility");
    view.removeJavascriptInterface("accessibilityTraversal");
  }
}
