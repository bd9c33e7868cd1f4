/*
 * Wallet model holding a premium amount and a coin amount, both private.
 */
package com.norleren.comic.domain.model

class Balance(private val premium: Int, private val coin: Int)
