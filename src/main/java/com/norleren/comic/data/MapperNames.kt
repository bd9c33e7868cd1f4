package com.norleren.comic.data

import com.norleren.comic.dto.BookCount
import com.norleren.comic.dto.BookGroup
import com.norleren.comic.dto.FeaturedItem
import com.norleren.comic.dto.FreeLimit
import com.norleren.comic.dto.NavItem
import com.norleren.comic.dto.PaySummary
import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.mapper.AuthorMapper
import com.norleren.comic.mapper.ChapterMapper
import com.norleren.comic.mapper.ComicMapper
import com.norleren.comic.mapper.CoverMapper
import com.norleren.comic.mapper.DetailMapper
import com.norleren.comic.mapper.LabelMapper
import com.norleren.comic.mapper.NoticeMapper
import com.norleren.comic.mapper.OrderMapper
import com.norleren.comic.mapper.ProfileMapper
import com.norleren.comic.mapper.ReviewMapper
import com.norleren.comic.mapper.SectionMapper
import com.norleren.comic.mapper.VolumeMapper

/*
 * fromEntity, the name the repositories call the dto -> domain mappers by, is their toDomain.
 */
fun OrderMapper.fromEntity(dto: com.norleren.comic.data.dto.DtoUser) = toDomain(dto)
fun LabelMapper.fromEntity(dto: FreeLimit) = toDomain(dto)
fun ChapterMapper.fromEntity(dto: com.norleren.comic.data.dto.Book) = toDomain(dto)
fun DetailMapper.fromEntity(dto: com.norleren.comic.data.dto.Chapter) = toDomain(dto)
fun ComicMapper.fromEntity(dto: ReadRecord) = toDomain(dto)
fun NoticeMapper.fromEntity(dto: PaySummary) = toDomain(dto)
/**
 * CoverMapper is aliased as CounterMapper, which CommentDataRepository's ComicInfoMapper calls
 * with a BookCount to get a Counter.
 */
fun CoverMapper.fromEntity(dto: BookCount) = toDomain(dto)
fun AuthorMapper.fromEntity(dto: FeaturedItem) = toDomain(dto)
fun SectionMapper.fromEntity(dto: com.norleren.comic.data.dto.DtoHomeData) = toDomain(dto)
fun ReviewMapper.fromEntity(dto: NavItem) = toDomain(dto)
fun ProfileMapper.fromEntity(dto: BookGroup) = toDomain(dto)
/**
 * CommentDataRepository's ChapterListMapper calls this on each comment, producing Volume, the
 * domain alias for Comment.
 */
fun VolumeMapper.fromEntity(dto: com.norleren.comic.data.dto.Comment) = toDomain(dto)
