/*
 * Bundles an AuthToken and a User together as one immutable value.
 */
package com.norleren.comic.dto

data class LoginResult(
    val token: AuthToken,
    val user: User,
)
