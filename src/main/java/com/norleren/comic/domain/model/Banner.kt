/*
 * A banner entry: title, description, cover and url, all read-only strings.
 */
package com.norleren.comic.domain.model

class Banner(
    val title: String,
    val describe: String,
    val cover: String,
    val url: String
)
