package com.norleren.comic.app.bridge

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import config.AppConfig
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * The bridge of one page (the pay page): the page calls `elritix://jscall/{name}#{json}`; a handler
 * registered here under that name gets the JSON as a map. Calls with no handler here, book links
 * and other links go to [UrlRouter] (JsBridge2's handlers, the book screen, the browser).
 * The app answers the page with [sendJsFunctionCall].
 */
class JsBridge(private val context: Context) {

    private val handlers = HashMap<String, (Map<String, Any?>) -> Any?>()
    private var webView: WebView? = null

    /** The page the answers go to. */
    fun attach(view: WebView) {
        webView = view
    }

    fun registerHandler(name: String, handler: (Map<String, Any?>) -> Any?) {
        handlers[name] = handler
    }

    /** True when the url was the page's call or a link handled by the app (the WebView must not load it). */
    fun interceptUrlRequest(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme == AppConfig.appScheme && uri.host == AppConfig.jsCallHost) {
            val handler = handlers[uri.lastPathSegment]
            if (handler != null) {
                handler(parseParams(uri.encodedFragment))
                return true
            }
        }
        val view = webView ?: return uri.scheme == AppConfig.appScheme
        return try {
            UrlRouter.route(view, url)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            true
        } catch (e: JSONException) {
            e.printStackTrace()
            true
        }
    }

    /** Calls the page's function [function] with [args] (JavaScript text, e.g. `'text'` or a JSON object). */
    fun sendJsFunctionCall(function: String?, args: String?) {
        if (TextUtils.isEmpty(function)) return
        webView?.loadUrl("javascript:$function(${args ?: ""})")
    }

    private fun parseParams(data: String?): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        if (TextUtils.isEmpty(data)) return params
        try {
            val json = JSONObject(URLDecoder.decode(data, "utf-8"))
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.opt(key)
                params[key] = if (value == JSONObject.NULL) null else value
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }
}
