package com.norleren.comic.app

import a.a.d.h
import android.content.Context
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.domain.model.UpdateInfo

internal class NewerVersionFilter(private val context: Context) : h<UpdateInfo> {
    override fun a_(t: UpdateInfo): Boolean = t.versionCode > AppUtils.getVersionCode(context)
}
