package com.norleren.comic.app.component.accountcenter

import com.norleren.comic.app.component.StandInTestBase
import com.norleren.comic.app.provider.AppProviders

/** The account screens' tests: the stand-in behind AppProviders, and who is logged in. */
abstract class AccountTestBase : StandInTestBase() {
    fun loggedIn(): Boolean = AppProviders.getAccountProvider().isLoggedIn()
}
