package com.norleren.comic.domain.model

/*
 * Names the screens use for domain classes that stand here under another name.
 */

/** A reading record: the book with the reader's progress on it (bookdetail, bookshelf). */
typealias BookAndExt = BookProgress

/** A comment (data/SearchDataRepository maps comments to this name). */
typealias Volume = Comment

/** A book's comment count (CommentFragment). */
typealias CommentCount = Counter

/** A reward record of the account centre: book name, time, coin and premium spent. */
typealias Reward = PremiumCost

/** A chapter subscription record of the account centre. */
typealias CostDetail = CoinCost
