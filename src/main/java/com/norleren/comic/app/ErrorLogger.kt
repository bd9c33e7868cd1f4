package com.norleren.comic.app

import a.a.d.e_2

internal object ErrorLogger : e_2<Throwable> {
    override fun a(t: Throwable) {
        t.printStackTrace()
    }
}
