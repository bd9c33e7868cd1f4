package com.norleren.comic.app

interface NavigationVisibility {
    fun hideNavigation()
    fun showNavigation()
}

/** The name the bookshelf screens ask for (AbsShelfFragment): the same role as NavigationVisibility. */
typealias OnNavigationViewControl = NavigationVisibility
