/*
 * Immutable pair of access and refresh token strings, carried inside LoginResult.
 */
package com.norleren.comic.dto

data class AuthToken(
    val accessToken: String,
    val refreshToken: String,
)
