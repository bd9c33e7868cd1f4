/*
 * Adapts the comment endpoints of the injected ComicRepository to the CommentRepository interface.
 * Each call goes to factory.remote, and the private Function objects below turn the results into
 * domain models. Posting runs the remote Completable through an ErrorHandler transformer built
 * from factory.transformer2. Voting instead clears a cache entry keyed by the comment id, then
 * subscribes to the remote call inside the repository itself.
 */
package com.norleren.comic.data

import io.reactivex.Completable
import io.reactivex.functions.Function
import io.reactivex.Single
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

class CommentDataRepository(
    private val factory: ComicRepository
) : CommentRepository {

    override fun postComment(targetId: Int, parentId: Int, text: String): Completable {
        val httpCall = factory.remote.postComment(targetId, parentId, text)
        val errorHandler = factory.transformer2
        // The caller receives the composed Completable, so its subscription passes through the
        // ErrorHandler transformer rather than reaching the bare remote call.
        val withErrorMapping = httpCall.compose(
            ErrorHandler.CompletableErrorTransformer(errorHandler),
        )
        return withErrorMapping
    }

    override fun getComments(targetId: Int, page: Int, pageSize: Int): Single<List<Volume>> {
        return factory.remote.fetchComments(targetId, page, pageSize)
            .map(ChapterListMapper)
    }

    /**
     * Nothing is returned, so callers cannot see whether the remote vote completes.
     */
    override fun voteComment(commentId: Int) {
        // The cached entry is removed before the remote call is built, so it is gone even if the
        // remote vote fails.
        factory.cache.deleteCatalog(commentId)
        val completable = factory.remote.voteComment(commentId)
        val supplier: Callable<Unit> = EmptyCompletionSupplier
        // toSingle turns completion into the Unit value from EmptyCompletionSupplier so that the
        // Single-typed authRetry transformer can be applied; success is ignored and any final
        // error is only printed.
        completable.toSingle(supplier)
            .compose(factory.transformer2.authRetry<Unit>())
            .subscribe({ }, { it.printStackTrace() })
    }

    override fun getCommentList(bookId: Int): Single<Counter> {
        return factory.remote.fetchCommentCount(bookId)
            .map(ComicInfoMapper)
    }

    // Mapper objects

    private object ChapterListMapper : Function<List<Comment>, List<Volume>> {
        /**
         * Maps element by element, so an empty comment list becomes an empty volume list.
         */
        override fun apply(comments: List<Comment>) = comments.map { VolumeMapper.fromEntity(it) }
    }

    private object ComicInfoMapper : Function<BookCount, Counter> {
        override fun apply(bookCount: BookCount) = CounterMapper.fromEntity(bookCount)
    }

    /** Supplies [Unit] as the completion value. */
    private object EmptyCompletionSupplier : Callable<Unit> {
        override fun call() {}
    }
}
