// Stand-in for the comic API server: serves the endpoints the app calls
// over in-memory state seeded from stubs/server/seed.json, with the app's own wire models.
package stubs.server

import com.norleren.comic.remote.model.AdvertisingModel
import com.norleren.comic.remote.model.AuthorizationModel
import com.norleren.comic.remote.model.BalanceModel
import com.norleren.comic.remote.model.BannerModel
import com.norleren.comic.remote.model.BindingPhoneModel
import com.norleren.comic.remote.model.BookModel
import com.norleren.comic.remote.model.BookPushModel
import com.norleren.comic.remote.model.BookshelfSyncModel
import com.norleren.comic.remote.model.BoutiqueModel
import com.norleren.comic.remote.model.ChapterModel
import com.norleren.comic.remote.model.ChoicenessModel
import com.norleren.comic.remote.model.CommentCountModel
import com.norleren.comic.remote.model.CommentModel
import com.norleren.comic.remote.model.CostDetailModel
import com.norleren.comic.remote.model.CostSummaryModel
import com.norleren.comic.remote.model.DownloadCheckModel
import com.norleren.comic.remote.model.DownloadRequestModel
import com.norleren.comic.remote.model.LimitedFreeModel
import com.norleren.comic.remote.model.LotteryModel
import com.norleren.comic.remote.model.NavigationModel
import com.norleren.comic.remote.model.OrderFormModel
import com.norleren.comic.remote.model.OrderModel
import com.norleren.comic.remote.model.PageModel
import com.norleren.comic.remote.model.PaymentModel
import com.norleren.comic.remote.model.PhoneAuthModel
import com.norleren.comic.remote.model.PostCommentModel
import com.norleren.comic.remote.model.ProxyModel
import com.norleren.comic.remote.model.RewardLogModel
import com.norleren.comic.remote.model.SignUpModel
import com.norleren.comic.remote.model.StoreRecommendModel
import com.norleren.comic.remote.model.TokenModel
import com.norleren.comic.remote.model.UserModel
import com.norleren.comic.remote.model.UserUpdateModel
import com.norleren.comic.remote.model.VersionModel
import com.norleren.comic.remote.model.WechatAuthModel
import com.norleren.comic.remote.model.WechatPayModel
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

/** An error answer: HTTP [status] with the body `{"code":code,"desc":desc}`. */
class ApiError(val status: Int, val code: Int, val desc: String) : RuntimeException(desc)

/**
 * The stand-in server. Start it with [start] (tests) or [main]; [baseUrl] ends in `/` as RemoteConfig
 * wants. All state lives in memory and is lost on [stop].
 *
 * Error codes besides those of section 2 (401, 403, 10501, 11601, 11900):
 * 10001 bad parameter, 10101 phone already registered, 10102 wrong or expired SMS code,
 * 10103 wrong phone or password, 10104 phone not registered, 10105 WeChat login unavailable,
 * 10404 no such book/chapter/comment/order, 12001 comment already voted.
 */
class StubServer private constructor(private val seed: Seed, host: String, port: Int) {

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val anyAdapter = moshi.adapter(Any::class.java)
    private val jwt = Jwt(moshi)
    private val random = SecureRandom()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName(host), port), 0)
    private val startMillis = System.currentTimeMillis()
    private val lock = Any()

    /** Added to the wall clock; tests move time forward with [advanceClock]. */
    @Volatile private var clockOffset = 0L
    /** Lifetime of access tokens; refresh tokens live 30 days. */
    @Volatile var accessTtlSeconds = 2 * 3600L

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://${http.address.hostString}:$port/"

    // ---- state

    private class Account(val id: Int, var phone: String, var password: String, var nick: String,
                          var coin: Int, var premium: Int, val vipLevel: Int, val vipExpiry: String) {
        var avatar = ""
        var tokenVersion = 0
        var signInDay = ""
        val shelf = LinkedHashSet<Int>()
        val boughtChapters = HashSet<Int>()
        val votedComments = HashSet<Int>()
        /** bookId to (chapterId, time) of the last chapter read. */
        val history = LinkedHashMap<Int, Pair<Int, Long>>()
    }

    private class Chapter(val bookId: Int, val id: Int, val seq: Int, val title: String, val vip: Boolean,
                          val price: Int, val pages: Int, val pubMillis: Long)

    private class Book(val seed: SeedBook, var readNum: Int, val chapters: List<Chapter>)

    private class Comment(val id: Int, val bookId: Int, val chapterId: Int, val userId: Int, val content: String,
                          val time: Long, var votes: Int, val good: Boolean, val top: Boolean)

    private class Cost(val id: Int, val userId: Int, val bookId: Int, val chapterId: Int, val coin: Int,
                       val premium: Int, val time: Long, val whole: Boolean)

    private class Order(val id: Int, val orderId: String, val userId: Int, val type: String, val fee: String,
                        val channelId: String, val couponId: String, val time: Long) {
        val status = "0" // unpaid; nothing here ever pays an order
    }

    private class Reward(val id: Int, val userId: Int, val bookId: Int, val coin: Int, val premium: Int, val time: Long)

    private val accounts = LinkedHashMap<Int, Account>()
    private val books = LinkedHashMap<Int, Book>()
    private val comments = ArrayList<Comment>()
    private val costs = ArrayList<Cost>()
    private val orders = ArrayList<Order>()
    private val rewards = ArrayList<Reward>()
    private val smsCodes = HashMap<String, Pair<String, Long>>()
    private val searchCounts = LinkedHashMap<String, Int>()
    private var nextId = 100000

    init {
        for (u in seed.users) {
            accounts[u.id] = Account(u.id, u.phone, u.password, u.nick, u.coin, u.premium, u.vipLevel, u.vipExpiredDate)
                    .also { it.shelf.addAll(u.shelf) }
        }
        for (b in seed.books) {
            val chapters = (1..b.chapters).map { seq ->
                Chapter(b.id, b.id * 1000 + seq, seq, "第${seq}话", seq > b.freeChapters, b.price, b.pages,
                        startMillis - (b.chapters - seq).toLong() * b.daysPerChapter * 86400_000L)
            }
            books[b.id] = Book(b, b.readNum, chapters)
        }
        for (c in seed.comments) {
            comments.add(Comment(++nextId, c.bookId, c.chapterId, c.userId, c.content, startMillis - 3600_000L, c.votes, c.good, c.top))
        }
        for (r in seed.rewards) {
            rewards.add(Reward(++nextId, r.userId, r.bookId, r.coin, r.premium, startMillis - 86400_000L))
        }
        seed.hotKeywords.forEachIndexed { i, k -> searchCounts[k] = seed.hotKeywords.size - i }
        http.executor = Executors.newFixedThreadPool(4)
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun stop() {
        http.stop(0)
        (http.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    }

    /** Moves the server's clock forward, e.g. past the access-token lifetime. */
    fun advanceClock(seconds: Long) {
        clockOffset += seconds * 1000
    }

    /** The last SMS code sent to [phone] (it is also printed, as no SMS goes out). */
    fun lastSmsCode(phone: String): String? = synchronized(lock) { smsCodes[phone]?.first }

    private fun now() = System.currentTimeMillis() + clockOffset

    // ---- HTTP

    private class Call(val exchange: HttpExchange, val query: Map<String, String>, val body: String, val base: String) {
        fun q(name: String): String = query[name] ?: ""
        fun int(name: String, default: Int = 0): Int {
            val v = query[name]
            if (v.isNullOrBlank()) return default
            return v.toIntOrNull() ?: throw ApiError(400, 10001, "参数错误: $name")
        }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trim('/')
            val query = parseQuery(exchange.requestURI.rawQuery)
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val host = exchange.requestHeaders.getFirst("Host") ?: "${http.address.hostString}:$port"
            val call = Call(exchange, query, body, "http://$host")
            if (path.startsWith("images/")) {
                serveImage(exchange, path.removePrefix("images/"))
                return
            }
            if (path.startsWith("h5/")) {
                serveH5(exchange, path.removePrefix("h5/"))
                return
            }
            if (path.startsWith("apk/")) {
                serveApk(exchange, path.removePrefix("apk/"))
                return
            }
            val result = synchronized(lock) { route(exchange.requestMethod, path, call) }
            send(exchange, 200, anyAdapter.toJson(result))
        } catch (e: ApiError) {
            send(exchange, e.status, anyAdapter.toJson(mapOf("code" to e.code, "desc" to e.desc)))
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, anyAdapter.toJson(mapOf("code" to 500, "desc" to (e.message ?: e.toString()))))
        } finally {
            exchange.close()
        }
    }

    /**
     * The app's H5 pages (AppConfig.baseH5Url() is "{base}/h5/" by default), as plain pages: the pay
     * page's buttons call the app bridge ("elritix://jscall/{name}#{json}"), the help page links a
     * book page. Any other *.html is a plain page with its name as title.
     */
    private fun serveH5(exchange: HttpExchange, page: String) {
        val bridge = { name: String, json: String -> "elritix://jscall/$name#" + java.net.URLEncoder.encode(json, "UTF-8").replace("+", "%20") }
        val body = when (page) {
            "pay.html" -> "<h1>充值</h1>" + listOf("20" to "支付宝", "17" to "微信", "19" to "一钱充").joinToString("") { (ch, name) ->
                "<p><a id=\"pay$ch\" href=\"" + bridge("pay", """{"channel_id":"$ch","type":"1","order_fee":"6","user_coupon_id":"0"}""") + "\">$name 充值 6 元</a></p>"
            } + "<script>function onPayResult(r){document.title='result';}</script>"
            "help.html" -> "<h1>帮助</h1><p><a href=\"" + bridge("showMessage", """{"message":"帮助"}""") + "\">提示</a></p>" +
                    "<p><a href=\"/h5/book/${books.keys.first()}.html\">漫画</a></p>"
            else -> if (page.endsWith(".html")) "<h1>${page.removeSuffix(".html")}</h1>" else {
                val bytes = "not found".toByteArray()
                exchange.sendResponseHeaders(404, bytes.size.toLong())
                exchange.responseBody.write(bytes)
                return
            }
        }
        val title = page.removeSuffix(".html")
        val bytes = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body>$body</body></html>".toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun send(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        return raw.split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    private inline fun <reified T> body(call: Call): T = try {
        moshi.adapter(T::class.java).fromJson(call.body) ?: throw ApiError(400, 10001, "参数错误")
    } catch (e: ApiError) {
        throw e
    } catch (e: Exception) {
        throw ApiError(400, 10001, "参数错误: ${e.message}")
    }

    private fun route(method: String, path: String, c: Call): Any = when ("$method $path") {
        "GET user_check" -> accounts.values.any { it.phone == c.q("phone") }
        "POST register" -> register(body(c), c)
        "POST login" -> login(body(c), c)
        "POST login_wechat" -> { body<WechatAuthModel>(c); throw ApiError(400, 10105, "微信登录不可用") }
        "GET authorization" -> refresh(c.q("refresh_token"), c.q("device_id"))
        "POST bind_phone" -> bindPhone(body(c), c)
        "GET get_apk_version" -> seed.version.let {
            VersionModel(it.note, "${c.base}/apk/comic-${it.versionName}.apk", sha1Hex(apk(it.versionName)), it.versionCode, it.versionName)
        }
        "GET main_banners" -> seed.banners.map {
            BannerModel(it.id, it.type, absolute(c, it.url), "${c.base}/images/banner/${it.id}.png", it.desc)
        }
        "GET comic/top" -> books.values.sortedByDescending { it.readNum }.map { bookModel(it, c) }
        "GET comic/main_navigation" -> seed.navigation.map {
            NavigationModel(it.id, it.title, absolute(c, it.url), "${c.base}/images/icon/${it.id}.png", it.appLink)
        }
        "GET comic/choiceness_list" -> boutique(c)
        "GET comic/main_recommends" -> seed.recommends.map { g ->
            val free = g.books.mapNotNull { books[it] }.map { limitFreeLeft(it) }.maxOrNull() ?: 0
            StoreRecommendModel(g.id, g.name, g.type, g.limitFree && free > 0, if (free > 0) now() / 1000 + free else 0L,
                    g.books.mapNotNull { books[it] }.map { bookModel(it, c) })
        }
        "GET get_tjs" -> (seed.tjs[c.q("tj_type")] ?: books.keys.toList()).mapNotNull { books[it] }.map { bookModel(it, c) }
        "GET comic/search_book" -> search(c)
        "GET hot_search" -> searchCounts.entries.sortedByDescending { it.value }.take(10).map { it.key }
        "GET book" -> bookModel(book(c.int("book_id")), c)
        "GET book_tjs" -> book(c.int("book_id")).let { b ->
            val tags = b.seed.tags.split(',').toSet()
            books.values.filter { it !== b }
                    .sortedByDescending { o -> (if (o.seed.category == b.seed.category) 2 else 0) + o.seed.tags.split(',').count { it in tags } }
                    .map { bookModel(it, c) }
        }
        "GET chapter_comic" -> readChapter(c)
        "GET comic/book_index" -> book(c.int("book_id")).chapters
                .filter { it.pubMillis / 1000 > c.q("timestamp").toLongOrNull() ?: 0L }
                .map { chapterModel(it, c, null) }
        "GET comic/book_chapters" -> book(c.int("book_id")).chapters.let { list ->
            val seq = c.q("sequence")
            when {
                seq.equals("desc", true) -> list.reversed()
                seq.toIntOrNull() != null -> list.filter { it.seq >= seq.toInt() }
                else -> list
            }.map { chapterModel(it, c, null) }
        }
        "GET get_cost_chapters" -> user(c).let { u ->
            book(c.int("book_id")).chapters.filter { it.id in u.boughtChapters && it.id >= c.int("start_chapter_id") }
                    .map { it.id }.toIntArray()
        }
        "GET get_bramelio_config" -> order(c).let {
            mapOf("string" to "mhtOrderNo=${it.orderId}&mhtOrderAmt=${it.fee}&mhtOrderName=coin&notifyUrl=${c.base}/pay/notify")
        }
        "GET wechat_order" -> order(c).let {
            // Unlike WeChat Pay, the prepay id here is invented rather than returned by WeChat
            // Pay's unified order, and the sign is an HMAC of the order number alone, not WeChat
            // Pay's signature over these fields made with the merchant key, so WeChat Pay knows no
            // such prepayment.
            WechatPayModel("wxstub", "stub-partner", token(8), "stub-prepay-${it.orderId}",
                    hex(jwt.mac(it.orderId)).take(32), (now() / 1000).toString(), "Sign=WXPay")
        }
        "GET get_alipay_config" -> order(c).let {
            // Unlike the order string an Alipay app payment takes, this one holds only the trade
            // number, amount, subject and notify address, with no app_id, method, biz_content or
            // RSA sign, so Alipay cannot take a payment from it.
            mapOf("order" to "out_trade_no=${it.orderId}&total_amount=${it.fee}&subject=coin&notify_url=${c.base}/pay/notify")
        }
        "GET cost_book_list" -> costSummary(c)
        "GET comic/cost_list" -> user(c).let { u ->
            val start = c.int("start_id")
            costs.filter { it.userId == u.id && it.bookId == c.int("book_id") && (start <= 0 || it.id < start) }
                    .sortedByDescending { it.id }.take(c.int("limit", 20)).map { cost ->
                        val chapter = chapter(cost.bookId, cost.chapterId)
                        CostDetailModel(cost.id, cost.bookId, u.id, time(cost.time), cost.coin, cost.premium, cost.chapterId,
                                books[cost.bookId]?.seed?.name ?: "", chapter?.title ?: "")
                    }
        }
        "GET order_list" -> user(c).let { u ->
            val start = c.int("start_id")
            orders.filter { it.userId == u.id && (start <= 0 || it.id < start) }.sortedByDescending { it.id }
                    .take(c.int("limit", 20)).map {
                        val coin = (it.fee.toDoubleOrNull() ?: 0.0).times(100).toInt()
                        PaymentModel(it.id.toString(), it.orderId, it.type, u.id.toString(), it.fee, coin.toString(), "0",
                                time(it.time), time(it.time), it.channelId, it.status)
                    }
        }
        "GET surplus" -> user(c).let { BalanceModel(it.premium, it.coin) }
        "GET user" -> userModel(user(c))
        "POST edit_user" -> user(c).let { u ->
            val nick = body<UserUpdateModel>(c).nick.trim()
            if (nick.isEmpty()) throw ApiError(400, 10001, "昵称不能为空")
            u.nick = nick
            userModel(u)
        }
        "GET reward_list" -> user(c).let { u ->
            val start = c.int("start_id")
            rewards.filter { it.userId == u.id && (start <= 0 || it.id < start) }.sortedByDescending { it.id }
                    .take(c.int("limit", 20)).map {
                        RewardLogModel(it.id.toString(), time(it.time), it.coin.toString(), it.premium.toString(),
                                it.bookId.toString(), books[it.bookId]?.seed?.name ?: "")
                    }
        }
        "POST bookshelf_sync" -> user(c).let { u ->
            val sync = body<BookshelfSyncModel>(c)
            sync.ids.filter { books.containsKey(it) }.forEach { u.shelf.add(it) }
            sync.delete.forEach { u.shelf.remove(it) }
            u.shelf.mapNotNull { books[it] }.map { bookModel(it, c) }
        }
        // Books recommended to the reader that are not on the reader's shelf: the tj_type's list when the
        // seed has one, otherwise the most read books.
        "GET bookshelf_push" -> user(c).let { u ->
            val picks = seed.tjs[c.q("tj_type")] ?: books.values.sortedByDescending { it.readNum }.map { it.seed.id }
            BookPushModel(picks.filter { it !in u.shelf }.mapNotNull { books[it] }.map { bookModel(it, c) }, time(now()))
        }
        "GET book_recommends" -> seed.defaultShelf.mapNotNull { books[it] }.map { bookModel(it, c) }
        "POST comment" -> user(c).let { u ->
            val post = body<PostCommentModel>(c)
            book(post.bookId)
            if (post.chapterId != 0) chapter(post.bookId, post.chapterId) ?: throw ApiError(400, 10404, "章节不存在")
            if (post.content.isBlank()) throw ApiError(400, 10001, "评论内容不能为空")
            comments.add(Comment(++nextId, post.bookId, post.chapterId, u.id, post.content.trim(), now(), 0, false, false))
            emptyMap<String, Any>()
        }
        "GET comment_count" -> CommentCountModel(comments.count { it.bookId == c.int("book_id") })
        "GET comment_list" -> commentList(c)
        "GET comment_vote" -> user(c).let { u ->
            val comment = comments.firstOrNull { it.id == c.int("comment_id") } ?: throw ApiError(400, 10404, "评论不存在")
            if (!u.votedComments.add(comment.id)) throw ApiError(400, 12001, "已经赞过了")
            comment.votes++
            emptyMap<String, Any>()
        }
        "GET query_freelimit" -> limitFreeLeft(book(c.int("book_id"))).let { LimitedFreeModel(it > 0, it) }
        "GET phone_verify_code" -> sendSms(c.q("phone"), c.q("type"))
        "POST reset_pass" -> Call(c.exchange, parseQuery(c.body), "", c.base).let { c ->
            val account = accounts.values.firstOrNull { it.phone == c.q("phone") } ?: throw ApiError(400, 10104, "手机号未注册")
            checkSms(c.q("phone"), c.q("code"))
            if (c.q("password").length < 6) throw ApiError(400, 10001, "密码至少6位")
            account.password = c.q("password")
            account.tokenVersion++ // every token issued before is now refused
            emptyMap<String, Any>()
        }
        "POST order" -> user(c).let { u ->
            val form = body<OrderFormModel>(c)
            if ((form.money.toDoubleOrNull() ?: 0.0) <= 0.0) throw ApiError(400, 10001, "金额错误")
            val order = Order(++nextId, "S" + SimpleDateFormat("yyyyMMddHHmmss").format(Date(now())) + nextId,
                    u.id, form.type, form.money, form.channelId, form.couponId, now())
            orders.add(order)
            OrderModel(order.id.toString(), order.orderId)
        }
        "GET signin" -> signIn(user(c), c.int("position"))
        "POST communal_action" -> user(c).let { u ->
            val proxy = body<ProxyModel>(c)
            val ts = (now() / 1000).toString()
            mapOf("action" to proxy.action, "timestamp" to ts, "user_id" to u.id.toString(),
                    "signature" to hex(jwt.mac("${proxy.action}|${proxy.params}|${u.id}|$ts")))
        }
        "POST comic/check_chapters_downloads" -> {
            val req = body<DownloadRequestModel>(c)
            val u = optionalUser(c)
            val b = book(req.bookId)
            val list = req.chapterIds.map { chapter(b.seed.id, it) ?: throw ApiError(400, 10404, "章节不存在") }
            val toPay = list.filter { !canRead(u, b, it) }
            DownloadCheckModel(toPay.size, toPay.sumOf { it.price }, list.sumOf { chapterSize(it) })
        }
        "POST comic/chapters_downloads" -> download(body(c), c)
        else -> throw ApiError(404, 404, "no such endpoint: $method /$path")
    }

    // ---- auth

    private fun issue(account: Account, deviceId: String): TokenModel {
        val iat = now() / 1000
        fun claims(typ: String, ttl: Long) = linkedMapOf<String, Any?>("uid" to account.id, "device_id" to deviceId,
                "typ" to typ, "ver" to account.tokenVersion, "iat" to iat, "exp" to iat + ttl, "jti" to token(6))
        return TokenModel(jwt.sign(claims("access", accessTtlSeconds)), jwt.sign(claims("refresh", 30 * 86400L)))
    }

    /** The account of a valid token of type [typ], or null. */
    private fun check(token: String, typ: String): Pair<Account, Map<String, Any?>>? {
        val claims = jwt.verify(token) ?: return null
        val exp = (claims["exp"] as? Number)?.toLong() ?: return null
        if (claims["typ"] != typ || exp <= now() / 1000) return null
        val account = accounts[(claims["uid"] as? Number)?.toInt() ?: return null] ?: return null
        if ((claims["ver"] as? Number)?.toInt() != account.tokenVersion) return null
        return account to claims
    }

    /** The caller's account; no token answers 403, a bad or expired one 401. */
    private fun user(c: Call): Account = optionalUser(c) ?: throw ApiError(403, 403, "请先登录")

    private fun optionalUser(c: Call): Account? {
        val header = c.exchange.requestHeaders.getFirst("Authorization") ?: return null
        val token = header.removePrefix("Bearer").trim()
        if (token.isEmpty()) return null
        return check(token, "access")?.first ?: throw ApiError(401, 401, "登录状态已过期")
    }

    private fun refresh(refreshToken: String, deviceId: String): TokenModel {
        val (account, claims) = check(refreshToken, "refresh") ?: throw ApiError(401, 401, "登录状态已过期")
        val tokenDevice = claims["device_id"] as? String ?: ""
        if (deviceId.isNotEmpty() && deviceId != tokenDevice) throw ApiError(401, 401, "设备不匹配")
        return issue(account, tokenDevice)
    }

    private fun authorization(account: Account, deviceId: String) = AuthorizationModel(issue(account, deviceId), userModel(account))

    private fun register(m: SignUpModel, c: Call): AuthorizationModel {
        if (!m.phone.matches(Regex("1\\d{10}"))) throw ApiError(400, 10001, "手机号格式错误")
        if (accounts.values.any { it.phone == m.phone }) throw ApiError(400, 10101, "手机号已注册")
        if (m.password.length < 6) throw ApiError(400, 10001, "密码至少6位")
        checkSms(m.phone, m.code)
        val id = (accounts.keys.maxOrNull() ?: 1000) + 1
        val account = Account(id, m.phone, m.password, m.nickname.ifBlank { "读者$id" }, seed.newUserCoin,
                seed.newUserPremium, 0, "")
        seed.defaultShelf.forEach { account.shelf.add(it) }
        accounts[id] = account
        return authorization(account, m.deviceId)
    }

    private fun login(m: PhoneAuthModel, c: Call): AuthorizationModel {
        val account = accounts.values.firstOrNull { it.phone == m.phone && it.password == m.password }
                ?: throw ApiError(400, 10103, "手机号或密码错误")
        return authorization(account, m.deviceId)
    }

    private fun bindPhone(m: BindingPhoneModel, c: Call): UserModel {
        val u = user(c)
        if (accounts.values.any { it.phone == m.phone && it !== u }) throw ApiError(400, 10101, "手机号已注册")
        checkSms(m.phone, m.code)
        u.phone = m.phone
        return userModel(u)
    }

    private fun sendSms(phone: String, type: String): Map<String, Any> {
        if (!phone.matches(Regex("1\\d{10}"))) throw ApiError(400, 10001, "手机号格式错误")
        val code = (100000 + random.nextInt(900000)).toString()
        smsCodes[phone] = code to now() + 10 * 60_000L
        println("[stub-server] SMS code for $phone (${type.ifEmpty { "default" }}): $code")
        return emptyMap()
    }

    private fun checkSms(phone: String, code: String) {
        val sent = smsCodes[phone]
        if (sent == null || sent.first != code || sent.second < now()) throw ApiError(400, 10102, "验证码错误或已过期")
        smsCodes.remove(phone)
    }

    // ---- books and chapters

    private fun book(id: Int): Book = books[id] ?: throw ApiError(400, 10404, "书籍不存在")

    private fun chapter(bookId: Int, chapterId: Int): Chapter? = books[bookId]?.chapters?.firstOrNull { it.id == chapterId }

    /** Seconds the book stays free for everyone (0 when not limited free). */
    private fun limitFreeLeft(b: Book): Int {
        if (b.seed.limitFreeHours <= 0) return 0
        val end = startMillis + b.seed.limitFreeHours * 3600_000L
        return maxOf(0L, (end - now()) / 1000).toInt()
    }

    private fun canRead(u: Account?, b: Book, ch: Chapter) =
            !ch.vip || limitFreeLeft(b) > 0 || (u != null && ch.id in u.boughtChapters)

    /** Buys [list] for [u]: premium is spent first, then coins; 11601 when both together fall short. */
    private fun buy(u: Account, b: Book, list: List<Chapter>, whole: Boolean) {
        val total = list.sumOf { it.price }
        if (u.coin + u.premium < total) throw ApiError(400, 11601, "余额不足")
        for (ch in list) {
            val premium = minOf(u.premium, ch.price)
            u.premium -= premium
            u.coin -= ch.price - premium
            u.boughtChapters.add(ch.id)
            costs.add(Cost(++nextId, u.id, b.seed.id, ch.id, ch.price - premium, premium, now(), whole))
        }
    }

    private fun readChapter(c: Call): ChapterModel {
        val b = book(c.int("book_id"))
        val ch = chapter(b.seed.id, c.int("chapter_id")) ?: throw ApiError(400, 10404, "章节不存在")
        val u = optionalUser(c)
        if (!canRead(u, b, ch)) {
            if (u == null) throw ApiError(403, 403, "请先登录")
            if (!c.q("subscribe").equals("true", true)) throw ApiError(400, 10501, "该章节需要订阅")
            val whole = c.int("whole_subscribe") == 1
            val list = if (whole) b.chapters.filter { !canRead(u, b, it) } else listOf(ch)
            buy(u, b, list, whole)
        }
        b.readNum++
        u?.history?.put(b.seed.id, ch.id to now())
        return chapterModel(ch, c, u)
    }

    private fun download(req: DownloadRequestModel, c: Call): Map<String, String> {
        val b = book(req.bookId)
        if (!b.seed.downloadable) throw ApiError(400, 10001, "该书不支持下载")
        val u = optionalUser(c)
        val list = req.chapterIds.map { chapter(b.seed.id, it) ?: throw ApiError(400, 10404, "章节不存在") }
        val toPay = list.filter { !canRead(u, b, it) }
        if (toPay.isNotEmpty()) {
            if (u == null) throw ApiError(403, 403, "请先登录")
            buy(u, b, toPay, false)
        }
        val json = anyAdapter.toJson(list.map { chapterModel(it, c, u) })
        val zipped = ByteArrayOutputStream()
        GZIPOutputStream(zipped).use { it.write(json.toByteArray(Charsets.UTF_8)) }
        return mapOf("data" to Base64.getUrlEncoder().withoutPadding().encodeToString(zipped.toByteArray()))
    }

    private fun search(c: Call): List<BookModel> {
        val keyword = c.q("keyword").trim()
        if (keyword.isEmpty()) return emptyList()
        searchCounts[keyword] = (searchCounts[keyword] ?: 0) + 1
        return books.values.filter {
            it.seed.name.contains(keyword, true) || it.seed.author.contains(keyword, true) ||
                    it.seed.tags.contains(keyword, true) || it.seed.category.contains(keyword, true)
        }.drop(c.int("offset")).take(c.int("limit", 25)).map { bookModel(it, c) }
    }

    private fun boutique(c: Call): BoutiqueModel {
        val page = maxOf(1, c.int("page", 1))
        val perPage = 4
        val chosen = books.values.sortedByDescending { it.seed.voteCount }.drop((page - 1) * perPage).take(perPage)
        val ads = if (page == 1) seed.advertising.mapIndexed { i, a ->
            AdvertisingModel(a.title, a.describe, "${c.base}/images/ad/$i.png", absolute(c, a.url))
        } else emptyList()
        return BoutiqueModel(ads, chosen.map {
            ChoicenessModel(it.seed.id, it.chapters.first().id, it.seed.name, it.seed.intro, cover(c, it.seed.id, ""),
                    cover(c, it.seed.id, "_big"), cover(c, it.seed.id, "_big2"), it.chapters.size)
        })
    }

    private fun commentList(c: Call): List<CommentModel> {
        val start = c.int("start_id")
        // comment_type: 0 all, 1 those on the book, 2 those on a chapter
        val type = c.int("comment_type")
        return comments.filter { it.bookId == c.int("book_id") && (start <= 0 || it.id < start) && (type == 0 || (type == 2) == (it.chapterId != 0)) }
                .sortedWith(compareByDescending<Comment> { it.top }.thenByDescending { it.id })
                .take(c.int("limit", 40)).map { cm ->
                    val a = accounts[cm.userId]
                    CommentModel(cm.id, cm.userId, cm.content, time(cm.time), a?.nick ?: "读者", (a?.vipLevel ?: 0).toString(),
                            "${c.base}/images/avatar/${cm.userId}.png", cm.bookId.toString(), cm.votes,
                            if (cm.good) "1" else "0", if (cm.top) "1" else "0",
                            costs.filter { it.userId == cm.userId }.sumOf { it.coin },
                            chapter(cm.bookId, cm.chapterId)?.let { chapterModel(it, c, null) }, null,
                            if ((a?.vipLevel ?: 0) > 0) 1 else 0)
                }
    }

    private fun costSummary(c: Call): List<CostSummaryModel> {
        val u = user(c)
        return costs.filter { it.userId == u.id }.groupBy { it.bookId }.entries
                .sortedByDescending { e -> e.value.maxOf { it.time } }
                .drop(c.int("offset")).take(c.int("limit", 20)).map { (bookId, list) ->
                    CostSummaryModel(books[bookId]?.let { bookModel(it, c) }, u.id, bookId, list.sumOf { it.coin },
                            list.sumOf { it.premium }, "app", list.size, time(list.maxOf { it.time }),
                            if (list.any { it.whole }) 1 else 0)
                }
    }

    private fun signIn(u: Account, position: Int): LotteryModel {
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date(now()))
        if (u.signInDay == today) throw ApiError(400, 11900, "今天已经签到过了")
        val prizes = seed.lotteryPrizes.shuffled(java.util.Random(random.nextLong()))
        val won = prizes[Math.floorMod(position, prizes.size)]
        u.premium += won
        u.signInDay = today
        // the prize list is laid out so that the chosen position holds what was won
        return LotteryModel(won, prizes.toIntArray())
    }

    private fun order(c: Call): Order {
        val u = user(c)
        return orders.firstOrNull { it.orderId == c.q("order_id") && it.userId == u.id } ?: throw ApiError(400, 10404, "订单不存在")
    }

    // ---- models

    private fun userModel(a: Account) = UserModel(a.id, a.nick, a.avatar, a.phone, a.coin, a.premium, a.vipLevel, a.vipExpiry,
            a.signInDay == SimpleDateFormat("yyyy-MM-dd").format(Date(now())))

    // The wide cover (_big2) names its size in the query (w, h), as the book detail grid reads it.
    private fun cover(c: Call, bookId: Int, kind: String) =
        "${c.base}/images/cover/$bookId$kind.png" + if (kind == "_big2") "?w=720&h=360" else ""

    private fun bookModel(b: Book, c: Call): BookModel {
        val s = b.seed
        val last = b.chapters.last()
        return BookModel(s.id, s.name, s.intro, s.shortIntro, s.tags, s.price, time(last.pubMillis), b.chapters.size,
                last.id, last.title, s.wordCount, s.category, s.subCategory, s.downloadable, cover(c, s.id, ""),
                cover(c, s.id, "_big"), cover(c, s.id, "_big2"), s.voteCount, 0, b.readNum, s.label, s.author, s.authorId,
                s.status)
    }

    private fun chapterSize(ch: Chapter) =
            (1..ch.pages).sumOf { Png.image("page/${ch.bookId}/${ch.id}", PAGE_W, PAGE_H, it).size }

    /** Pages are listed only by chapter_comic and chapters_downloads, and only for a chapter [reader] may read. */
    private fun chapterModel(ch: Chapter, c: Call, reader: Account?): ChapterModel {
        val b = books.getValue(ch.bookId)
        val pages = if (c.exchange.requestURI.path.trim('/') in PAGE_PATHS && canRead(reader, b, ch)) {
            (1..ch.pages).map { PageModel("${c.base}/images/page/${ch.bookId}/${ch.id}/$it.png", it, PAGE_H, PAGE_W) }
        } else null
        // chapter_code: the chapter's number, which the book detail's chapter grid shows
        return ChapterModel(ch.bookId, ch.id, ch.title, pages, null, 0, 0, if (ch.vip) 1 else 0, time(ch.pubMillis),
                ch.seq, chapterSize(ch))
    }

    /**
     * The update package get_apk_version offers: a small zip named like an APK with one text entry
     * (fixed entry time, so the same version always gives the same bytes and SHA-1).
     */
    private fun apk(versionName: String): ByteArray {
        val out = ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(out).use { zip ->
            zip.putNextEntry(java.util.zip.ZipEntry("version.txt").apply { time = 0L })
            zip.write("comic $versionName (stand-in update package)\n".toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    private fun sha1Hex(bytes: ByteArray): String =
            java.security.MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Serves /apk/comic-{versionName}.apk for the offered version only; any other name is 404. */
    private fun serveApk(exchange: HttpExchange, name: String) {
        val versionName = seed.version.versionName
        if (name != "comic-$versionName.apk") {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val bytes = apk(versionName)
        exchange.responseHeaders.set("Content-Type", "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun serveImage(exchange: HttpExchange, path: String) {
        val name = path.removeSuffix(".png")
        val parts = name.split('/')
        val bytes = when (parts.firstOrNull()) {
            "page" -> Png.image("page/${parts.getOrNull(1)}/${parts.getOrNull(2)}", PAGE_W, PAGE_H, parts.getOrNull(3)?.toIntOrNull() ?: 0)
            "cover" -> if (name.endsWith("_big") || name.endsWith("_big2")) Png.image(name, 720, 360, 1) else Png.image(name, 300, 400, 1)
            "banner", "ad" -> Png.image(name, 720, 300, 1)
            else -> Png.image(name, 96, 96, 1)
        }
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun absolute(c: Call, url: String) = if (url.startsWith("/")) c.base + url else url

    private fun time(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(millis))

    private fun token(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.let { hex(it) }

    private fun hex(b: ByteArray) = b.joinToString("") { String.format("%02x", it) }

    companion object {
        const val PAGE_W = 360
        const val PAGE_H = 540
        /** Endpoints whose chapters carry their page list. */
        private val PAGE_PATHS = setOf("chapter_comic", "comic/chapters_downloads")

        /** Loads the seed from -Dstub.seed / STUB_SEED, else stubs/server/seed.json under the working directory. */
        @JvmStatic
        fun loadSeed(): Seed {
            val path = System.getProperty("stub.seed") ?: System.getenv("STUB_SEED") ?: "stubs/server/seed.json"
            val file = File(path)
            require(file.isFile) { "stub server seed not found: ${file.absolutePath} (set -Dstub.seed=...)" }
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            return moshi.adapter(Seed::class.java).fromJson(file.readText(Charsets.UTF_8))!!
        }

        /** Starts a server on 127.0.0.1:[port] (0 for a free port) with the seed file. */
        @JvmStatic
        fun start(port: Int): StubServer = start(port, loadSeed())

        @JvmStatic
        fun start(port: Int, seed: Seed): StubServer {
            val host = System.getProperty("stub.host") ?: System.getenv("STUB_HOST") ?: "127.0.0.1"
            return StubServer(seed, host, port).also { it.http.start() }
        }

        /** `-Dstub.port=8080` (or STUB_PORT), `-Dstub.host=127.0.0.1`, `-Dstub.seed=stubs/server/seed.json`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = (System.getProperty("stub.port") ?: System.getenv("STUB_PORT") ?: "8080").toInt()
            val server = start(port)
            println("[stub-server] comic API stand-in listening at ${server.baseUrl}")
        }
    }
}
