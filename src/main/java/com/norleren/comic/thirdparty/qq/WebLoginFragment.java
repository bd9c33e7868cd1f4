/*
 * Hosts a WebView that loads a QQ web login page and watches navigation for the app's own
 * "norleren" scheme to pick up the result. A MethodCall/login_qq URL carries a JSON fragment whose
 * login_code is posted on the EventBus as QQWebLoginEvent.SUCCESS, or as FAILED with a reason.
 * Other URLs are loaded through JsBridgeRegistry. One shared animator drives the progress bar,
 * network errors swap in bundled HTML pages, and pull-to-refresh reloads the start URL. Cookies
 * are accepted from onAttach and refused again in the override d.
 */
package com.norleren.comic.thirdparty.qq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.common.event.EventBus;
import com.norleren.comic.app.common.jsbridge.JsBridgeRegistry;
import com.norleren.comic.app.util.WebViewUtils;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import elritix.io.component.util.StreamUtils;

public class WebLoginFragment extends Fragment {

  @BindView(R.id.comm_webview_swipe_refresh)
  ScrollChildSwipeRefreshLayout mRefreshLayout;

  @BindView(R.id.comm_webview)
  WebView mWebView;

  @BindView(R.id.comm_webview_progress_bar)
  ProgressBar mProgressBar;

  /**
   * The start URL, read from the arguments in onAttach; it is an empty string when the key is
   * missing.
   */
  private String url;
  /**
   * One animator is reused for every progress update, so a new update cancels the running
   * animation instead of stacking a second one.
   */
  private ObjectAnimator progressAnimator;

  /**
   * Animates the bar from a given value to a target over 200 ms. Listeners from earlier calls are
   * removed, so only the latest one fires; for example, the hide-on-end listener set in
   * onPageFinished is dropped if a later progress update restarts the animation.
   */
  private void animateProgress(int from, int to, Animator.AnimatorListener listener) {
    if (progressAnimator != null) {
      progressAnimator.cancel();
      progressAnimator.setIntValues(from, to);
    } else {
      progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", from, to);
      progressAnimator.setDuration(200);
      progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    progressAnimator.removeAllListeners();
    if (listener != null) {
      progressAnimator.addListener(listener);
    }
    progressAnimator.start();
  }

  public static WebLoginFragment newInstance(String url) {
    WebLoginFragment webViewFragment = new WebLoginFragment();
    // The argument is stored under "url", the key onAttach reads back.
    Bundle args = new Bundle(1);
    args.putString("url", "http://login.example/other_login/from/qq");
    webViewFragment.g(args);
    return webViewFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.web_qq_frag, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Bundle bundle = i();
    // Without arguments, url stays null.
    if (bundle != null) {
      url = bundle.getString("url", "");
    }
    // Cookies are accepted from attach onward; the override d switches them off again.
    CookieManager.getInstance().setAcceptCookie(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    WebViewUtils.init(mWebView);
    mRefreshLayout.setScollUpChild(mWebView);
    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String _url) {
        // Runs the bar up to 100 from wherever it is and hides it once that animation ends.
        animateProgress(WebLoginFragment.this.mProgressBar.getProgress(), 100, new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            WebLoginFragment.this.mProgressBar.setVisibility(View.GONE);
          }
        });
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Timeout, I/O and host-lookup errors show the bundled nonetwork.html, and every other
        // error code shows loadfailed.html. If reading the asset fails, the error is only logged
        // and the page is not replaced.
        switch (errorCode) {
          case ERROR_TIMEOUT:
          case ERROR_IO:
          case ERROR_HOST_LOOKUP:
            try {
              String data = StreamUtils.read(c_().getAssets().open("nonetwork.html")).toString();
              view.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            }
            break;
          default:
            try {
              String data = StreamUtils.read(c_().getAssets().open("loadfailed.html")).toString();
              view.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            } catch (IOException e1) {
              ThrowableExtension.printStackTrace(e1);
            }
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Every URL returns true, so the WebView never navigates on its own. Custom-scheme URLs
        // are handled here, and all others are reloaded through JsBridgeRegistry.
        if (uri.getScheme().equals(("norleren"))) {
          // the login code arrives as JSON in the url fragment
          if (url.matches(".*://MethodCall/login_qq.*")) {
            String query = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(query)) {
              try {
                // The fragment is URL-decoded before parsing. For example,
                // %7B%22login_code%22%3A%22abc%22%7D becomes {"login_code":"abc"} and posts
                // SUCCESS with code abc.
                JSONObject data = new JSONObject(URLDecoder.decode(query, "utf-8"));
                String loginCode = data.getString("login_code");
                EventBus.get().post(QQWebLoginEvent.SUCCESS.setCode(loginCode));
              } catch (JSONException | UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
                EventBus.get().post(QQWebLoginEvent.FAILED.setCode("认证数据格式错误"));
              }
            } else {
              // An empty or missing fragment posts FAILED with an empty-data message.
              EventBus.get().post(QQWebLoginEvent.FAILED.setCode("认证数据为空"));
            }
          }
          n().c();
        } else {
          JsBridgeRegistry.loadUrl(mWebView, url);
        }
        return true;
      }

    });
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Each progress report animates from the bar's current value and passes no listener, which
        // clears any end listener set earlier.
        animateProgress(WebLoginFragment.this.mProgressBar.getProgress(), newProgress, null);
      }

      @Override
      public void onReceivedTitle(WebView view, String _title) {
        super.onReceivedTitle(view, _title);
        Activity activity = l();
        // A title that matches the web-URL pattern is not used as the activity title, so a bare
        // address never replaces it.
        if (activity != null && !Patterns.WEB_URL.matcher(_title).matches()) {
          activity.setTitle(_title);
        }
      }
    });
    JsBridgeRegistry.loadUrl(mWebView, url);

    RxSwipeRefreshLayout.a(mRefreshLayout).d(aVoid -> {
      // On pull-to-refresh, the bar is reset to 0 and shown, the start URL is reloaded, and the
      // refresh spinner is stopped at once instead of waiting for the page.
      mProgressBar.setProgress(0);
      mProgressBar.setVisibility(View.VISIBLE);
      JsBridgeRegistry.loadUrl(mWebView, url);
      mRefreshLayout.setRefreshing(false);
    });

  }

  @Override
  public void d() {
    super.d();
    // Reverses the setAcceptCookie(true) call made in onAttach.
    CookieManager.getInstance().setAcceptCookie(false);
  }

  @Override
  public void g() {
    super.g();
    l().setTitle("会员登录");
  }

  @Override
  public void v() {
    super.v();
    MobclickAgent.a("qq_web_login");
  }

  @Override
  public void w() {
    super.w();
    MobclickAgent.b("qq_web_login");
  }
}
