/*
 * Home data pairing the banner list with a mutable ArrayList of book covers.
 */
package com.norleren.comic.domain.model

class HomeData(
    val advertising: List<Banner>,
    val choiceness: ArrayList<BookCover>
)
