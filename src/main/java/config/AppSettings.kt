/*
 * Reads and writes user settings in one private SharedPreferences file named app_settings.
 * getPreferences opens that file, and every other accessor takes the prefs object, so callers open
 * it once and pass it in. Each setter writes in the background with apply(). Missing keys fall
 * back to defaults: the push topic is on, experiments are off and flipping is TRANSLATION.
 */
package config

import android.content.Context
import android.content.SharedPreferences

/**
 * User settings kept in SharedPreferences: push topic switch, experiment options, page flip
 * animation.
 */
object AppSettings {
    const val PREFS_NAME = "app_settings"
    private const val KEY_PUSH = "push_topic_enabled"
    private const val KEY_EXPERIMENT = "experiment_enabled"
    private const val KEY_EXPERIMENT_OPENED = "experiment_opened_time"
    private const val KEY_FLIP = "flip_animation"

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The optional push topic is on unless the user switched it off. */
    @JvmStatic
    fun isPushTopicEnabled(prefs: SharedPreferences): Boolean = prefs.getBoolean(KEY_PUSH, true)

    @JvmStatic
    fun setPushEnabled(prefs: SharedPreferences, enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PUSH, enabled).apply()
    }

    @JvmStatic
    fun isExperimentEnabled(prefs: SharedPreferences): Boolean = prefs.getBoolean(KEY_EXPERIMENT, false)

    @JvmStatic
    fun setExperimentEnabled(prefs: SharedPreferences, enabled: Boolean) {
        prefs.edit().putBoolean(KEY_EXPERIMENT, enabled).apply()
    }

    /** The hidden experiment options were unlocked (About screen): turns them on. */
    @JvmStatic
    fun markExperimentOpened(prefs: SharedPreferences) {
        // The flag and the unlock time go in one edit, so both are applied together.
        prefs.edit()
            .putBoolean(KEY_EXPERIMENT, true)
            .putLong(KEY_EXPERIMENT_OPENED, System.currentTimeMillis())
            .apply()
    }

    @JvmStatic
    fun getFlipAnimationMode(prefs: SharedPreferences): FlipAnimationMode {
        // The mode is stored by enum name, not ordinal. An absent value, or one that matches no
        // constant (such as a renamed one), gives TRANSLATION.
        val name = prefs.getString(KEY_FLIP, null)
        return FlipAnimationMode.values().firstOrNull { it.name == name } ?: FlipAnimationMode.TRANSLATION
    }

    @JvmStatic
    fun setFlipAnimationMode(prefs: SharedPreferences, mode: FlipAnimationMode) {
        // Writes mode.name, the form that getFlipAnimationMode matches against.
        prefs.edit().putString(KEY_FLIP, mode.name).apply()
    }
}
