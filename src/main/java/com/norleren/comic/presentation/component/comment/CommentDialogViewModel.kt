package com.norleren.comic.presentation.component.comment

import com.norleren.comic.comment.CommentPoster

/** The comment dialog's name for comment.CommentPoster. */
typealias CommentDialogViewModel = CommentPoster
