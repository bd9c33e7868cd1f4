/*
 * Static handlers that web pages reach by name: register() hands this class to JsBridge2, and each
 * public static method taking (WebView, JSONObject, String) receives the page's WebView, its
 * parsed JSON and the name of a page function to answer. Handlers that call the server subscribe
 * on the io scheduler and observe on the main thread before they toast, start screens or touch the
 * WebView. They answer through callback(), which runs a javascript: URL in the page. When a
 * required JSON key is missing, the handler ends in its JSONException catch with only a stack
 * trace, and the page gets no answer.
 */
package com.norleren.comic.app.common.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.norleren.comic.app.bridge.JsBridge2;
import com.norleren.comic.app.component.authorization.LoginActivity;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.thirdpart.alipay.AlipayActivity;
import com.norleren.comic.app.thirdpart.nowpay.NowPayActivity;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.domain.model.PayParams;
import com.norleren.comic.domain.usecase.reading.ReadingUseCase;

import config.ApiUrlBuilder;
import config.AppConfig;

import android.content.Intent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handlers that web pages call through {@link JsBridge2} ("elritix://jscall/{name}#{json}"):
 * showMessage, interactProxy, queryBookshelf, addToBookshelf, pay and login (the calls the pages
 * make, as listed by the older app/common/jsbridge/BridgeImpl). {@link #register()} puts them in
 * JsBridge2's handler map; the app does it at start.
 */
public final class JsBridgeRegistry {

    /**
     * Holds only static members, so nothing creates an instance.
     */
    private JsBridgeRegistry() {
    }

    public static void register() {
        // The class comment says this fills JsBridge2's handler map, so it has to run before any
        // page calls one of these names.
        JsBridge2.register(JsBridgeRegistry.class);
    }

    /** Calls the page's function {@code callback} with {@code args} (JavaScript text). */
    static void callback(WebView webView, String callback, String args) {
        // A page that names no function gets no answer. args go in as unquoted JavaScript text, so
        // callers pass a literal such as {"status":"success"}.
        if (callback == null || callback.isEmpty()) return;
        webView.loadUrl("javascript:" + callback + "(" + args + ")");
    }

    /**
     * callback is not used: the page gets no answer, only the toast. The toast is shown with the
     * application context rather than the page's activity.
     */
    public static void showMessage(final WebView webView, JSONObject data, String callback) {
        final Context context = webView.getContext().getApplicationContext();
        try {
            // Without a "message" string the getString call throws, and nothing is shown.
            ToastUtils.show(context, data.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Hands a request to the server's signing proxy; the answer goes to the page's success or failed function. */
    public static void interactProxy(final WebView webView, JSONObject data, final String callback) {
        try {
            // action, params, success and failed are all read with getString, so any missing key
            // throws before a request is made.
            String action = data.getString("action");
            String params = data.getString("params");
            // optInt gives 0 for a missing key, so only an explicit 1 asks for a signed-in call.
            boolean authorization = data.optInt("authorization") == 1;
            final String successCallback = data.getString("success");
            final String failedCallback = data.getString("failed");
            final Context context = webView.getContext();
            // A call that needs login while signed out only opens the login screen; neither page
            // function is called, so the page has to ask again after login.
            if (authorization && !AppProviders.getAccountProvider().isLoggedIn()) {
                LoginActivity.start(context);
                return;
            }
            // The server's answer string reaches the page's success function unchanged, so it has
            // to be valid JavaScript text such as a JSON object.
            AppProviders.getPaymentRepository().getSignature(action, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) {
                            callback(webView, successCallback, result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // The failed function gets code "-1" as a string, because %d sits
                            // inside quotes, and the message quoted by JSONObject.quote. A null
                            // message becomes the text null, e.g. {"code":"-1", "message":"null"}.
                            callback(webView, failedCallback, String.format(Locale.CHINA,
                                    "{\"code\":\"%d\", \"message\":%s}", -1, JSONObject.quote(String.valueOf(e.getMessage()))));
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Answers {"status":"success"} when the book is on the shelf. */
    public static void queryBookshelf(final WebView webView, JSONObject data, final String callback) {
        try {
            // book_id is required: if it is missing, the catch ends the call; ids of zero or below
            // return without an answer.
            final int bookId = data.getInt("book_id");
            if (bookId <= 0) return;
            // The whole favourites list is fetched and scanned for the id.
            AppProviders.getPrimaryService().getFavorites()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Book>>() {
                        @Override
                        public void accept(List<Book> books) {
                            // Only a hit answers the page, and the loop returns at the first
                            // match. An absent book and a failed fetch both leave the page without
                            // a call, so silence covers both cases.
                            for (Book book : books) {
                                if (book.bookId == bookId) {
                                    callback(webView, callback, "{\"status\":\"success\"}");
                                    return;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addToBookshelf(final WebView webView, JSONObject data, final String callback) {
        final Context context = webView.getContext().getApplicationContext();
        try {
            // Same id rules as queryBookshelf: a missing id ends in the catch, and an id of zero
            // or below returns without a toast.
            final int bookId = data.getInt("book_id");
            if (bookId <= 0) return;
            // the shelf's add (ReadingUseCase.addToShelf): fetches the book and keeps it as a favourite
            new ReadingUseCase(AppProviders.getPrimaryService()).addToShelf(bookId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            // On success the user gets a toast and the page gets the same
                            // {"status":"success"} that queryBookshelf sends.
                            ToastUtils.show(context, "已加入书架收藏");
                            callback(webView, callback, "{\"status\":\"success\"}");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // A failure only toasts the error message; the page function is not
                            // called.
                            ToastUtils.show(context, e.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Orders a top-up from the server, then pays it by the channel: 20 Alipay, 17 WeChat, 19 NowPay. */
    public static void pay(final WebView webView, JSONObject data, final String callback) {
        // The page's own context is used because the branches below start activities from it, and
        // the WeChat branch adds no FLAG_ACTIVITY_NEW_TASK to its intent.
        final Context context = webView.getContext();
        try {
            // channel_id, type and order_fee are required; a page that sends no user_coupon_id
            // orders with coupon "0".
            final String channelId = data.getString("channel_id");
            String type = data.getString("type");
            String orderFee = data.getString("order_fee");
            String couponId = data.has("user_coupon_id") ? data.getString("user_coupon_id") : "0";
            // The three channels share this one error handler, which only toasts; no branch of pay
            // ever calls the page's callback.
            Consumer<Throwable> failed = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    ToastUtils.show(context, e.getMessage());
                }
            };
            // channel_id is compared as a string with AppConfig's ids in this order; the first
            // match decides which repository call is made and which screen gets its result.
            if (channelId.equals(AppConfig.channelAlipay())) {
                AppProviders.getPaymentRepository().getPayUrl(channelId, type, orderFee, couponId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String order) {
                                // The order string from the server is passed unchanged to
                                // AlipayActivity.
                                AlipayActivity.start(context, order);
                            }
                        }, failed);
            } else if (channelId.equals(AppConfig.channelWechat())) {
                AppProviders.getPaymentRepository().getPayParams(channelId, type, orderFee, couponId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PayParams>() {
                            @Override
                            public void accept(PayParams p) {
                                // The prepay fields become query parameters of the navigation URI
                                // that ApiUrlBuilder builds for wechat/login, and the extra
                                // pay=true marks the intent as a payment. Renaming any key here
                                // changes what the receiving activity finds.
                                Map<String, String> map = new HashMap<>();
                                map.put("appId", p.getAppId());
                                map.put("mchId", p.getMchId());
                                map.put("nonceStr", p.getNonceStr());
                                map.put("prepayId", p.getPrepayId());
                                map.put("sign", p.getSign());
                                map.put("timestamp", p.getTimestamp());
                                map.put("packageValue", p.getPackageValue());
                                Intent intent = new Intent(ApiUrlBuilder.ACTION_NAVIGATION,
                                        ApiUrlBuilder.buildUri("wechat/login", map));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.putExtra("pay", true);
                                context.startActivity(intent);
                            }
                        }, failed);
            } else if (channelId.equals(AppConfig.channelNowPay())) {
                AppProviders.getPaymentRepository().getPayResult(channelId, type, orderFee, couponId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String params) {
                                // NowPayActivity gets the server's result string as its
                                // parameters.
                                NowPayActivity.start(context, params);
                            }
                        }, failed);
            } else {
                // Any channel id that matches none of the three, including one this build does not
                // know, only gets a toast saying the current version does not support that payment
                // method.
                ToastUtils.show(context, "当前版本不支持该支付方式");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void login(final WebView webView, JSONObject data, String callback) {
        // Opens the login screen from the page's context; the page is not answered when login
        // ends.
        LoginActivity.start(webView.getContext());
    }
}
