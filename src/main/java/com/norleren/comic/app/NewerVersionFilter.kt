/*
 * Lets an update through only when its version code is strictly greater than the installed app's;
 * equal codes are dropped.
 */
package com.norleren.comic.app

import io.reactivex.functions.Predicate
import android.content.Context
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.domain.model.UpdateInfo

internal class NewerVersionFilter(private val context: Context) : Predicate<UpdateInfo> {
    override fun test(t: UpdateInfo): Boolean = t.versionCode > AppUtils.getVersionCode(context)
}
