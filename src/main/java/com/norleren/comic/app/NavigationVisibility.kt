package com.norleren.comic.app

interface NavigationVisibility {
    fun hideNavigation()
    fun showNavigation()
}
