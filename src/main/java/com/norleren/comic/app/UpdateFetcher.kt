package com.norleren.comic.app

import a.a.d.f

internal class UpdateFetcher(private val activity: MainActivity) : f<Long, Any> {
    override fun a(t: Long): Any = activity.viewModel.systemCase.checkUpdate().d()
}
