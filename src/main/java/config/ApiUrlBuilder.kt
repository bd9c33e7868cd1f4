package config

import android.content.Intent
import android.net.Uri

/**
 * Builds the app's own NAVIGATION URIs (scheme [AppConfig.appScheme], host [AppConfig.navigatorHost]) and the
 * intents that open them.
 */
object ApiUrlBuilder {
    const val ACTION_NAVIGATION = "elritix.intent.action.NAVIGATION"

    /** appScheme://navigator/path?key=value... */
    @JvmStatic
    fun buildUri(path: String, params: Map<String, String?>): Uri {
        val builder = Uri.Builder().scheme(AppConfig.appScheme).authority(AppConfig.navigatorHost).path(path)
        for ((key, value) in params) {
            if (value != null) builder.appendQueryParameter(key, value)
        }
        return builder.build()
    }

    /**
     * The URI a banner or function link opens: an app URI or a web page as it is; anything else
     * is taken as a path of the app's navigator (e.g. "book/12").
     */
    @JvmStatic
    fun getFunctionUri(url: String): Uri {
        val uri = Uri.parse(url.trim())
        return when {
            uri.scheme == null -> buildUri(url.trim().trimStart('/'), emptyMap())
            else -> uri
        }
    }

    /** A web page goes to the in-app link route; an app URI becomes a NAVIGATION intent. */
    @JvmStatic
    fun getIntent(uri: Uri): Intent {
        val target = if (uri.scheme == "http" || uri.scheme == "https") {
            buildUri("link", mapOf("url" to uri.toString()))
        } else {
            uri
        }
        return Intent(ACTION_NAVIGATION, target).addCategory(Intent.CATEGORY_DEFAULT)
    }
}
