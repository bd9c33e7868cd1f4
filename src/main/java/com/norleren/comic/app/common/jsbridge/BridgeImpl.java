/*
 * Handlers that web pages call through the JS bridge, each taking the calling WebView, the page's
 * JSON arguments and a callback name. Most read their arguments, get a ComicService from
 * AppInjector and answer later by building a script with JsCallbackBuilder and loading it into the
 * same WebView. A JSONException from a missing or mistyped required key is printed and the call
 * ends with no script run, so the page gets no answer.
 */
package com.norleren.comic.app.common.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.ComicService;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.data.pojo.WechatPay;
import com.norleren.comic.app.exception.ApiObserver;
import com.norleren.comic.app.ui.authorization.LoginActivity;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.LoadingDialog;
import com.norleren.comic.thirdparty.WechatPayLauncher;
import com.norleren.comic.thirdparty.alipay.AlipayActivity;
import com.norleren.comic.thirdparty.nowpay.NowPayActivity;
import com.google.gson.k;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class BridgeImpl implements IBridge {

    @JsMethod(value = "showMessage")
    public static void showMessage(final WebView webView, JSONObject data, String callback) {
        // The application context is enough for a toast and keeps no reference to the page's
        // Activity.
        final Context context = webView.getContext().getApplicationContext();
        try {
            String message = data.getString("message");
            ToastUtils.show(context, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端只负责将请求发送至中间人处理
     */
    @JsMethod(value = "interactProxy")
    public static void interactProxy(final WebView webView, JSONObject data, final String callback) {
        // action, params, authorization, success and failed are all required; authorization counts
        // only when it is the integer 1, so any other value skips the login check.
        try {
            String action = data.getString("action");
            String params = data.getString("params");
            boolean authorization = data.getInt("authorization") == 1;
            final String successCallback = data.getString("success");
            final String failedCallback = data.getString("failed");
            final Context context = webView.getContext().getApplicationContext();
            ComicService service = AppInjector.provideComicService(context);
            // When login is required but absent, only the login screen opens; the request is
            // dropped and neither JS callback runs, so the page has to send it again.
            if (authorization && !service.isLoggedIn()) {
                LoginActivity.start(context);
            } else {
                service.interactProxy(action, params)
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<k>() {
                            @Override
                            public void onResult(k data) {
                                // The success callback receives data's toString output as its
                                // argument.
                                String script = JsCallbackBuilder.build(successCallback, data.toString());
                                webView.loadUrl(script);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // The failure payload is hand-built JSON with the code as a quoted
                                // string, e.g. code 401 and message "expired" give {"code":"401",
                                // "message":"expired"}; Locale.CHINA fixes the locale used for %d.
                                String script = JsCallbackBuilder.build(failedCallback,
                                        String.format(Locale.CHINA, "{\"code\":\"%d\", \"message\":\"%s\"}", code, message));
                                webView.loadUrl(script);
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @JsMethod(value = "queryBookshelf")
    public static void queryBookshelf(final WebView webView, JSONObject data, final String callback) {
        final Context context = webView.getContext().getApplicationContext();
        ComicService service = AppInjector.provideComicService(context);
        try {
            int bookId = data.getInt("book_id");
            // Ids of zero or less end the call silently, with no callback.
            if (bookId <= 0) return;
            service.queryBookshelf(bookId)
                    .a(AndroidSchedulers.mainThread())
                    .d(book -> {
                        // Only an emitted book triggers the callback, and the page gets a fixed
                        // status object, not the book.
                        String script = JsCallbackBuilder.build(callback, "{\"status\":\"success\"}");
                        webView.loadUrl(script);
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsMethod(value = "addToBookshelf")
    public static void addToBookshelf(final WebView webView, JSONObject data, final String callback) {
        final Context context = webView.getContext().getApplicationContext();
        ComicService service = AppInjector.provideComicService(context);
        try {
            int bookId = data.getInt("book_id");
            if (bookId <= 0) return;
            service.addToBookshelf(bookId)
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Book>() {
                        @Override
                        public void onResult(Book data) {
                            // Success both shows a toast and answers the page with a fixed status
                            // object.
                            ToastUtils.show(context, "已加入书架收藏");
                            String script = JsCallbackBuilder.build(callback, "{\"status\":\"success\"}");
                            webView.loadUrl(script);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // Failure only shows a toast; the page's callback is not invoked, so
                            // the page sees no reply.
                            ToastUtils.show(context, message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsMethod(value = "pay")
    public static void pay(final WebView webView, JSONObject data, final String callback) {
        final Context context = webView.getContext().getApplicationContext();
        try {
            // type and couponId are read as ints and sent as strings through String.valueOf.
            String channelId = data.getString("channel_id");
            int type = data.getInt("type");
            String orderFee = data.getString("order_fee");
            int couponId = 0;
            // user_coupon_id is optional and defaults to 0, e.g.
            // {"channel_id":"17","type":1,"order_fee":"6"} calls
            // createWechatPayOrder("1","17","6","0").
            if (data.has("user_coupon_id")) couponId = data.getInt("user_coupon_id");
            // Channel "20" goes to Alipay, "17" to WeChat Pay and "19" to NowPay; any other id
            // only shows an unsupported-method toast.
            if (channelId.equals("20")) {
                // The dialog uses the WebView's own context, not the application one, because a
                // dialog window needs an Activity-backed context.
                final LoadingDialog loading = new LoadingDialog(webView.getContext());
                loading.setLoadingText("正在启动支付宝");
                // Outside taps cannot close the dialog while the order is created; both result
                // paths dismiss it.
                loading.setCanceledOnTouchOutside(false);
                loading.show();
                AppInjector.provideComicService(context).createAlipayOrder(String.valueOf(type), channelId, orderFee, String.valueOf(couponId))
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<String>() {
                            @Override
                            public void onResult(String data) {
                                // Starts the Alipay screen with the returned order string before
                                // the dialog is dismissed.
                                AlipayActivity.start(webView.getContext(), data);
                                loading.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils.show(context, message);
                                loading.dismiss();
                            }
                        });
            } else if (channelId.equals("17")) {
                final LoadingDialog loading = new LoadingDialog(webView.getContext());
                loading.setLoadingText("正在启动微信支付");
                loading.setCanceledOnTouchOutside(false);
                loading.show();
                AppInjector.provideComicService(context).createWechatPayOrder(String.valueOf(type), channelId, orderFee, String.valueOf(couponId))
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<WechatPay>() {
                            @Override
                            public void onResult(WechatPay data) {
                                WechatPayLauncher.pay(webView.getContext(), data);
                                loading.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils.show(context, message);
                                loading.dismiss();
                            }
                        });
            } else if (channelId.equals("19")) {
                // This path shows no loading dialog and starts its screen with the application
                // context.
                AppInjector.provideComicService(context).createNowPayOrder(String.valueOf(type), channelId, orderFee, String.valueOf(couponId))
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<String>() {
                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils.show(context, message);
                            }

                            @Override
                            public void onResult(String data) {
                                NowPayActivity.start(context, data);
                            }
                        });
            } else {
                ToastUtils.show(context, "当前版本不支持该支付方式");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login screen from the WebView's context; data and callback are not read.
     */
    public static void login(final WebView webView, JSONObject data, String callback) {
        LoginActivity.start(webView.getContext());
    }


}
