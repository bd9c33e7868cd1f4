// Stand-in for the comic API server: the shape of its seed data file (stubs/server/seed.json).
package stubs.server

/** Everything the server starts with; image addresses are made by the server itself. */
data class Seed(
        val users: List<SeedUser> = emptyList(),
        val books: List<SeedBook> = emptyList(),
        val hotKeywords: List<String> = emptyList(),
        val banners: List<SeedBanner> = emptyList(),
        val navigation: List<SeedNavigation> = emptyList(),
        val recommends: List<SeedGroup> = emptyList(),
        val advertising: List<SeedAdvertising> = emptyList(),
        /** get_tjs lists by tj_type ("look_nice", "signin", ...). */
        val tjs: Map<String, List<Int>> = emptyMap(),
        /** book_recommends: the shelf a new reader starts with. */
        val defaultShelf: List<Int> = emptyList(),
        val comments: List<SeedComment> = emptyList(),
        val rewards: List<SeedReward> = emptyList(),
        val version: SeedVersion = SeedVersion(),
        /** Premium won at each sign-in lottery position. */
        val lotteryPrizes: List<Int> = listOf(5, 10, 20),
        /** Coins and premium a newly registered account starts with. */
        val newUserCoin: Int = 0,
        val newUserPremium: Int = 0
)

data class SeedUser(
        val id: Int,
        val phone: String,
        val password: String,
        val nick: String,
        val coin: Int = 0,
        val premium: Int = 0,
        val vipLevel: Int = 0,
        val vipExpiredDate: String = "",
        val shelf: List<Int> = emptyList()
)

data class SeedBook(
        val id: Int,
        val name: String,
        val author: String,
        val authorId: Int = 0,
        val intro: String = "",
        val shortIntro: String = "",
        val tags: String = "",
        val category: String = "",
        val subCategory: String = "",
        val label: String = "",
        /** Coins per paid chapter. */
        val price: Int = 0,
        /** 0 serialising, 1 finished. */
        val status: Int = 0,
        val chapters: Int = 1,
        /** The first freeChapters chapters are free, the rest paid (vip). */
        val freeChapters: Int = 1,
        val pages: Int = 4,
        val readNum: Int = 0,
        val voteCount: Int = 0,
        val wordCount: Int = 0,
        val downloadable: Boolean = true,
        /** Free for this many hours from the server's start (0: not limited free). */
        val limitFreeHours: Int = 0,
        /** Days between two chapters' publication, counted back from the server's start. */
        val daysPerChapter: Int = 7
)

data class SeedBanner(val id: Int, val type: String, val url: String, val desc: String)

data class SeedNavigation(val id: Int, val title: String, val url: String, val appLink: String)

data class SeedGroup(val id: Int, val name: String, val type: Int, val books: List<Int>, val limitFree: Boolean = false)

data class SeedAdvertising(val title: String, val describe: String, val url: String)

/** A comment on a chapter of the book (chapterId), or on the book itself (0). */
data class SeedComment(val bookId: Int, val userId: Int, val content: String, val good: Boolean = false,
                       val top: Boolean = false, val votes: Int = 0, val chapterId: Int = 0)

data class SeedReward(val userId: Int, val bookId: Int, val coin: Int, val premium: Int = 0)

data class SeedVersion(val versionCode: Int = 1, val versionName: String = "1.0", val note: String = "")
