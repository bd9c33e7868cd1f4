/*
 * Shows a web search page in a WebView that can be refreshed by swiping down, with a search box
 * that opens search on click. onCreateView builds the view once per view lifetime and disables
 * cookies. A WebViewClient routes link clicks through UrlRouter, swaps in bundled offline or error
 * pages, and sends an init call to the JS bridge when a page finishes. A WebChromeClient animates
 * the progress bar and copies page titles to the activity. Both clients share one progress
 * animator, and the URL comes from the arguments read in onAttach.
 */
package com.norleren.comic.app.component.web.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import elritix.io.component.util.StreamUtil;

public class SearchWebFragment extends Fragment {

    /**
     * The URL travels in the arguments Bundle so it survives recreation; onAttach reads it back.
     */
    public static SearchWebFragment newInstance(String url) {
        SearchWebFragment fragment = new SearchWebFragment();
        Bundle args = new Bundle(1);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null if the fragment has no arguments; becomes "" if arguments exist but lack "url".
     */
    String url;
    private View rootView;
    @BindView(R.id.web_refresh_layout)
    ScrollChildSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.search_web_search_box)
    IconTextView mSearchBox;
    /**
     * Shared by both clients below; each reuses it by cancelling it and setting new start and end
     * values instead of creating a new animator.
     */
    ObjectAnimator progressAnimator;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            url = arguments.getString("url", "");
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old parent; it is then dropped, so the next
        // onCreateView inflates and binds again.
        ViewParent vp = rootView.getParent();
        if (vp != null) {
            ((ViewGroup) vp).removeView(rootView);
        }

        rootView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebView");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebView");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check skips setup when a root view is still alive, which avoids a second bind
        // and reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_web_frag, container, false);
            ButterKnife.bind(this, rootView);
            // Called by hand because the view is built here rather than in onViewCreated.
            super.onViewCreated(rootView, savedInstanceState);
            WebViewUtils.configureWebView(mWebView);
            mRefreshLayout.setScrollUpChild(mWebView);
            com.jakewharton.rxbinding2.view.RxView.clicks(mSearchBox).subscribe(new SearchBoxClickConsumer(this));
            CookieManager cm = CookieManager.getInstance();
            // Turns off first-party cookies and, on API 21 and above, third-party cookies for this
            // WebView.
            cm.setAcceptCookie(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cm.setAcceptThirdPartyCookies(mWebView, false);
            }
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // UrlRouter's result is returned as is; true means the WebView does not
                        // load the URL itself.
                        return UrlRouter.route(view, url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached only after an exception, and blocks navigation so a URL that failed
                    // to route is not loaded.
                    return true;
                }


                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Newer API levels call this overload, which routes through the string version
                    // so both follow one path.
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Lookup, connect and host errors show the offline page, everything else the load-failed page.
                    if (errorCode != -2) {
                        // Codes -2, -8 and -7 fall through to the offline page below; every other
                        // code shows loadfailed.html and returns.
                        switch (errorCode) {
                            case -8:
                            case -7:
                                break;
                            default:
                                try {
                                    // A null base URL loads the bundled HTML without an origin; if
                                    // reading the asset fails, the broken page stays.
                                    String source = StreamUtil.readUtf8(getContext().getAssets().open("loadfailed.html")).toString();
                                    view.loadDataWithBaseURL(null, source, "text/html", "UTF-8", null);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return;
                        }
                    }
                    try {
                        String source = StreamUtil.readUtf8(getContext().getAssets().open("nonetwork.html")).toString();
                        view.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public final void onPageFinished(WebView view, String url) {
                    // Produces a JSON payload such as {"version":"<app version>"} for the bridge's
                    // init call, run as a URL in the loaded page.
                    Map params = new android.support.v4.util.ArrayMap<>();
                    params.put("version", AppConfig.appVersion);
                    String initScript = JsBridge2.buildUrl("init", (new JSONObject(params)).toString());
                    view.loadUrl(initScript);
                    // Animates from the current progress to 100, e.g. 80 to 100 over 200 ms, then
                    // hides the bar.
                    int from = mProgressBar.getProgress();
                    int to = 100;
                    Animator.AnimatorListener hideOnEnd = new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    };
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                        progressAnimator.setIntValues(from, to);
                    } else {
                        progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", new int[]{from, to});
                        progressAnimator.setDuration(200L);
                        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    // Old hide listeners are removed so exactly one hide listener is attached to
                    // the new run.
                    progressAnimator.removeAllListeners();
                    progressAnimator.addListener(hideOnEnd);
                    progressAnimator.start();
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public final void onProgressChanged(WebView view, int newProgress) {
                    int from = mProgressBar.getProgress();
                    int to = newProgress;
                    if (progressAnimator != null) {
                        // Listeners are removed before cancel, since cancel fires onAnimationEnd
                        // and would otherwise hide the bar in mid-load.
                        progressAnimator.removeAllListeners();
                        progressAnimator.cancel();
                        progressAnimator.setIntValues(from, to);
                    } else {
                        progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", new int[]{from, to});
                        progressAnimator.setDuration(200L);
                        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    }

                    // With the bar at 30 and newProgress 70, the bar animates 30 to 70 over 200
                    // ms.
                    progressAnimator.start();
                }

                @Override
                public final void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    Activity activity = getActivity();
                    // A title that looks like a URL, as a WebView reports before the real title
                    // arrives, is not shown.
                    if (activity != null && !Patterns.WEB_URL.matcher(title).matches()) {
                        activity.setTitle(title);
                    }
                }
            });

            // The first load happens only after both clients are set, so the routing and progress
            // handling cover it.
            UrlRouter.loadWithUserAgent(mWebView, url);
            // Pull-to-refresh events go to SearchWebRefreshConsumer; these subscriptions are not
            // stored for disposal.
            com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(mRefreshLayout).subscribe(new SearchWebRefreshConsumer(this));
        }

        return rootView;
    }


}
