/*
 * Builds a LoginResult from an authorization response by running its token through TokenMapper and
 * its user through UserMapper.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.LoginResult
import com.norleren.comic.remote.model.AuthorizationModel

object AuthorizationMapper {
    fun map(type: AuthorizationModel): LoginResult =
        LoginResult(
            token = TokenMapper.map(type.token),
            user = UserMapper.map(type.user),
        )
}
