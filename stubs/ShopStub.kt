// Stand-in for the shop's REST server, which can't be had here. It answers every call of the app's
// ApiService from in-memory state, seeded from stubs/seed.json (or a path given instead), and writes
// JSON by the wire names itself. Payment and premium are billing stand-ins: they answer a payment
// URL on this stub and never mark anything paid.
package shopstub

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

typealias Json = MutableMap<String, Any?>

/** A refused call: the status and the message the app shows. */
class Refused(val status: Int, message: String) : Exception(message)

class Call(val params: Map<String, String>, val query: Map<String, String>, val body: Json, val token: String?, val user: Json?) {
    fun me(): Json = user ?: throw Refused(401, "Prisijunkite.")
    fun str(name: String): String? = (body[name] as? String)?.trim()?.takeIf { it.isNotEmpty() }
    fun required(name: String): String = str(name) ?: throw Refused(422, "Užpildykite visus laukus.")
    fun int(name: String): Int? = (body[name] as? Number)?.toInt()
    fun num(name: String): Double? = (body[name] as? Number)?.toDouble()
    fun id(name: String = "id"): Int = params.getValue(name).toIntOrNull() ?: throw Refused(404, "Nerasta.")
}

class ShopStub(seedFile: File = File("stubs/seed.json")) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private var baseUrl = ""
    private val root get() = baseUrl.removeSuffix("api/v1/")
    private var nextId = 1000
    private val seed = parse(seedFile.readText())

    private fun list(name: String): MutableList<Json> = (seed[name] as? List<*>).orEmpty().map { copy(it as Map<*, *>) }.toMutableList()
    private val categories = list("categories")
    private val sellers = list("sellers")
    private val products = list("products")
    private val reviews = list("reviews")
    private val listings = list("listings")
    private val topics = list("topics")
    private val markets = list("markets")
    private val users = mutableListOf<Json>()
    private val tokens = mutableMapOf<String, Int>()
    private val carts = mutableMapOf<Int, MutableList<Json>>()
    private val orders = mutableListOf<Json>()
    private val wishlists = mutableMapOf<Int, MutableSet<Int>>()
    private val messages = mutableListOf<Json>()
    private val marketRegistrations = mutableSetOf<Pair<Int, Int>>()
    private val farmProfiles = mutableMapOf<Int, Json>()
    private val deviceTokens = mutableMapOf<Int, MutableSet<String>>()

    private val routes = mutableListOf<Triple<String, List<String>, (Call) -> Any?>>()
    private fun route(method: String, path: String, handler: (Call) -> Any?) { routes += Triple(method, path.split('/'), handler) }

    /** Starts serving on [host]:[port] (0 = a free port) and returns the API's base URL. */
    fun start(port: Int = 0, host: String = "127.0.0.1"): String {
        val server = HttpServer.create(InetSocketAddress(host, port), 0)
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        server.start()
        baseUrl = "http://$host:${server.address.port}/api/v1/"
        return baseUrl
    }

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            200 to dispatch(ex)
        } catch (e: Refused) {
            e.status to mapOf("message" to e.message)
        } catch (e: Exception) {
            500 to mapOf("message" to (e.message ?: e.toString()))
        }
        // Seeded URLs name this server as {root}.
        val bytes = (if (body is String) body else json.toJson(body)).replace("{root}", root).toByteArray()
        ex.responseHeaders.add("Content-Type", if (body is String) "text/plain; charset=utf-8" else "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(ex: HttpExchange): Any? {
        val path = ex.requestURI.rawPath.trim('/')
        // The payment pages a payment_url points at: the billing service itself is not here.
        if (path.startsWith("pay/")) return "Mokėjimų paslaugos pakaitalas: apmokėjimas čia nepriimamas."
        val segments = path.removePrefix("api/v1").trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val text = ex.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) mutableMapOf() else copy(parse(text))
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val user = tokens[token]?.let { id -> users.first { it["id"] == id } }
        for ((method, pattern, handler) in routes) {
            if (method != ex.requestMethod || pattern.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            if (pattern.indices.all { i ->
                    val p = pattern[i]
                    if (p.startsWith("{")) { params[p.trim('{', '}')] = segments[i]; true } else p == segments[i]
                }) return handler(Call(params, query, body, token, user))
        }
        throw Refused(404, "Nerasta.")
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(text: String): Json = whole(json.fromJson(text)) as Json

    /** JSON numbers arrive as Double; whole ones become Int, so ids compare equal. */
    private fun whole(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0 && kotlin.math.abs(v) < 1e9) v.toInt() else v
        is Map<*, *> -> v.entries.associate { it.key as String to whole(it.value) }.toMutableMap()
        is List<*> -> v.map(::whole)
        else -> v
    }

    @Suppress("UNCHECKED_CAST")
    private fun copy(map: Map<*, *>): Json = (map as Map<String, Any?>).toMutableMap()

    private fun newId() = ++nextId
    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    private fun Json.int(name: String) = (this[name] as? Number)?.toInt()
    private fun Json.num(name: String) = (this[name] as? Number)?.toDouble()
    private fun Json.pick(vararg names: String): Json = names.associateWith { this[it] }.toMutableMap()

    private fun slug(text: String): String = Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{M}"), "").replace(Regex("[^a-z0-9]+"), "-").trim('-')

    private fun page(items: List<Any?>, query: Map<String, String>, size: Int = 20): Json {
        val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val lastPage = maxOf(1, (items.size + size - 1) / size)
        return mutableMapOf("data" to items.drop((page - 1) * size).take(size), "current_page" to page, "last_page" to lastPage, "total" to items.size)
    }

    // ── Catalogue ──────────────────────────────────────────────────────────────────────────────

    private fun sellerOf(product: Json) = sellers.firstOrNull { it["id"] == product.int("seller_id") }
    private fun sellerJson(s: Json) = s.pick("id", "company_name", "slug", "city")
    private fun visible(p: Json) = p["is_active"] != false && sellerOf(p) != null
    private fun onSale(p: Json) = p.num("sale_price")?.let { it < p.num("price")!! } == true

    private fun productJson(p: Json): Json {
        val price = p.num("price")!!
        val sale = p.num("sale_price").takeIf { onSale(p) }
        return p.pick("id", "name", "slug", "description", "price", "stock", "image_url", "category_id").apply {
            this["sale_price"] = sale
            this["effective_price"] = sale ?: price
            this["is_on_sale"] = sale != null
            this["sale_discount_percent"] = sale?.let { Math.round((1 - it / price) * 100).toInt() }
            this["is_featured"] = p["is_featured"] == true
            this["is_active"] = p["is_active"] != false
            this["seller"] = sellerOf(p)?.let(::sellerJson)
        }
    }

    private fun findProduct(id: Int?) = products.firstOrNull { it["id"] == id } ?: throw Refused(404, "Prekė nerasta.")

    private fun catalogue(c: Call): List<Json> {
        val search = c.query["search"]?.lowercase()
        val categoryId = c.query["category_id"]?.toIntOrNull()
        var found = products.filter { p ->
            visible(p) && (categoryId == null || p.int("category_id") == categoryId) &&
                (search == null || listOf("name", "description").any { (p[it] as? String)?.lowercase()?.contains(search) == true })
        }
        found = when (c.query["sort"]) {
            "price_asc" -> found.sortedBy { productJson(it)["effective_price"] as Double }
            "price_desc" -> found.sortedByDescending { productJson(it)["effective_price"] as Double }
            "name" -> found.sortedBy { it["name"] as String }
            "newest" -> found.sortedByDescending { it.int("id") }
            else -> found
        }
        return found.map(::productJson)
    }

    private fun soldBy(seller: Json) = orders.sumOf { o -> items(o).filter { it["seller_id"] == seller["id"] }.sumOf { it.int("quantity")!! } }

    private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val rad = Math.PI / 180
        val a = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lng2 - lng1) * rad / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    // ── Accounts ───────────────────────────────────────────────────────────────────────────────

    private fun userJson(u: Json) = u.pick("id", "name", "email", "is_seller", "is_premium", "referral_code")

    private fun signIn(u: Json): Json {
        val token = UUID.randomUUID().toString()
        tokens[token] = u.int("id")!!
        return mutableMapOf("token" to token, "user" to userJson(u))
    }

    private fun sellerOfUser(u: Json) = sellers.firstOrNull { it["user_id"] == u["id"] }
    private fun mySeller(c: Call) = sellerOfUser(c.me()) ?: throw Refused(403, "Jūs dar nesate pardavėjas.")

    // ── Cart and orders ────────────────────────────────────────────────────────────────────────

    private fun cartOf(u: Json) = carts.getOrPut(u.int("id")!!) { mutableListOf() }

    private fun cartJson(u: Json): Json {
        val lines = cartOf(u).map { line ->
            val p = productJson(findProduct(line.int("product_id")))
            val qty = line.int("quantity")!!
            mutableMapOf("id" to line["id"], "quantity" to qty, "line_total" to (p["effective_price"] as Double) * qty, "product" to p)
        }
        return mutableMapOf(
            "id" to u["id"], "item_count" to lines.sumOf { it["quantity"] as Int },
            "subtotal" to lines.sumOf { it["line_total"] as Double }, "items" to lines,
        )
    }

    private fun cartLine(c: Call) = cartOf(c.me()).firstOrNull { it["id"] == c.id() } ?: throw Refused(404, "Krepšelio eilutė nerasta.")

    @Suppress("UNCHECKED_CAST")
    private fun items(order: Json) = order["items"] as List<Json>

    private fun orderJson(o: Json, onlySeller: Any? = null): Json = o.filterKeys { it != "user_id" }.toMutableMap().apply {
        this["items"] = items(o).filter { onlySeller == null || it["seller_id"] == onlySeller }.map { it.filterKeys { k -> k != "seller_id" } }
    }

    private fun myOrder(c: Call) = orders.firstOrNull { it["id"] == c.id() && it["user_id"] == c.me()["id"] } ?: throw Refused(404, "Užsakymas nerastas.")

    private fun sellerOrders(s: Json) = orders.filter { o -> items(o).any { it["seller_id"] == s["id"] } }

    // ── Messages ───────────────────────────────────────────────────────────────────────────────

    private fun productRef(id: Int?) = products.firstOrNull { it["id"] == id }?.pick("id", "name", "slug")
    private fun received(u: Json) = messages.filter { m -> sellers.any { it["id"] == m["seller_id"] && it["user_id"] == u["id"] } }

    private fun inboxJson(m: Json): Json = m.pick("id", "body", "read_at", "created_at").apply {
        this["type"] = "inquiry"
        this["from"] = m["name"]
        this["to"] = sellers.firstOrNull { it["id"] == m["seller_id"] }?.get("company_name")
        this["product"] = productRef(m.int("product_id"))
    }

    private fun sellerMessageJson(m: Json) = m.pick("id", "name", "email", "phone", "body", "read_at", "created_at")
        .apply { this["product"] = productRef(m.int("product_id")) }

    init {
        nextId = (listOf(categories, sellers, products, reviews, listings, topics, markets).flatten().mapNotNull { it.int("id") }.maxOrNull() ?: 0) + 1000

        route("GET", "categories") { categories }
        route("GET", "products") { c -> page(catalogue(c), c.query) }
        route("GET", "products/deals") { c -> page(products.filter { visible(it) && onSale(it) }.map(::productJson), c.query) }
        route("GET", "home") {
            mutableMapOf(
                "categories" to categories,
                "featured_products" to products.filter { visible(it) && it["is_featured"] == true }.map(::productJson),
                "weekly_deals" to products.filter { visible(it) && onSale(it) }.map(::productJson),
                "top_sellers" to sellers.sortedByDescending(::soldBy).take(4).map(::sellerJson),
            )
        }
        route("GET", "products/{slug}") { c ->
            val p = products.firstOrNull { it["slug"] == c.params["slug"] && visible(it) } ?: throw Refused(404, "Prekė nerasta.")
            mutableMapOf(
                "product" to productJson(p),
                "images" to ((p["images"] as? List<*>) ?: listOfNotNull(p["image_url"])).map { mapOf("url" to it) },
                "reviews" to reviews.filter { it["product_id"] == p["id"] && it["approved"] == true }.map { it.pick("author", "rating", "body") },
                "similar" to products.filter { it !== p && visible(it) && it["category_id"] == p["category_id"] }.take(4).map(::productJson),
            )
        }
        route("GET", "sellers") { c -> page(sellers.map(::sellerJson), c.query) }
        route("GET", "sellers/nearby") { c ->
            val lat = c.query["lat"]?.toDoubleOrNull() ?: throw Refused(422, "Neteisingos koordinatės.")
            val lng = c.query["lng"]?.toDoubleOrNull() ?: throw Refused(422, "Neteisingos koordinatės.")
            val radius = c.query["radius_km"]?.toDoubleOrNull() ?: 50.0
            val near = sellers.filter { it["lat"] != null && it["lng"] != null }
                .map { it to distanceKm(lat, lng, it.num("lat")!!, it.num("lng")!!) }
                .filter { it.second <= radius }.sortedBy { it.second }
            mutableMapOf("data" to near.map { (s, d) -> sellerJson(s).apply { this["distance_km"] = Math.round(d * 10) / 10.0 } })
        }
        route("GET", "sellers/{slug}") { c ->
            val s = sellers.firstOrNull { it["slug"] == c.params["slug"] } ?: throw Refused(404, "Pardavėjas nerastas.")
            mutableMapOf("seller" to sellerJson(s), "products" to products.filter { it["seller_id"] == s["id"] && visible(it) }.map(::productJson))
        }

        route("POST", "auth/register") { c ->
            val email = c.required("email").lowercase()
            val name = c.required("name")
            val password = c.required("password")
            if (users.any { it["email"] == email }) throw Refused(422, "Šis el. paštas jau užregistruotas.")
            val id = newId()
            val inviter = c.str("referral_code")?.let { code -> users.firstOrNull { it["referral_code"] == code } }
            val user = mutableMapOf<String, Any?>(
                "id" to id, "name" to name, "email" to email, "password" to password, "is_seller" to false,
                "is_premium" to false, "referral_code" to "V$id", "referred_by" to inviter?.get("id"), "created_at" to now(),
            )
            users += user
            signIn(user)
        }
        route("POST", "auth/login") { c ->
            val email = c.str("email")?.lowercase()
            val user = users.firstOrNull { it["email"] == email && it["password"] == c.body["password"] }
                ?: throw Refused(401, "Neteisingas el. paštas arba slaptažodis.")
            signIn(user)
        }
        route("POST", "auth/logout") { c ->
            c.me()
            tokens.remove(c.token)
            mapOf("message" to "Atsijungta.")
        }
        route("GET", "auth/me") { c -> userJson(c.me()) }
        route("POST", "device-tokens") { c ->
            deviceTokens.getOrPut(c.me().int("id")!!) { mutableSetOf() } += c.required("token")
            mapOf("message" to "Įrenginys užregistruotas.")
        }

        route("GET", "cart") { c -> cartJson(c.me()) }
        route("POST", "cart/items") { c ->
            val p = findProduct(c.int("product_id")).also { if (!visible(it)) throw Refused(404, "Prekė nerasta.") }
            val qty = c.int("quantity") ?: 1
            if (qty < 1) throw Refused(422, "Netinkamas kiekis.")
            val cart = cartOf(c.me())
            val line = cart.firstOrNull { it["product_id"] == p["id"] }
            if (line == null) cart += mutableMapOf("id" to newId(), "product_id" to p["id"], "quantity" to qty)
            else line["quantity"] = line.int("quantity")!! + qty
            cartJson(c.me())
        }
        route("PATCH", "cart/items/{id}") { c ->
            val qty = c.int("quantity") ?: throw Refused(422, "Netinkamas kiekis.")
            if (qty < 1) cartOf(c.me()).remove(cartLine(c)) else cartLine(c)["quantity"] = qty
            cartJson(c.me())
        }
        route("DELETE", "cart/items/{id}") { c -> cartOf(c.me()).remove(cartLine(c)); cartJson(c.me()) }
        route("POST", "checkout") { c ->
            val u = c.me()
            val shipping = listOf("shipping_name", "shipping_phone", "shipping_city").map { c.required(it) }
            val method = c.str("payment_method") ?: "paysera"
            if (method !in listOf("paysera", "pay_seller")) throw Refused(422, "Netinkamas apmokėjimo būdas.")
            val cart = cartJson(u)
            @Suppress("UNCHECKED_CAST")
            val lines = cart["items"] as List<Json>
            if (lines.isEmpty()) throw Refused(422, "Krepšelis tuščias.")
            val id = newId()
            val order = mutableMapOf(
                "id" to id, "order_number" to "VT-%06d".format(id), "user_id" to u["id"], "status" to "new",
                "payment_status" to "unpaid", "payment_method" to method, "delivery_type" to (c.str("delivery_type") ?: "delivery"),
                "shipping_name" to shipping[0], "shipping_phone" to shipping[1], "shipping_city" to shipping[2],
                "shipping_address" to c.str("shipping_address"), "notes" to c.str("notes"),
                "total" to cart["subtotal"], "created_at" to now(),
                "items" to lines.map { line ->
                    @Suppress("UNCHECKED_CAST") val p = line["product"] as Json
                    val source = findProduct(p.int("id"))
                    source["stock"] = maxOf(0, (source.int("stock") ?: 0) - (line["quantity"] as Int))
                    mutableMapOf(
                        "id" to newId(), "product_id" to p["id"], "product_name" to p["name"], "unit_price" to p["effective_price"],
                        "quantity" to line["quantity"], "subtotal" to line["line_total"], "seller_id" to source["seller_id"],
                    )
                },
            )
            orders += order
            cartOf(u).clear()
            val paysera = method == "paysera"
            mutableMapOf(
                "order" to orderJson(order),
                "payment_url" to (if (paysera) "${root}pay/order/$id" else null),
                "message" to (if (paysera) "Užsakymas sukurtas, laukia apmokėjimo." else "Užsakymas pateiktas pardavėjui."),
            )
        }
        route("GET", "orders") { c -> page(orders.filter { it["user_id"] == c.me()["id"] }.reversed().map { orderJson(it) }, c.query) }
        route("GET", "orders/{id}") { c -> orderJson(myOrder(c)) }
        route("PATCH", "orders/{id}/details") { c ->
            val order = myOrder(c)
            order["shipping_name"] = c.required("customer_name")
            order["shipping_phone"] = c.required("customer_phone")
            c.str("customer_city")?.let { order["shipping_city"] = it }
            c.str("customer_address")?.let { order["shipping_address"] = it }
            mapOf("message" to "Duomenys išsaugoti.")
        }

        route("POST", "seller/register") { c ->
            val u = c.me()
            if (sellerOfUser(u) != null) throw Refused(422, "Jūs jau esate pardavėjas.")
            val company = c.required("company_name")
            val id = newId()
            sellers += mutableMapOf(
                "id" to id, "user_id" to u["id"], "company_name" to company, "slug" to "${slug(company)}-$id",
                "city" to c.required("city"), "phone" to c.required("phone"), "profile_kind" to (c.str("profile_kind") ?: "farmer"),
                "bio" to c.str("bio"), "address" to c.str("address"), "listing_plan" to "trial",
                "trial_ends_at" to Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(),
            )
            u["is_seller"] = true
            mapOf("message" to "Pardavėjo paskyra sukurta.")
        }
        route("GET", "seller/dashboard") { c ->
            val s = mySeller(c)
            val stats = mutableMapOf(
                "products_active" to products.count { it["seller_id"] == s["id"] && it["is_active"] != false },
                "orders_new" to sellerOrders(s).count { it["status"] == "new" },
                "messages_unread" to messages.count { it["seller_id"] == s["id"] && it["read_at"] == null },
                "listing_plan" to s["listing_plan"], "listing_ends_at" to (s["listing_ends_at"] ?: s["trial_ends_at"]),
                "trial_ends_at" to s["trial_ends_at"],
            )
            mapOf("stats" to stats)
        }
        fun ownProduct(c: Call) = products.firstOrNull { it["id"] == c.id() && it["seller_id"] == mySeller(c)["id"] } ?: throw Refused(404, "Prekė nerasta.")
        fun checkCategory(id: Int?) = id.also { if (categories.none { c -> c["id"] == id }) throw Refused(422, "Nėra tokios kategorijos.") }
        route("GET", "seller/products") { c -> page(products.filter { it["seller_id"] == mySeller(c)["id"] }.map(::productJson), c.query, 100) }
        route("POST", "seller/products") { c ->
            val s = mySeller(c)
            val name = c.required("name")
            val price = c.num("price")?.takeIf { it > 0 } ?: throw Refused(422, "Netinkama kaina.")
            val id = newId()
            val p = mutableMapOf(
                "id" to id, "seller_id" to s["id"], "name" to name, "slug" to "${slug(name)}-$id", "description" to c.str("description"),
                "price" to price, "stock" to maxOf(0, c.int("stock") ?: 0), "category_id" to checkCategory(c.int("category_id")),
                "is_active" to (c.body["is_active"] != false), "pickup_available" to (c.body["pickup_available"] != false),
                "is_food_product" to (c.body["is_food_product"] != false), "is_featured" to false,
            )
            products += p
            productJson(p)
        }
        route("PUT", "seller/products/{id}") { c ->
            val p = ownProduct(c)
            c.str("name")?.let { p["name"] = it }
            c.str("description")?.let { p["description"] = it }
            c.num("price")?.let { p["price"] = it.takeIf { v -> v > 0 } ?: throw Refused(422, "Netinkama kaina.") }
            c.int("stock")?.let { p["stock"] = maxOf(0, it) }
            c.int("category_id")?.let { p["category_id"] = checkCategory(it) }
            (c.body["is_active"] as? Boolean)?.let { p["is_active"] = it }
            productJson(p)
        }
        route("DELETE", "seller/products/{id}") { c ->
            val p = ownProduct(c)
            products.remove(p)
            carts.values.forEach { cart -> cart.removeAll { it["product_id"] == p["id"] } }
            wishlists.values.forEach { it.remove(p["id"]) }
            mapOf("message" to "Prekė ištrinta.")
        }
        route("GET", "seller/orders") { c -> mySeller(c).let { s -> page(sellerOrders(s).reversed().map { orderJson(it, s["id"]) }, c.query) } }
        route("PATCH", "seller/orders/{id}/status") { c ->
            val s = mySeller(c)
            val order = sellerOrders(s).firstOrNull { it["id"] == c.id() } ?: throw Refused(404, "Užsakymas nerastas.")
            val status = c.required("status")
            if (status !in listOf("new", "confirmed", "shipped", "delivered", "cancelled")) throw Refused(422, "Netinkama būsena.")
            order["status"] = status
            orderJson(order, s["id"])
        }
        route("GET", "seller/messages") { c -> mySeller(c).let { s -> mapOf("data" to messages.filter { it["seller_id"] == s["id"] }.reversed().map(::sellerMessageJson)) } }
        route("PATCH", "seller/messages/{id}/read") { c ->
            val s = mySeller(c)
            val m = messages.firstOrNull { it["id"] == c.id() && it["seller_id"] == s["id"] } ?: throw Refused(404, "Žinutė nerasta.")
            m["read_at"] = m["read_at"] ?: now()
            mapOf("message" to "Pažymėta kaip perskaityta.")
        }

        route("POST", "contact/sellers") { c ->
            val product = c.int("product_id")?.let(::findProduct)
            val sellerId = c.int("seller_id") ?: product?.int("seller_id")
            if (sellers.none { it["id"] == sellerId }) throw Refused(404, "Pardavėjas nerastas.")
            messages += mutableMapOf(
                "id" to newId(), "seller_id" to sellerId, "product_id" to product?.get("id"), "from_user_id" to c.user?.get("id"),
                "name" to c.required("name"), "email" to c.required("email"), "phone" to c.str("phone"),
                "body" to c.required("body"), "read_at" to null, "created_at" to now(),
            )
            mapOf("message" to "Užklausa išsiųsta pardavėjui.")
        }
        route("GET", "messages") { c ->
            val u = c.me()
            mapOf("received" to received(u).reversed().map(::inboxJson), "sent" to messages.filter { it["from_user_id"] == u["id"] }.reversed().map(::inboxJson))
        }
        route("PATCH", "messages/{id}/read") { c ->
            val m = received(c.me()).firstOrNull { it["id"] == c.id() } ?: throw Refused(404, "Žinutė nerasta.")
            m["read_at"] = m["read_at"] ?: now()
            mapOf("message" to "Pažymėta kaip perskaityta.")
        }

        fun wishlist(c: Call) = wishlists.getOrPut(c.me().int("id")!!) { mutableSetOf() }
        route("GET", "wishlist/ids") { c -> mapOf("product_ids" to wishlist(c).toList()) }
        route("GET", "wishlist") { c -> page(wishlist(c).map { findProduct(it) }.filter(::visible).map(::productJson), c.query) }
        route("POST", "wishlist/toggle") { c ->
            val id = findProduct(c.int("product_id")).int("id")!!
            val list = wishlist(c)
            val added = list.add(id) || !list.remove(id)
            mapOf("in_wishlist" to added, "message" to if (added) "Pridėta į norų sąrašą." else "Pašalinta iš norų sąrašo.")
        }
        route("POST", "reviews") { c ->
            val u = c.me()
            val p = findProduct(c.int("product_id"))
            val rating = c.int("rating")?.takeIf { it in 1..5 } ?: throw Refused(422, "Įvertinimas turi būti nuo 1 iki 5.")
            reviews += mutableMapOf("id" to newId(), "product_id" to p["id"], "user_id" to u["id"], "author" to u["name"], "rating" to rating, "body" to c.str("body"), "approved" to false)
            mapOf("message" to "Atsiliepimas laukia patvirtinimo.")
        }

        route("GET", "referral") { c ->
            val u = c.me()
            val code = u["referral_code"] as String
            val invited = users.filter { it["referred_by"] == u["id"] }
            mapOf(
                "referral_code" to code, "share_url" to "${root}r/$code",
                "share_text" to "Pirk tiesiai iš ūkininkų! Registruokis su mano kodu $code.",
                "referrals_count" to invited.size, "premium_until" to null, "is_premium" to false, "bonus_per_referral" to "3 mėn. Premium",
                "referrals" to invited.map { mapOf("id" to it["id"], "name" to it["name"], "completed_at" to it["created_at"]) },
            )
        }
        route("POST", "premium/buy") { c ->
            val u = c.me()
            mapOf("payment_url" to "${root}pay/premium/${u["id"]}", "message" to "Apmokėkite Premium mokėjimų puslapyje.")
        }
        route("GET", "app/android") { seed["app_info"] }

        route("GET", "forum/{audience}") { c ->
            page(topics.filter { it["audience"] == c.params["audience"] }.map { t ->
                t.pick("id", "title", "slug", "body", "author").apply { this["posts_count"] = (t["posts"] as? List<*>)?.size ?: 0 }
            }, c.query)
        }
        route("GET", "forum/{audience}/topics/{slug}") { c ->
            val t = topics.firstOrNull { it["audience"] == c.params["audience"] && it["slug"] == c.params["slug"] } ?: throw Refused(404, "Tema nerasta.")
            t.filterKeys { it != "audience" }.toMutableMap().apply { this["posts_count"] = (t["posts"] as? List<*>)?.size ?: 0 }
        }
        route("GET", "community/listings/{slug}") { c -> listings.firstOrNull { it["slug"] == c.params["slug"] } ?: throw Refused(404, "Skelbimas nerastas.") }
        route("GET", "community/{audience}") { c ->
            val q = c.query["q"]?.trim()?.lowercase()
            page(listings.filter { l ->
                l["audience"] == c.params["audience"] &&
                    (q.isNullOrEmpty() || listOf("title", "description").any { (l[it] as? String)?.lowercase()?.contains(q) == true })
            }, c.query)
        }

        route("GET", "ukio/grains-fuel") { seed["grains_fuel"] }
        route("GET", "ukio/markets") { c -> page(markets, c.query) }
        route("POST", "ukio/markets/{id}/register") { c ->
            val market = markets.firstOrNull { it["id"] == c.id() } ?: throw Refused(404, "Turgus nerastas.")
            if (!marketRegistrations.add(c.me().int("id")!! to c.id())) throw Refused(422, "Jau esate užsiregistravę.")
            mapOf("message" to "Užregistruota: ${market["title"]}.")
        }
        route("GET", "ukio/dashboard") { c ->
            val u = c.me()
            val profile = farmProfiles[u.int("id")]
            mapOf(
                "farm_name" to profile?.get("farm_name"), "ved_ha" to profile?.get("ved_ha"),
                "upcoming_markets" to markets.size, "registered_markets" to marketRegistrations.count { it.first == u["id"] },
            )
        }
        route("GET", "ukio/farm-profile") { c -> mapOf("data" to farmProfiles[c.me().int("id")]) }
        route("PUT", "ukio/farm-profile") { c ->
            val profile = farmProfiles.getOrPut(c.me().int("id")!!) { mutableMapOf("id" to newId()) }
            listOf("farm_name", "address", "activity_type").forEach { k -> if (k in c.body) profile[k] = c.str(k) }
            listOf("lat", "lng", "ved_ha").forEach { k -> if (k in c.body) profile[k] = c.num(k) }
            mapOf("data" to profile)
        }
    }
}

/** Runs the stub alone: `main [port] [seed.json]`, by default on port 8080 of this machine. */
fun main(args: Array<String>) {
    val stub = args.getOrNull(1)?.let { ShopStub(File(it)) } ?: ShopStub()
    println("Shop stub: ${stub.start(args.getOrNull(0)?.toIntOrNull() ?: 8080)}")
}
