/*
 * Gives the dto classes the names that data-layer code imports. Several classes get two names:
 * Book and BookDto, Chapter and ChapterDto, HomeData and DtoHomeData, Balance and DtoBalance, and
 * User and DtoUser.
 */
package com.norleren.comic.data.dto

/*
 * The data layer's names for the dto classes: one class each.
 */
typealias Book = com.norleren.comic.dto.Book
/**
 * An alias creates no new type, so values of either name pass interchangeably.
 */
typealias BookDto = com.norleren.comic.dto.Book
typealias Chapter = com.norleren.comic.dto.Chapter
typealias ChapterDto = com.norleren.comic.dto.Chapter
typealias Comment = com.norleren.comic.dto.Comment
typealias ConsumeRecord = com.norleren.comic.dto.ConsumeRecord
typealias HomeData = com.norleren.comic.dto.HomeData
typealias DtoHomeData = com.norleren.comic.dto.HomeData
typealias Order = com.norleren.comic.dto.Order
typealias Balance = com.norleren.comic.dto.Balance
typealias DtoBalance = com.norleren.comic.dto.Balance
typealias DtoUser = com.norleren.comic.dto.User
typealias PageImage = com.norleren.comic.dto.PageImage
typealias User = com.norleren.comic.dto.User
