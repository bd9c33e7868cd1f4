package com.norleren.comic.data

/*
 * The names app/provider/AppProviders gives the repositories:
 * each is the existing implementation of the domain interface its getter hands out.
 * BookDataRepository and CommentDataRepository are classes under their own names.
 */
typealias AuthDataRepository = AuthRepositoryImpl               // UserRepository
typealias UserDataRepository = UserRepositoryImpl               // AccountRepository
typealias RankingDataRepository = ComicListRepository           // ShelfRepository
typealias BookStoreDataRepository = HomeDataRepository          // CategoryRepository
typealias SystemDataRepository = UpdateRepositoryImpl           // UpdateRepository
typealias RecordDataRepository = ComicRepositoryImpl2           // RecordRepository
typealias BookDetailDataRepository = ComicRepositoryImpl        // BookRepository
typealias SearchDataRepository = SearchRepositoryImpl           // SearchRepository
typealias PaymentDataRepository = PaymentRepository             // PayRepository
typealias DownloadDataRepository = ComicRepository              // DownloadRepository (data.ComicRepository)
