package com.norleren.comic.data

import a.a.b_2
import a.a.d.f
import a.a.r
import com.norleren.comic.dto.BookCount
import com.norleren.comic.data.dto.Comment
import com.norleren.comic.error2.ErrorHandler
import com.norleren.comic.data.mapper.CounterMapper
import com.norleren.comic.mapper.VolumeMapper
import com.norleren.comic.repository.ComicRepository
import com.norleren.comic.domain.model.Counter
import com.norleren.comic.domain.model.Volume
import com.norleren.comic.domain.repository.CommentRepository
import java.util.concurrent.Callable

class SearchDataRepository(
    private val factory: ComicRepository
) : CommentRepository {

    /**
     * The remote call is wrapped in ErrorHandler.CompletableErrorTransformer, built from
     * transformer2, so its errors go through the shared error handling.
     */
    override fun postComment(targetId: Int, parentId: Int, text: String): b_2 {
        val httpCall = factory.remote.a(targetId, parentId, text)
        val errorHandler = factory.transformer2
        val withErrorMapping = a.a.e.b.b_2.a(
            ErrorHandler.CompletableErrorTransformer(errorHandler),
            "transformer is null"
        ).a(httpCall)
        return b_2.a(withErrorMapping)
    }

    override fun getComments(targetId: Int, page: Int, pageSize: Int): r<List<Volume>> {
        // Each comment is converted with VolumeMapper, and an empty page gives an empty list.
        return factory.remote.a(targetId, page, pageSize)
            .b(ChapterListMapper)
    }

    /**
     * Nothing is returned, so callers cannot see whether the remote delete completes.
     */
    override fun deleteComment(commentId: Int) {
        // The cached entry is removed before the remote call is built, so it is gone even if the
        // remote delete fails.
        factory.cache.deleteChapters(commentId)
        val completable = factory.remote.e(commentId)
        val supplier: Callable<Unit> = EmptyCompletionSupplier
        a.a.e.b.b_2.a(supplier, "completionValueSupplier is null")
        a.a.g.a_2.a(a.a.e.e.a.h(completable, supplier))
            .a(factory.transformer2.authRetry())
    }

    override fun getCommentList(bookId: Int): r<Counter> {
        return factory.remote.h(bookId)
            .b(ComicInfoMapper)
    }

    // Mapper objects

    private object ChapterListMapper : f<List<Comment>, List<Volume>> {
        override fun a(comments: List<Comment>) = comments.map { VolumeMapper.fromEntity(it) }
    }

    private object ComicInfoMapper : f<BookCount, Counter> {
        override fun a(bookCount: BookCount) = CounterMapper.fromEntity(bookCount)
    }

    /** Supplies [Unit] as the completion value. */
    private object EmptyCompletionSupplier : Callable<Unit> {
        override fun call() {}
    }
}
