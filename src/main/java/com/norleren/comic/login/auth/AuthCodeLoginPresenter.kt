package com.norleren.comic.login.auth

import com.norleren.comic.presentation.component.authorization.SocialSignViewModel

/**
 * The code-login presenter lives on as presentation.component.authorization.SocialSignViewModel,
 * the name the sign-in screen uses (its CodeFilter, CodeMapper and ResultConsumer were
 * NonBlankPredicate, LoginFlatMapper and LoginResultConsumer).
 */
typealias AuthCodeLoginPresenter = SocialSignViewModel
