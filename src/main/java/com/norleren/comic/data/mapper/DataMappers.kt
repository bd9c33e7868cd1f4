package com.norleren.comic.data.mapper

/*
 * The data layer's names for the dto -> domain mappers of com.norleren.comic.mapper;
 * their fromEntity is in data/MapperNames.kt.
 */
typealias BookSectionMapper = com.norleren.comic.mapper.ProfileMapper
typealias CounterMapper = com.norleren.comic.mapper.CoverMapper
typealias EntranceMapper = com.norleren.comic.mapper.AuthorMapper
typealias HomeDataMapper = com.norleren.comic.mapper.SectionMapper
typealias MenuMapper = com.norleren.comic.mapper.ReviewMapper
typealias PriceMapper = com.norleren.comic.mapper.BadgeMapper
typealias UserMapper = com.norleren.comic.mapper.UserMapper
