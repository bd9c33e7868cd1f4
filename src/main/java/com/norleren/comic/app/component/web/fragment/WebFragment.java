/*
 * A fragment that shows one URL in a web view with pull-to-refresh and an animated progress bar.
 * onAttach reads the URL from the arguments, and onViewCreated later loads it, so that order is
 * required. Link clicks go through UrlRouter. Each finished page gets an "init" bridge call
 * carrying the app version. The WebViewClient and the WebChromeClient share one ObjectAnimator to
 * move the progress bar. WebFragmentRefreshConsumer restarts the load on each swipe.
 */
package com.norleren.comic.app.component.web.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.bridge.JsBridge2;
import com.norleren.comic.app.bridge.UrlRouter;
import com.norleren.comic.app.util.WebViewUtils;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import elritix.io.component.util.StreamUtil;

public class WebFragment extends Fragment {
  @BindView(R.id.web_refresh_layout) ScrollChildSwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.web_view) WebView mWebView;
  @BindView(R.id.web_progress) ProgressBar mProgressBar;

  /**
   * Filled in onAttach and package-visible so the refresh consumer can reload it. It stays null if
   * the fragment has no arguments.
   */
  String url;
  /**
   * Created lazily by whichever client fires first, then retargeted with setIntValues instead of
   * being rebuilt.
   */
  private ObjectAnimator progressAnimator;

  public static WebFragment newInstance(String url) {
    WebFragment fragment = new WebFragment();
    Bundle args = new Bundle(1);
    args.putString("url", url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public final void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("WebView");
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.web_frag, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public final void onAttach(Context context) {
    super.onAttach(context);
    Bundle args = getArguments();
    if (args != null) {
      // Falls back to "" when the arguments have no "url" key.
      url = args.getString("url", "");
    }
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    WebViewUtils.configureWebView(mWebView);
    mRefreshLayout.setScrollUpChild(mWebView);
    // CookieManager is a process-wide singleton, so this turns cookies off for every web view in
    // the app, not just this one.
    CookieManager.getInstance().setAcceptCookie(false);
    // The per-view third-party cookie setting exists only from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, false);
    }
    mWebView.setWebViewClient(new WebViewClient() {
      // Host lookup, timeout and IO failures show the offline page, other errors the load-failed page
      @Override public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        // Failures that suggest no connectivity load the bundled offline page. For example,
        // ERROR_TIMEOUT shows nonetwork.html, while any other error code shows loadfailed.html.
        // Both are read from assets as UTF-8.
        switch (errorCode) {
          case ERROR_HOST_LOOKUP:
          case ERROR_TIMEOUT:
          case ERROR_IO:
            try {
              view.loadDataWithBaseURL(null,
                  StreamUtil.readUtf8(getContext().getAssets().open("nonetwork.html")).toString(),
                  "text/html", "utf-8", null);
            } catch (IOException e) {
              e.printStackTrace();
            }
            break;
          default:
            try {
              view.loadDataWithBaseURL(null,
                  StreamUtil.readUtf8(getContext().getAssets().open("loadfailed.html")).toString(),
                  "text/html", "UTF-8", null);
            } catch (IOException e) {
              e.printStackTrace();
            }
            break;
        }
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
      }

      @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Forwards the API 21+ request form to the string form, so every API level takes the same
        // routing path.
        return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
      }

      // A failure to decode a jscall link is only logged. The method still returns true, so the
      // web view never tries to load that link.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
          return UrlRouter.route(view, url);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }

        return true;
      }

      @Override public void onPageFinished(WebView view, String url) {
        Map<String, String> data = new android.support.v4.util.ArrayMap<>();
        data.put("version", AppConfig.versionName);
        // Builds the bridge URL by formatting AppConfig.jsUrlFormat with the action "init" and
        // JSON data such as {"version": "<versionName>"}.
        view.loadUrl(JsBridge2.buildUrl("init", new JSONObject(data).toString()));

        // Runs the bar from its current value up to 100 over 200 ms, then hides it when the
        // animation ends.
        int from = mProgressBar.getProgress();
        int to = 100;
        if (progressAnimator != null) {
          progressAnimator.cancel();
          progressAnimator.setIntValues(from, to);
        } else {
          progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", from, to);
          progressAnimator.setDuration(200);
          progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // Clears earlier listeners so that only one hide listener is attached, however many pages
        // finish.
        progressAnimator.removeAllListeners();
        progressAnimator.addListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            mProgressBar.setVisibility(View.GONE);
          }
        });
        progressAnimator.start();
      }
    });
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        int from = mProgressBar.getProgress();
        if (progressAnimator != null) {
          // Listeners are removed before cancel because cancel also fires onAnimationEnd.
          // Otherwise a pending hide listener would hide the bar in the middle of a load. For
          // example, a bar at 30 that gets newProgress 70 animates from 30 to 70.
          progressAnimator.removeAllListeners();
          progressAnimator.cancel();
          progressAnimator.setIntValues(from, newProgress);
        } else {
          progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", from, newProgress);
          progressAnimator.setDuration(200);
          progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        progressAnimator.start();
      }

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Activity activity = getActivity();
        if (activity != null) { // titles that look like a URL are not shown
          // A title that matches Patterns.WEB_URL is usually just the page address, so the
          // activity keeps its previous title.
          if (!Patterns.WEB_URL.matcher(title).matches()) {
            activity.setTitle(title);
          }
        }
      }
    });
    UrlRouter.loadWithUserAgent(mWebView, url);
    // Each swipe emission is handled by WebFragmentRefreshConsumer, which restarts the load from
    // the fragment's url.
    com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(mRefreshLayout).subscribe(new WebFragmentRefreshConsumer(this));
  }

  @Override public final void onDestroyView() {
    super.onDestroyView();
    // Frees the web view's resources together with the view hierarchy that owns it.
    mWebView.destroy();
  }

  @Override public final void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("WebView");
    // Reloads the current page on every resume, including the first resume after onViewCreated has
    // started a load.
    mWebView.reload();
  }
}
