/*
 * Turns a push route and bundle arguments into a navigation intent and starts it. The URI is built
 * from the app's JS bridge scheme and navigator host. Only routes in the fixed routes set go
 * further, and each route then has its own check; if that check fails, nothing is started. For
 * example, route "book" with book_id "42" gives the scheme and host followed by /book/42, and
 * "home/store" gives /home/store with no arguments needed.
 */
package com.norleren.comic.app.thirdpart.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.support.v4.util.PatternsCompat;
import android.text.TextUtils;

import com.norleren.comic.R;

import config.ApiUrlBuilder;
import config.AppConfig;

import java.util.Set;

public final class PushNavigator {
    /**
     * Checked with an exact, case-sensitive contains, so "Book" is rejected before the
     * case-insensitive comparisons below are reached.
     */
    private static Set<String> routes = new ArraySet<>();

    static {
        routes.add("book");
        routes.add("reader");
        routes.add("link");
        routes.add("lottery");
        routes.add("home/bookshelf");
        routes.add("home/store");
        routes.add("home/topic");
    }

    private static Uri.Builder buildUri(Context context, String route) {
        // Each slash-separated part becomes its own path segment, so "home/topic" yields two
        // segments and not an encoded slash.
        String[] segments = route.split("/");
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(context.getString(R.string.js_bridge_scheme))
                .authority(context.getString(R.string.js_bridge_navigator_host));
        for (String segment : segments) {
            uriBuilder.appendPath(segment);
        }
        return uriBuilder;
    }

    public static void navigate(Context context, String route, Bundle arguments) {
        if (!routes.contains(route)) {
            return;
        }

        Uri uri = null;
        if (route.equalsIgnoreCase("reader")) {
            // A missing book_id falls back to "-1", which is rejected, as is any value holding a
            // non-digit, such as "12a".
            String param = arguments.getString("book_id", "-1");
            if (!param.equalsIgnoreCase("-1") && TextUtils.isDigitsOnly(param)) {
                uri = buildUri(context, route).appendPath(param).build();
            }
        } else if (route.equalsIgnoreCase("link")) {
            String param = arguments.getString("url", "about:blank");
            // The url must match PatternsCompat.WEB_URL and its host must equal AppConfig.baseH5UrlHost(). It is then
            // carried as an encoded url query parameter.
            if (PatternsCompat.WEB_URL.matcher(param).matches() && Uri.parse(param).getHost() != null && Uri.parse(param).getHost().equals(AppConfig.baseH5UrlHost())) {
                uri = buildUri(context, route).appendQueryParameter("url", param).build();
            }
        } else if (route.equalsIgnoreCase("book")) {
            String param = arguments.getString("book_id", "-1");
            if (!param.equalsIgnoreCase("-1") && TextUtils.isDigitsOnly(param)) {
                uri = buildUri(context, route).appendPath(param).build();
            }
        } else if (!route.equalsIgnoreCase("coupon")
                && (route.equalsIgnoreCase("lottery") || route.startsWith("home"))) {
            uri = buildUri(context, route).build();
        }

        if (uri != null) {
            // The target is resolved by the ACTION_NAVIGATION action and the default category.
            // NEW_TASK allows starting from a context that is not an activity, as PushReceiver
            // passes.
            Intent intent = new Intent(ApiUrlBuilder.ACTION_NAVIGATION, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
