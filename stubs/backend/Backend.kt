// Backend stand-in for the app's server (Constants.baseUrl = domain + "api/v1/"), for this machine only.
// A small HTTP/1.1 server on 127.0.0.1 that answers the ApiService endpoints from in-memory state seeded
// from data.json. Replies use the app's own model classes, so the JSON keys are exactly the app's.
// Status lines carry no reason phrase, so the app reads failure messages from the JSON body.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import golden.khaiwal.xyz.models.add_point.AddPointData
import golden.khaiwal.xyz.models.add_point.TransactionIdData
import golden.khaiwal.xyz.models.admin.AdminData
import golden.khaiwal.xyz.models.admin.AdminDetails
import golden.khaiwal.xyz.models.app_update.AppUpdateDetails
import golden.khaiwal.xyz.models.banner_image_details.BannerImage
import golden.khaiwal.xyz.models.banner_image_details.BannerImageDetails
import golden.khaiwal.xyz.models.change_password.CommonResponseDetails
import golden.khaiwal.xyz.models.delhi.market.DelhiMarket
import golden.khaiwal.xyz.models.delhi.market.DelhiMarketDetails
import golden.khaiwal.xyz.models.delhi.rate.DelhiRateDetails
import golden.khaiwal.xyz.models.game.BetPayload
import golden.khaiwal.xyz.models.game.OpenGameDetails
import golden.khaiwal.xyz.models.game_rate.GameRate
import golden.khaiwal.xyz.models.game_rate.GameRateData
import golden.khaiwal.xyz.models.history.BettingHistoryDetails
import golden.khaiwal.xyz.models.history.TransectionHistory
import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.models.notification.NotificationData
import golden.khaiwal.xyz.models.notification.Notificationlist
import golden.khaiwal.xyz.models.profile.ProfileData
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.models.push_notification.PushTokenDetails
import golden.khaiwal.xyz.models.registration.RegistrationDetails
import golden.khaiwal.xyz.models.starline.market.StarLineMarket
import golden.khaiwal.xyz.models.starline.market.StarLineMarketListDetails
import golden.khaiwal.xyz.models.starline.rate.StarLineRate
import golden.khaiwal.xyz.models.starline.rate.StarLineRateDetails
import golden.khaiwal.xyz.models.withdraw_point.WithdrawPointData
import java.io.DataInputStream
import java.io.File
import java.io.InputStream
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread
import golden.khaiwal.xyz.models.delhi.rate.GameRate as DelhiGameRate

const val DEFAULT_DATA_FILE = "stubs/backend/data.json"
const val API_PREFIX = "/api/v1/"

class Backend(dataFile: File = File(DEFAULT_DATA_FILE)) {
    constructor(dataPath: String) : this(File(dataPath))

    /** Shape of data.json; its lists use the app's model classes, so their keys are the app's keys. */
    private class Seed(
        val newMemberStatus: String?, val appVersion: String?, val appUpdateUrl: String?, val admin: AdminData?,
        val gameRates: List<GameRate>?, val delhiRates: List<DelhiGameRate>?, val starLineRates: List<StarLineRate>?,
        val banners: List<BannerImage>?, val delhiMarkets: List<DelhiMarket>?, val starLineMarkets: List<StarLineMarket>?,
        val notifications: List<Notificationlist>?, val members: List<SeedMember>?, val wins: List<SeedWin>?
    )
    private class SeedMember(
        val member_id: String?, val name: String?, val mobile: String?, val password: String?, val member_passcode: String?,
        val email: String?, val member_status: String?, val member_wallet_balance: String?
    )
    private class SeedWin(
        val member_id: String?, val market: String?, val game_name: String?, val number: String?, val amount: String?,
        val market_name: String?, val date: String?
    )
    private class Member(
        val id: Int, val name: String, val mobile: String, var password: String, val passcode: String,
        val email: String, val status: String, var wallet: BigDecimal
    ) {
        val pay = HashMap<String, String>()
        var token: String? = null
    }
    private enum class Kind { WALLET, DELHI_BID, STAR_BID, DELHI_WIN, STAR_WIN }
    private class Entry(val member: Int, val kind: Kind, val h: TransectionHistory)
    private class Refusal(message: String) : Exception(message)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val seed: Seed = gson.fromJson(dataFile.readText(), Seed::class.java)
    private val members = LinkedHashMap<Int, Member>()
    private val entries = ArrayList<Entry>()
    private val issuedTx = HashMap<String, Int>()
    private val usedTx = HashSet<String>()
    private var seq = 0L
    private var server: ServerSocket? = null

    /** member_status given to members registered from now on ("active" or e.g. "inactive"). */
    @Volatile var newMemberStatus: String = seed.newMemberStatus ?: "active"
    /** The version that fetchAppDetails.php reports; the app shows its update screen when it isn't "2.1". */
    @Volatile var appVersion: String = seed.appVersion ?: "2.1"
    /** Answer every call with HTTP 503 and no reason phrase, as a server that is down. */
    @Volatile var unavailable = false
    /** Print each request to stdout (main() turns this on). */
    @Volatile var verbose = false
    val port: Int get() = server?.localPort ?: -1

    init {
        seed.members.orEmpty().forEach { s ->
            val id = s.member_id?.toIntOrNull() ?: error("data.json: member without numeric member_id")
            members[id] = Member(id, s.name.orEmpty(), s.mobile.orEmpty(), s.password.orEmpty(), s.member_passcode.orEmpty(),
                s.email.orEmpty(), s.member_status ?: newMemberStatus, s.member_wallet_balance?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }
        seed.wins.orEmpty().forEach { w ->
            val m = members[w.member_id?.toIntOrNull()] ?: error("data.json: win for unknown member ${w.member_id}")
            record(m, if (w.market == "starline") Kind.STAR_WIN else Kind.DELHI_WIN, "Win", "credit",
                w.amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO, w.game_name.orEmpty(), w.number.orEmpty(), w.market_name.orEmpty(),
                at = w.date ?: now())
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** Listens on 127.0.0.1:[port] (0 = any free port) and returns once the socket is bound. */
    fun start(port: Int = 0): Backend {
        val s = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", port), 50) }
        server = s
        thread(isDaemon = true, name = "backend-accept") {
            while (!s.isClosed) {
                val c = try { s.accept() } catch (e: Exception) { break }
                thread(isDaemon = true, name = "backend-conn") { c.use { runCatching { serve(it) } } }
            }
        }
        return this
    }

    fun stop() { server?.close() }

    private fun serve(sock: Socket) {
        sock.soTimeout = 15_000
        val inp = sock.getInputStream().buffered()
        val requestLine = readLine(inp) ?: return
        val headers = generateSequence { readLine(inp)?.takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        // Only Content-Length sets the body size here. A request sent with Transfer-Encoding:
        // chunked, which HTTP/1.1 servers must accept, is read as having an empty body, and its
        // chunk data is never consumed.
        val body = ByteArray(headers["content-length"]?.toIntOrNull() ?: 0).also { DataInputStream(inp).readFully(it) }
        // Only the first two space-separated parts of the request line are used. The HTTP version
        // is never checked, so every request gets an HTTP/1.1 reply whatever version it named.
        val (method, target) = requestLine.split(' ').let { it[0] to it.getOrElse(1) { "/" } }
        val path = target.substringBefore('?')
        val fields = form(target.substringAfter('?', "")) + form(String(body, Charsets.UTF_8))
        if (verbose) println("$method $path $fields")
        val (code, reply) = if (unavailable) 503 to fail("Service unavailable") else try {
            // HEAD and every method other than GET and POST get a 404 with a JSON body. An HTTP
            // server would answer HEAD, and would send 405 or 501 for methods it does not allow or
            // know.
            val r = if (method in setOf("GET", "POST") && path.startsWith(API_PREFIX)) dispatch(path.removePrefix(API_PREFIX), fields) else null
            if (r == null) 404 to fail("Not found: $method $path") else 200 to r
        } catch (e: Exception) {
            500 to fail("Server error: $e")
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        // Each connection carries exactly one request and reply and is then closed. Persistent
        // HTTP/1.1 connections are not kept, so a client must open a new socket for every call.
        val head = "HTTP/1.1 $code \r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n"
        sock.getOutputStream().apply { write(head.toByteArray(Charsets.ISO_8859_1)); write(bytes); flush() }
    }

    private fun readLine(inp: InputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val c = inp.read()
            if (c < 0) return if (sb.isEmpty()) null else sb.toString()
            if (c == '\n'.code) return sb.toString().removeSuffix("\r")
            sb.append(c.toChar())
        }
    }

    private fun form(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    // ---------------------------------------------------------------- endpoints

    private fun fail(msg: String, base: Any? = null, key: String = "message"): JsonObject =
        (base?.let { gson.toJsonTree(it).asJsonObject } ?: JsonObject()).apply { addProperty("status", "failure"); addProperty(key, msg) }

    private fun refuse(msg: String): Nothing = throw Refusal(msg)

    private fun dispatch(name: String, f: Map<String, String>): Any? = synchronized(this) {
        try {
            route(name, f)
        } catch (r: Refusal) {
            val key = if (name == "addMoney.php" || name == "withdrawalrequest.php") "Message" else "message"
            val base: Any? = when {
                name == "getNotificationList.php" -> NotificationData(emptyList(), "failure")
                name in HISTORY_PATHS -> BettingHistoryDetails(emptyList(), emptyList(), emptyList(), "failure")
                else -> null
            }
            fail(r.message ?: "Request refused", base, key)
        }
    }

    private fun route(name: String, f: Map<String, String>): Any? {
        fun member() = memberOf(f["member_id"])
        fun field(k: String) = f[k]?.trim().orEmpty()
        return when (name) {
            "userRegistration.php" -> {
                val (nm, mobile, pw) = Triple(field("name"), field("mobileNum"), f["password"].orEmpty())
                if (nm.isEmpty() || mobile.isEmpty() || pw.isEmpty()) refuse("Name, mobile number and password are required")
                if (members.values.any { it.mobile == mobile }) refuse("Mobile number already registered")
                val id = (members.keys.maxOrNull() ?: 0) + 1
                members[id] = Member(id, nm, mobile, pw, f["member_passcode"].orEmpty(), field("email"), newMemberStatus, BigDecimal.ZERO)
                RegistrationDetails("Registration successful", "success")
            }
            "userLogin.php" -> {
                val m = members.values.find { it.mobile == field("mobileNum") && it.password == f["password"] }
                    ?: refuse("Invalid mobile number or password")
                LoginDetails(m.id.toString(), m.name, m.mobile, "Login successful", "success")
            }
            "membeProfileDetails.php" -> member().let { m ->
                ProfileDetails(listOf(ProfileData(m.id.toString(), m.name, m.mobile, m.email, m.status, money(m.wallet),
                    m.pay["google_pay_no"], m.pay["amazon_pay_no"], m.pay["paytm_no"], m.pay["phone_pay_no"], m.pay["whatsapp_pay_no"])),
                    "Profile details", "success")
            }
            "change_password.php" -> {
                val m = member()
                if (m.password != f["member_password_old"]) refuse("Old password is incorrect")
                m.password = f["new_password"].orEmpty().ifEmpty { refuse("New password is required") }
                CommonResponseDetails("Password changed successfully", "success")
            }
            "fetchAppDetails.php" -> AppUpdateDetails(appVersion, seed.appUpdateUrl.orEmpty(), "success")
            "admin_details.php" -> AdminDetails(listOfNotNull(seed.admin), "success")
            "gameRate.php" -> GameRateData(seed.gameRates.orEmpty(), "success")
            "getDelhiGamePrice.php" -> DelhiRateDetails(seed.delhiRates.orEmpty(), "success")
            "starLineRate.php" -> StarLineRateDetails(seed.starLineRates.orEmpty(), "success")
            "offerTable.php" -> BannerImageDetails(seed.banners.orEmpty(), "success")
            "getDelhiMarket.php" -> DelhiMarketDetails(seed.delhiMarkets.orEmpty(), "success")
            "starLineMarketList.php" -> StarLineMarketListDetails(seed.starLineMarkets.orEmpty(), "success")
            "getNotificationList.php" -> {
                val last = field("lastid").toLongOrNull() ?: 0L
                val list = seed.notifications.orEmpty().filter { (it.id.toLongOrNull() ?: 0L) > last }
                if (list.isEmpty()) refuse("No new notifications")
                NotificationData(list, "success")
            }
            "sendNotficationDetails.php" -> {
                val m = member()
                m.token = field("token") // empty until the push service has given this device an id
                PushTokenDetails("member_${m.id}", "success")
            }
            "transectionId.php" -> {
                val m = member()
                val id = "TXN%d%06d".format(System.currentTimeMillis(), ++seq)
                issuedTx[id] = m.id
                TransactionIdData("success", id)
            }
            "addMoney.php" -> {
                val m = member()
                val amount = positive(f["amount"]) ?: refuse("Invalid amount")
                val tx = field("transection_id")
                if (issuedTx[tx] != m.id) refuse("Invalid transaction id")
                if (!usedTx.add(tx)) refuse("Transaction id already used")
                m.wallet += amount
                record(m, Kind.WALLET, "Deposit", "credit", amount, betType = field("PaymentType"), txId = tx)
                AddPointData("Points added successfully", "success")
            }
            "withdrawalrequest.php" -> {
                val m = member()
                val amount = positive(f["amount"]) ?: refuse("Invalid amount")
                if (amount > m.wallet) refuse("Insufficient balance")
                m.wallet -= amount
                record(m, Kind.WALLET, "Withdraw", "debit", amount)
                WithdrawPointData("Withdrawal request submitted successfully", "success")
            }
            "updateMemberPaymentDetails.php" -> {
                val m = member()
                val key = UPI_KEYS[field("status")] ?: refuse("Unknown payment method")
                m.pay[key] = field("mobileno").ifEmpty { refuse("Mobile number is required") }
                CommonResponseDetails("Payment details updated successfully", "success")
            }
            "delhiGame.php" -> bid(f["openGame_bet_datails"], delhi = true)
            "starLineBid.php" -> bid(f["star_line_bid"], delhi = false)
            "GetWalletTransactionHistory.php" -> history(f, LIST, false, Kind.WALLET)
            "transectionHistory.php" -> history(f, LIST, true, Kind.DELHI_BID, Kind.STAR_BID)
            "GetWinningTransactionDetails.php" -> history(f, LIST, true, Kind.DELHI_WIN, Kind.STAR_WIN)
            "getdelhiBidHistory.php" -> history(f, LIST, true, Kind.DELHI_BID)
            "getDelhiWinningHistory.php" -> history(f, LIST, true, Kind.DELHI_WIN)
            "starLineTrasectionHistory.php" -> history(f, "starLineTransectionHistory", false, Kind.STAR_BID)
            "starLineWinHistory.php" -> history(f, "starLineWinHistory", false, Kind.STAR_WIN)
            else -> null
        }
    }

    private fun bid(raw: String?, delhi: Boolean): OpenGameDetails {
        val p = runCatching { gson.fromJson(raw, BetPayload::class.java) }.getOrNull() ?: refuse("Invalid bet details")
        val m = memberOf(p.member_id)
        val bets: List<BetPayload.Bet?>? = p.bets // Gson may leave "non-null" properties null
        if (bets.isNullOrEmpty()) refuse("No bets placed")
        val amounts = bets.map { b ->
            val number: String? = b?.number
            if (b == null || number.isNullOrBlank()) refuse("Invalid bet number")
            positive(b.points) ?: refuse("Invalid points for number $number")
        }
        val id = (p.market_id as String?)?.trim()
        val (marketName, open) = (if (delhi) seed.delhiMarkets.orEmpty().find { it.id == id }?.let { it.marketName to it.marketActiveStatus }
            else seed.starLineMarkets.orEmpty().find { it.id == id }?.let { it.marketName to it.marketStatus })
            ?: refuse("Market not found")
        if (!open.equals("active", ignoreCase = true)) refuse("Market is closed")
        val total = amounts.fold(BigDecimal.ZERO, BigDecimal::add)
        if (total > m.wallet) refuse("Insufficient balance")
        m.wallet -= total
        bets.forEachIndexed { i, b ->
            record(m, if (delhi) Kind.DELHI_BID else Kind.STAR_BID, "Bid", "debit", amounts[i], b!!.game_name, b.number, marketName)
        }
        record(m, Kind.WALLET, "Bid", "debit", total, market = marketName)
        return OpenGameDetails("success", "Bid placed successfully")
    }

    private fun history(f: Map<String, String>, key: String, ranged: Boolean, vararg kinds: Kind): BettingHistoryDetails {
        val m = memberOf(f["member_id"])
        val from = if (ranged) day(f["date_from"]) else null
        val to = if (ranged) day(f["date_to"]) else null
        val list = entries.filter { e ->
            val d = e.h.transaction_update_date.take(10)
            e.member == m.id && e.kind in kinds && (from == null || d >= from) && (to == null || d <= to)
        }.map { it.h }.reversed()
        val none = emptyList<TransectionHistory>()
        return BettingHistoryDetails(if (key == LIST) list else none, if (key == "starLineTransectionHistory") list else none,
            if (key == "starLineWinHistory") list else none, "success")
    }

    // ---------------------------------------------------------------- helpers

    private fun memberOf(id: String?): Member = id?.trim()?.toIntOrNull()?.let { members[it] } ?: refuse("Member not found")

    private fun positive(s: String?): BigDecimal? = s?.trim()?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }

    private fun money(b: BigDecimal): String = b.stripTrailingZeros().toPlainString()

    private fun now(): String = LocalDateTime.now().format(STAMP)

    /** "yyyy-MM-dd" → the same text (compared against the first 10 chars of stored stamps); empty → no bound. */
    private fun day(s: String?): String? {
        val t = s?.trim().orEmpty().ifEmpty { return null }
        return runCatching { LocalDate.parse(t).toString() }.getOrNull() ?: refuse("Invalid date $t, expected yyyy-MM-dd")
    }

    private fun record(
        m: Member, kind: Kind, title: String, type: String, amount: BigDecimal, game: String = "", number: String = "",
        market: String = "", betType: String = "", txId: String = "T%06d".format(++seq), at: String = now()
    ) {
        entries += Entry(m.id, kind, TransectionHistory("", m.name, number, betType, game, market, money(amount), txId, title, type, at, ""))
    }

    private companion object {
        const val LIST = "TransectionHistoryList"
        val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val UPI_KEYS = mapOf("googlePay" to "google_pay_no", "paytmNo" to "paytm_no", "phonepeNo" to "phone_pay_no",
            "whatsapp" to "whatsapp_pay_no")
        val HISTORY_PATHS = setOf("GetWalletTransactionHistory.php", "transectionHistory.php", "GetWinningTransactionDetails.php",
            "getdelhiBidHistory.php", "getDelhiWinningHistory.php", "starLineTrasectionHistory.php", "starLineWinHistory.php")
    }
}

/** Runs the stand-in alone: args[0] = port (default 8080), args[1] = data file (default stubs/backend/data.json). */
fun main(args: Array<String>) {
    val backend = Backend(File(args.getOrNull(1) ?: DEFAULT_DATA_FILE)).apply { verbose = true }
        .start(args.getOrNull(0)?.toIntOrNull() ?: Integer.getInteger("backend.port", 8080))
    println("Backend stand-in listening on http://127.0.0.1:${backend.port}$API_PREFIX")
    println("Point the app at it with -Dbackend.domain=http://127.0.0.1:${backend.port}/")
    Thread.currentThread().join()
}
