// In-memory stand-in of the app's backend for tests and local runs; not the real server.
// Store: the data loaded from data.json, the lookups, the search/list engine and the JSON shapes the app reads.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

internal class ApiError(val code: Int, msg: String) : Exception(msg)
internal fun fail(code: Int, reason: String): Nothing = throw ApiError(code, reason)

internal fun tree(v: Any?): JsonElement = v as? JsonElement ?: gson.toJsonTree(v)
internal fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> if (v != null) add(k, tree(v)) } }
internal fun arr(items: Iterable<Any?>) = JsonArray().apply { items.forEach { add(tree(it)) } }
internal fun list(e: JsonElement?): List<JsonElement> = when {
    e == null || e.isJsonNull -> emptyList()
    e.isJsonArray -> e.asJsonArray.toList()
    else -> listOf(e)
}
internal fun JsonObject.el(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
internal fun JsonObject.int(k: String): Int? = el(k)?.let { runCatching { it.asInt }.getOrNull() }
internal fun JsonObject.long(k: String): Long? = el(k)?.let { runCatching { it.asLong }.getOrNull() }
internal fun JsonObject.str(k: String): String? = el(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.bool(k: String): Boolean = el(k)?.let { runCatching { it.asBoolean }.getOrNull() } ?: false
internal fun JsonObject.sub(k: String): JsonObject? = el(k) as? JsonObject
internal fun JsonObject.ints(k: String): List<Int> = list(el(k)).mapNotNull { runCatching { it.asInt }.getOrNull() }
internal fun JsonObject.strs(k: String): List<String> = list(el(k)).filter { it.isJsonPrimitive }.map { it.asString }
private fun num(e: JsonElement?): Double? = e?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
internal fun same(a: JsonElement, b: JsonElement) = a.isJsonPrimitive && b.isJsonPrimitive &&
    (a.asString == b.asString || num(a)?.let { it == num(b) } == true)

class StoredFile(val id: Int, val originalFilename: String, val contentType: String, val bytes: ByteArray, val tags: MutableList<String>, val createTime: Long)

class ChatMessage(val id: Int, val newMessageId: String, val fromId: Int, val toId: Int, val text: String, val sentTime: Long, val fileId: Int?) {
    @Volatile var readTime = 0L
    @Volatile var deliveredTime = 0L
}

internal class User(val id: Int, val login: String, val email: String, val password: String, val group: String)

internal val TYPES = listOf("persons", "companies", "goods", "news", "vacancies", "resumes", "orders")
private val CODES = mapOf("persons" to 10, "companies" to 20, "goods" to 30, "news" to 40, "vacancies" to 50, "resumes" to 60, "orders" to 70)
private val LEGACY = mapOf("content.goods" to "goods", "content.resumes" to "resumes", "content.persons" to "persons",
    "content.companies" to "companies", "content.vacancies" to "vacancies", "content.news" to "news")
internal val LIST_TYPES = listOf("content.opinions", "content.goods", "content.resumes", "content.ratings", "content.persons",
    "content.companies", "content.vacancies", "content.news", "geo.cities", "geo.regions", "generic.employmentCategories", "generic.employmentTypes")
private val ALIAS = mapOf("birthDay" to "bday", "birthMonth" to "bmonth", "birthYear" to "byear")
private val RANGE_KEYS = setOf("experience", "bday", "bmonth", "byear", "age", "payFrom", "payTo", "priceValue", "yearOfIssue", "mileage")
private val ORDER_KEYS = listOf("contractorId", "basket", "isHidden", "title", "name", "description", "deliveryType", "contactType", "paymentType",
    "orderStatus", "comment", "contactEmail", "contactPhone", "orderAddress", "contactFIO", "isHiddenByAdministrativeDeletion")
private val PROFILE_PROTECTED = setOf("objectId", "objectType", "ownerId", "owner", "files", "geoId", "geoIdResponse", "creationTime",
    "rating", "isChecked", "isHiddenByAdministrativeDeletion")
private const val T0 = 1_700_000_000_000L
internal const val CAPTCHA_ERROR = "There is no such captcha or wrong captcha text."
internal val PNG: ByteArray = java.util.Base64.getDecoder()
    .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")

internal fun now() = System.currentTimeMillis()

internal class Store(data: JsonObject) {
    var base = ""
    val users = mutableListOf<User>()
    val sessions = mutableMapOf<String, Int>()
    val captchas = mutableMapOf<String, String>()
    val geos = linkedMapOf<Int, JsonObject>()
    private val spheres = mutableListOf<JsonObject>()
    private val common: JsonObject
    private val lazy: JsonObject
    private val fieldKeys: List<String>
    private val generic = mutableMapOf<String, List<JsonObject>>()
    val ents = TYPES.associateWith { mutableListOf<JsonObject>() }
    private val opinions = mutableListOf<JsonObject>()
    val files = linkedMapOf<Int, StoredFile>()
    val messages = mutableListOf<ChatMessage>()
    val calls = mutableListOf<JsonObject>()
    private val orderDeleted = mutableSetOf<Pair<Int, Int>>()
    private var seq = 0
    private var fileSeq = 0
    private var msgSeq = 0

    init {
        fun objs(k: String) = list(data.get(k)).map { it.asJsonObject }
        objs("users").forEach { users += User(it.int("id")!!, it.str("login")!!, it.str("email") ?: "", it.str("password")!!, it.str("group") ?: "persons") }
        objs("geos").forEach { g -> listOf("countryId", "regionId", "cityId", "districtId").forEach { if (!g.has(it)) g.addProperty(it, 0) }; geos[g.int("id")!!] = g }
        val sp = data.sub("spheres")!!
        common = sp.sub("common") ?: JsonObject()
        lazy = sp.sub("lazy") ?: JsonObject()
        spheres += list(sp.get("tree")).map { it.asJsonObject }
        fieldKeys = (common.keySet() + spheres.flatMap { it.sub("fields")?.keySet() ?: emptySet() } + lazy.keySet()).distinct()
        generic["generic.employmentTypes"] = objs("employmentTypes").onEach { if (!it.has("parentId")) it.addProperty("parentId", 0) }
        generic["generic.employmentCategories"] = objs("employmentCategories")
        objs("files").forEach { f -> files[f.int("id")!!] = StoredFile(f.int("id")!!, f.str("name")!!, "image/png", PNG, f.strs("tags").toMutableList(), T0 / 1000) }
        TYPES.forEach { t -> objs(t).forEachIndexed { i, e -> ents[t]!! += normalize(t, e, i) } }
        opinions += objs("opinions")
        objs("messages").forEach { m ->
            messages += ChatMessage(++msgSeq, UUID.randomUUID().toString(), m.int("from")!!, m.int("to")!!, m.str("text") ?: "", m.long("sent")!!, null)
                .also { it.readTime = m.long("read") ?: 0 }
        }
        seq = (users.map { it.id } + ents.values.flatten().mapNotNull { it.int("objectId") }).maxOrNull() ?: 0
        fileSeq = files.keys.maxOrNull() ?: 0
    }

    private fun normalize(t: String, e: JsonObject, i: Int): JsonObject = e.apply {
        addProperty("objectType", CODES[t])
        if (t == "persons" || t == "companies") addProperty("ownerId", int("objectId"))
        if (!has("creationTime")) addProperty("creationTime", T0 - i * 3_600_000L)
        if (!has("name")) add("name", el("title") ?: JsonPrimitive(""))
        if (!has("title")) add("title", el("name") ?: JsonPrimitive(""))
        val defaults = mapOf("isHidden" to false, "isHiddenByAdministrativeDeletion" to false, "rating" to 0, "description" to "", "link" to "")
        defaults.forEach { (k, v) -> if (!has(k)) add(k, tree(v)) }
        if (!has("files")) add("files", JsonArray())
        if (t == "vacancies" && !has("accessibility")) add("accessibility", JsonArray())
        if (t == "orders" && !has("updationTime")) addProperty("updationTime", long("creationTime"))
    }

    fun nextId() = ++seq

    fun user(id: Int?) = users.find { it.id == id }
    fun profile(uid: Int?): JsonObject? = ents["persons"]!!.find { it.int("objectId") == uid } ?: ents["companies"]!!.find { it.int("objectId") == uid }
    fun find(t: String, id: Int?) = ents[t]?.find { it.int("objectId") == id }
    private fun avatar(uid: Int?) = profile(uid)?.ints("files")?.lastOrNull()?.let { files[it] }

    fun chain(id: Int): List<JsonObject> {
        val g = geos[id] ?: return emptyList()
        return (listOf("countryId", "regionId", "cityId", "districtId").mapNotNull { k -> g.int(k)?.takeIf { it != 0 } } + id).distinct().mapNotNull { geos[it] }
    }

    fun geos(q: JsonObject): JsonObject {
        val own = if (q.has("ids")) q.ints("ids").mapNotNull { geos[it] }
        else q.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { n -> geos.values.filter { it.str("name")!!.contains(n, true) } } ?: emptyList()
        return obj("ownGeos" to own, "neighbourGeos" to own.flatMap { chain(it.int("id")!!) }.distinct(), "directions" to emptyList<Any>())
    }

    fun fileUrl(f: StoredFile) = "${base}files/f/${f.id}/" + URLEncoder.encode(f.originalFilename, "UTF-8").replace("+", "%20")
    private fun fileJson(f: StoredFile, i: Int) = obj("id" to f.id, "order" to i, "originalFileName" to f.originalFilename, "size" to f.bytes.size,
        "tags" to f.tags, "uploadedFilename" to "${f.id}-${f.originalFilename}", "url" to fileUrl(f), "thumbUrl" to fileUrl(f))
    fun img(f: StoredFile?) = f?.let { obj("createTime" to it.createTime, "groupId" to "files", "id" to it.id, "originalFilename" to it.originalFilename,
        "updateTime" to it.createTime, "uploadedFilename" to "${it.id}-${it.originalFilename}", "url" to fileUrl(it)) }
    fun putFile(name: String, type: String, bytes: ByteArray, tags: List<String>) =
        StoredFile(++fileSeq, name, type, bytes, tags.toMutableList(), now() / 1000).also { files[it.id] = it }

    private fun owner(uid: Int): JsonObject {
        val p = profile(uid)
        return obj("objectId" to uid, "objectType" to if (p != null && p in ents["companies"]!!) 20 else 10, "rating" to p?.int("rating"),
            "title" to p?.str("title"), "name" to p?.str("title"), "files" to (p?.ints("files") ?: emptyList()).mapNotNull { files[it] }.mapIndexed { i, f -> fileJson(f, i) })
    }

    fun render(t: String, e: JsonObject): JsonObject {
        val o = e.deepCopy()
        o.add("files", arr(e.ints("files").mapNotNull { files[it] }.mapIndexed { i, f -> fileJson(f, i) }))
        e.int("cityId")?.let { c ->
            o.add("geoId", obj("ownGeos" to listOfNotNull(geos[c]), "neighbourGeos" to chain(c)))
            if (!e.has("cityIds")) o.add("cityIds", arr(listOf(c)))
        }
        e.int("ownerId")?.let { o.add("owner", owner(it)) }
        if (t == "goods") { o.add("price", e.el("priceValue")); o.addProperty("isPublic", true) }
        if (t == "orders") o.add("orderGeoId", arr(listOfNotNull(e.int("orderGeoId")?.let { geos[it] })))
        return o
    }

    private fun fieldJson(key: String, d: JsonObject) = obj("type" to d.str("type"), "definition" to obj("fieldName" to key, "visibleName" to d.str("name"),
        "stringNone" to "Не выбрано", "definition" to obj("enums" to d.get("enums")?.let { en ->
            list(en).map { v -> val a = v.asJsonArray; obj("id" to a[0], "text" to a[1], "fieldsOnSelect" to if (a.size() > 2) a[2] else null) }
        }, "min" to d.el("min"), "max" to d.el("max"), "visibleOrderId" to (d.int("order") ?: 0), "visibleGroupId" to (d.int("group") ?: 0))))

    private fun sphere(id: Int?) = spheres.find { it.int("id") == id }
    private fun ancestors(s: JsonObject): List<JsonObject> = generateSequence(s) { sphere(it.int("pid")) }.toList().reversed()
    private fun fieldsOf(s: JsonObject): Map<String, JsonObject> {
        val m = linkedMapOf<String, JsonObject>()
        common.entrySet().forEach { m[it.key] = it.value.asJsonObject }
        ancestors(s).forEach { a -> a.sub("fields")?.entrySet()?.forEach { m[it.key] = it.value.asJsonObject } }
        return m
    }
    private fun sphereJson(s: JsonObject) = obj("id" to s.int("id"), "pid" to s.int("pid"), "name" to s.str("name"),
        "fields" to JsonObject().apply { fieldsOf(s).forEach { (k, d) -> add(k, fieldJson(k, d)) } })
    fun subtree(ids: Collection<Int>): Set<Int> {
        val out = ids.toMutableSet()
        while (spheres.any { it.int("pid") in out && it.int("id")!! !in out }) out += spheres.filter { it.int("pid") in out }.map { it.int("id")!! }
        return out
    }

    fun spheres(q: JsonObject): Any = when {
        q.has("lazyId") -> listOfNotNull(lazy.sub(q.str("lazyId")!!)?.let { obj("name" to q.str("lazyId"), "fields" to obj(q.str("lazyId")!! to fieldJson(q.str("lazyId")!!, it))) })
        q.has("ids") -> spheres.filter { it.int("id") in q.ints("ids") }.map(::sphereJson)
        q.has("pids") -> spheres.filter { it.int("pid") in q.ints("pids") }.map(::sphereJson)
        q.has("name") -> {
            val own = spheres.filter { it.int("pid") != 0 && it.str("name")!!.contains(q.str("name")!!.trim(), true) }
            obj("ownSpheres" to own.map(::sphereJson), "neighbourSpheres" to own.flatMap { ancestors(it).dropLast(1) }.distinct().filter { it.int("pid") != 0 }.map(::sphereJson))
        }
        else -> spheres.map(::sphereJson)
    }

    fun scopes(): List<JsonObject> {
        fun node(s: JsonObject): JsonObject {
            val kids = spheres.filter { it.int("pid") == s.int("id") }
            val params = fieldsOf(s).filter { it.value.str("type") == "enum" }.map { (k, d) ->
                obj("id" to fieldKeys.indexOf(k) + 1, "name" to d.str("name"), "values" to list(d.get("enums")).map { v -> obj("id" to v.asJsonArray[0], "name" to v.asJsonArray[1], "values" to emptyList<Any>()) })
            }
            return obj("id" to s.int("id"), "name" to s.str("name"), "sub" to kids.map(::node).ifEmpty { null }, "params" to params)
        }
        return spheres.filter { it.int("pid") == 1 }.map(::node)
    }

    fun paramValues(goodId: Int?): List<JsonObject> {
        val g = find("goods", goodId) ?: return emptyList()
        val defs = (sphere(g.ints("sphereIds").firstOrNull())?.let(::fieldsOf) ?: emptyMap()) + lazy.entrySet().associate { it.key to it.value.asJsonObject }
        return defs.filter { it.value.str("type") == "enum" && g.int(it.key) != null }.map { obj("param_id" to fieldKeys.indexOf(it.key) + 1, "value_id" to g.int(it.key)) }
    }

    private fun geoIds(e: JsonObject) = (listOfNotNull(e.int("cityId")) + e.ints("cityIds")).flatMap { c -> chain(c).map { it.int("id")!! } }.toSet()

    private fun text(s: String?, e: JsonObject): Boolean {
        val words = s?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: return true
        val hay = listOf("title", "name", "description", "keywords", "physFIO", "jobName").flatMap { list(e.el(it)) }.filter { it.isJsonPrimitive }.joinToString(" ") { it.asString }
        return words.all { hay.contains(it, true) }
    }

    private fun params(p: JsonObject?, e: JsonObject) = p == null || p.entrySet().all { (k0, want) ->
        val k = ALIAS[k0] ?: k0
        val have = list(e.el(k)).filter { it.isJsonPrimitive }
        val w = list(want)
        fun range(r: List<JsonElement>) = r.size == 2 && have.any { h -> num(h)?.let { it >= (num(r[0]) ?: -Double.MAX_VALUE) && it <= (num(r[1]) ?: Double.MAX_VALUE) } == true }
        when {
            have.isEmpty() -> false
            w.size == 1 && w[0].isJsonArray -> range(list(w[0]))
            w.size == 2 && k in RANGE_KEYS && w.all { num(it) != null } -> range(w)
            else -> w.any { x -> have.any { same(x, it) } }
        }
    }

    private fun order(o: JsonObject?, keys: List<Pair<String, String>>, default: Pair<String, String>?): Comparator<JsonObject>? {
        val (field, dir) = keys.firstNotNullOfOrNull { (k, f) -> o?.str(k)?.let { f to it } } ?: default ?: return null
        val c = compareBy<JsonObject>({ num(it.el(field)) ?: 0.0 }, { it.int("objectId") ?: it.int("id") ?: 0 })
        return if (dir.equals("ASC", true)) c else c.reversed()
    }

    private fun <T> page(l: List<T>, from: Int?, size: Int?) = l.drop(maxOf(from ?: 0, 0)).let { if (size != null && size > 0) it.take(size) else it }

    fun filtered(t: String, q: JsonObject, caller: Int?): List<JsonObject> {
        val all = ents[t] ?: return emptyList()
        val geo = q.sub("searchWithGeo")?.entrySet()?.flatMap { list(it.value) }?.mapNotNull { num(it)?.toInt() }?.toSet()
        val sph = q.ints("searchWithSpheres").takeIf { it.isNotEmpty() }?.let(::subtree)
        val flags = listOf("Coupon", "PromoAction", "Sale", "News").filter { q.bool("searchWithIs$it") }.map { "is$it" }
        val contractors = q.ints("searchWithСontractors") + q.ints("searchWithContractors")
        fun inList(k: String, l: List<Int>, e: JsonObject) = l.isEmpty() || e.int(k) in l
        return all.filter { e ->
            (t != "orders" || caller != null && (e.int("ownerId") == caller || e.int("contractorId") == caller)) &&
                inList("objectId", q.ints("searchWithIds"), e) && inList("type", q.ints("searchWithTypes"), e) &&
                inList("ownerId", q.ints("searchWithOwners"), e) && inList("contractorId", contractors, e) &&
                e.ints("serviceIds").containsAll(q.ints("searchWithServices")) &&
                (!q.bool("searchWithChecked") || e.bool("isChecked")) && (flags.isEmpty() || flags.any { e.bool(it) }) &&
                text(q.str("searchString"), e) && (geo.isNullOrEmpty() || geoIds(e).any { it in geo }) &&
                (sph == null || e.ints("sphereIds").any { it in sph }) &&
                (!q.bool("searchWithNews") || ents["news"]!!.any { it.int("ownerId") == e.int("objectId") }) &&
                (!q.bool("searchWithOpinions") || opinions.any { it.int("userToId") == e.int("objectId") }) &&
                params(q.sub("searchWithSpheresParams"), e)
        }.sortedWith(order(q.sub("order"), listOf("priceValue" to "priceValue", "cost" to "priceValue", "rating" to "rating", "creationTime" to "creationTime"),
            "creationTime" to "DESC")!!)
    }

    fun searchEntities(q: JsonObject, caller: Int?): JsonObject {
        val docs = JsonObject()
        var total = 0
        q.strs("entityTypes").forEach { t ->
            val all = filtered(t, q, caller)
            total += all.size
            docs.add(t, arr(page(all, q.int("startFrom"), q.int("pageSize")).map { obj("score" to 1.0, "source" to render(t, it)) }))
        }
        return obj("viewSession" to UUID.randomUUID().toString(), "maxScore" to 1.0, "totalResultsCount" to total, "documents" to docs)
    }

    fun oldSearch(q: JsonObject, caller: Int?): JsonObject {
        val v2 = q.deepCopy()
        q.ints("searchWithCities").takeIf { it.isNotEmpty() }?.let { v2.add("searchWithGeo", obj("geoId" to it)) }
        if (q.has("searchWithType")) v2.add("searchWithTypes", q.get("searchWithType"))
        val docs = JsonObject()
        val res = obj("documents" to docs)
        q.strs("entityTypes").forEach { t ->
            val all = filtered(t, v2, caller)
            docs.add(t, arr(page(all, q.int("startFrom"), q.int("pageSize")).map { obj("score" to 1.0, "source" to render(t, it)) }))
            res.add(t, obj("count" to all.size, "bySubTypes" to (1..4).associate { n -> "$n" to all.count { it.int("type") == n } }))
        }
        return res
    }

    private fun legacy(t: String, e: JsonObject): JsonObject = render(t, e).apply {
        val own = profile(e.int("ownerId"))
        addProperty("id", e.int("objectId")); addProperty("userId", e.int("ownerId")); addProperty("name", e.str("title"))
        addProperty("createTime", e.long("creationTime")); addProperty("updateTime", e.long("updationTime") ?: e.long("creationTime"))
        add("cost", e.el("priceValue")); addProperty("phone", e.str("phone")); addProperty("ownerName", own?.str("title"))
        addProperty("authorName", own?.str("title")); addProperty("sphereId", e.ints("sphereIds").firstOrNull()); addProperty("geoId", e.int("cityId"))
        addProperty("text", e.str("description")); addProperty("ishidden", e.bool("isHidden")); add("services", e.el("serviceIds"))
        addProperty("checked", e.bool("isChecked")); addProperty("birthDay", e.int("bday")); addProperty("birthMonth", e.int("bmonth"))
        addProperty("birthYear", e.int("byear")); addProperty("havePhoto", e.ints("files").isNotEmpty()); remove("owner")
        add("avatars", obj("user" to img(avatar(e.int("objectId"))), "owner" to img(avatar(e.int("ownerId")))))
    }

    private fun opinionJson(o: JsonObject) = o.deepCopy().apply {
        addProperty("userId", o.int("userToId")); addProperty("userFromName", profile(o.int("userFromId"))?.str("title"))
        addProperty("userToName", profile(o.int("userToId"))?.str("title")); if (!has("comments")) add("comments", JsonArray())
        add("avatars", obj("userFrom" to img(avatar(o.int("userFromId"))), "userTo" to img(avatar(o.int("userToId")))))
    }

    private fun matches(f: JsonObject?, item: JsonObject): Boolean = f == null || f.entrySet().all { (op, spec) ->
        val s = (spec as? JsonObject)?.entrySet() ?: return@all true
        fun has(k: String, v: JsonElement) = list(item.el(k)).any { x -> list(v).any { same(x, it) } }
        fun cmp(k: String, v: JsonElement, p: (Double, Double) -> Boolean) = num(item.el(k))?.let { a -> num(v)?.let { b -> p(a, b) } } == true
        when (op) {
            "=", "IN" -> s.all { (k, v) -> has(k, v) }
            "!=" -> s.none { (k, v) -> has(k, v) }
            ">" -> s.all { (k, v) -> cmp(k, v) { a, b -> a > b } }
            "<" -> s.all { (k, v) -> cmp(k, v) { a, b -> a < b } }
            "MUST" -> s.all { (k, v) -> list(v).all { w -> has(k, w) } }
            "OR" -> s.any { (_, inner) -> (inner as? JsonObject)?.entrySet()?.any { (k, v) -> has(k, v) } == true }
            else -> true
        }
    }

    fun getList(q: JsonObject): Pair<List<JsonObject>, Int> {
        val t = q.str("listType") ?: fail(400, "listType is required")
        val items: List<JsonObject> = when (t) {
            "content.opinions" -> opinions.map(::opinionJson)
            "content.ratings" -> (ents["persons"]!! + ents["companies"]!!).map { e ->
                val votes = opinions.filter { it.int("userToId") == e.int("objectId") }.mapNotNull { it.int("vote") }
                obj("id" to e.int("objectId"), "userId" to e.int("objectId"), "averageVote" to if (votes.isEmpty()) (e.int("rating") ?: 0).toDouble() else votes.average())
            }
            "geo.cities" -> geos.values.filter { it.int("cityId") == it.int("id") }.map { obj("id" to it.int("id"), "regionId" to it.int("regionId"), "countryId" to it.int("countryId"), "name" to it.str("name")) }
            "geo.regions" -> geos.values.filter { it.int("regionId") == it.int("id") }.map { obj("id" to it.int("id"), "countryId" to it.int("countryId"), "name" to it.str("name")) }
            in generic.keys -> generic[t]!!.map { it.deepCopy() }
            else -> LEGACY[t]?.let { et -> ents[et]!!.map { legacy(et, it) } } ?: fail(404, "Unknown list type $t")
        }
        val all = items.filter { i ->
            matches(q.sub("filters"), i) && (!q.bool("withNews") || ents["news"]!!.any { it.int("ownerId") == i.int("userId") }) &&
                (!q.bool("withOpinions") || opinions.any { it.int("userToId") == i.int("userId") })
        }.let { l -> order(q.sub("order"), listOf("createTime" to "createTime", "rating" to "rating", "price" to "cost"), null)?.let { l.sortedWith(it) } ?: l }
        return page(all, q.int("fromId"), q.int("recordsCount")) to all.size
    }

    fun checkCaptcha(salt: String?, text: String?) {
        val code = salt?.let { captchas.remove(it) }
        if (code == null || !code.equals(text?.trim(), true)) fail(400, CAPTCHA_ERROR)
    }

    fun register(q: JsonObject): Int {
        checkCaptcha(q.str("captchaSalt"), q.str("captcha"))
        val email = q.str("email")?.trim().orEmpty()
        val login = q.str("login")?.trim()?.ifEmpty { null } ?: email
        val password = q.str("password").orEmpty()
        if (email.isEmpty() || password.length < 6) fail(400, "Email and a password of at least 6 characters are required")
        if (users.any { it.email.equals(email, true) || it.login.equals(login, true) || it.login.equals(email, true) }) fail(409, "User already exists")
        val company = q.bool("isCompany")
        val id = nextId()
        users += User(id, login, email, password, if (company) "companies" else "persons")
        val fio = q.str("fio").orEmpty()
        val e = if (company) obj("objectId" to id, "title" to q.str("companyName").orEmpty(), "physFIO" to fio)
        else obj("objectId" to id, "title" to fio, "sex" to 0)
        e.addProperty("email", email); e.add("phone", q.el("phone")); e.addProperty("creationTime", now())
        ents[if (company) "companies" else "persons"]!! += normalize(if (company) "companies" else "persons", e, 0)
        return id
    }

    fun login(login: String?, password: String?): JsonObject {
        val u = users.find { (it.login == login || it.email.equals(login, true)) && it.password == password } ?: fail(401, "Wrong login or password")
        val key = UUID.randomUUID().toString().replace("-", "")
        sessions[key] = u.id
        return obj("sessionKey" to key, "groupId" to u.group, "profileId" to u.id, "userId" to u.id)
    }

    fun updateEntity(q: JsonObject, caller: Int): JsonObject {
        val t = q.str("entityType")
        val ent = q.sub("entity") ?: fail(400, "entity is required")
        val id = q.int("entityId") ?: -1
        val params = q.sub("parameters")
        when (t) {
            "orders" -> return obj("successful" to true, "entityId" to upsertOrder(id, ent, params, caller))
            "persons", "companies" -> {
                if (id != caller) fail(403, "Cannot update another user's profile")
                val e = find(t, id) ?: fail(404, "No such $t entity $id")
                ent.entrySet().filter { it.key !in PROFILE_PROTECTED && !it.value.isJsonNull }.forEach { e.add(it.key, it.value.deepCopy()) }
                params?.int("geoId")?.let { e.addProperty("cityId", it) }
                e.int("cityId")?.let { e.add("cityIds", arr(listOf(it))) }
                e.addProperty("updationTime", now())
            }
            else -> fail(400, "Unsupported entityType $t")
        }
        return obj("successful" to true, "entityId" to id)
    }

    private fun upsertOrder(id: Int, ent: JsonObject, params: JsonObject?, caller: Int): Int {
        val o = if (id <= 0) {
            val c = ent.int("contractorId") ?: fail(400, "contractorId is required")
            user(c) ?: fail(404, "No such contractor $c")
            normalize("orders", obj("objectId" to nextId(), "ownerId" to caller, "contractorId" to c, "orderStatus" to 1, "creationTime" to now()), 0)
                .also { ents["orders"]!! += it }
        } else find("orders", id)?.also { if (caller != it.int("ownerId") && caller != it.int("contractorId")) fail(403, "Not your order") } ?: fail(404, "No such order $id")
        ORDER_KEYS.filter { it != "contractorId" }.forEach { k -> ent.el(k)?.let { o.add(k, it.deepCopy()) } }
        (ent.el("orderGeoId")?.let { num(it)?.toInt() } ?: ent.int("deliveryAddressGeoId") ?: params?.int("geoId"))?.takeIf { it > 0 }?.let { o.addProperty("orderGeoId", it) }
        if (o.str("title").isNullOrEmpty()) o.add("title", o.el("name") ?: JsonPrimitive(""))
        o.addProperty("updationTime", now())
        return o.int("objectId")!!
    }

    private fun phpOrder(o: JsonObject): JsonObject {
        val b = list(o.el("basket")).firstOrNull() as? JsonObject
        val city = o.int("orderGeoId")?.let { geos[it] }
        val region = city?.int("regionId")?.let { geos[it] }
        val st = o.int("orderStatus") ?: 1
        fun s(v: Any?) = v?.toString()
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return obj("id" to s(o.int("objectId")), "comment" to o.str("comment"), "contact_email" to o.str("contactEmail"), "contact_fio" to o.str("contactFIO"),
            "contact_phone" to o.str("contactPhone"), "created_at" to fmt.format(Date(o.long("creationTime") ?: 0)), "delivery_address" to o.str("orderAddress"),
            "delivery_city" to city?.str("name"), "delivery_city_id" to s(city?.int("id")), "delivery_region" to region?.str("name"),
            "delivery_region_id" to s(region?.int("id")), "delivery_type_id" to s(o.int("deliveryType")), "good_count" to s(b?.int("count") ?: 1),
            "good_id" to s(b?.int("goodsId")), "good_price" to s(b?.el("price")?.let { num(it)?.toLong() }),
            "hidden_at" to null, "is_hidden" to if (o.bool("isHidden") || st == 2 || st == 21) "1" else "0", "is_viewed" to if (st >= 11) "1" else "0",
            "payment_type_id" to s(o.int("paymentType")), "preferred_contact_type" to s(o.int("contactType")),
            "user_group_from" to user(o.int("ownerId"))?.group, "user_group_to" to user(o.int("contractorId"))?.group,
            "user_id_from" to s(o.int("ownerId")), "user_id_to" to s(o.int("contractorId")),
            "viewed_at" to if (st >= 11) fmt.format(Date(o.long("updationTime") ?: 0)) else null)
    }

    fun phpOrders(uid: Int, outgoing: Boolean, from: Int?, count: Int?) = page(ents["orders"]!!
        .filter { (if (outgoing) it.int("ownerId") else it.int("contractorId")) == uid && (it.int("objectId")!! to uid) !in orderDeleted }
        .sortedByDescending { it.long("creationTime") }, from, count).map(::phpOrder)

    fun deleteOrder(uid: Int, outgoing: Boolean, orderId: Int?) {
        val o = find("orders", orderId) ?: fail(404, "No such order $orderId")
        if ((if (outgoing) o.int("ownerId") else o.int("contractorId")) != uid) fail(403, "Not your order")
        orderDeleted += orderId!! to uid
    }

    fun bind(q: JsonObject, caller: Int) {
        val t = q.str("entityType") ?: q.str("entityName") ?: fail(400, "entityType is required")
        val id = q.int("entityId")
        if ((t == "persons" || t == "companies") && id != caller) fail(403, "Cannot bind files to another user's profile")
        val e = find(t, id) ?: fail(404, "No such $t entity $id")
        val ids = q.ints("fileIds").onEach { f -> (files[f] ?: fail(404, "No such file $f")).tags.add("users-$t") }
        e.add("files", arr((e.ints("files") + ids).distinct()))
    }

    fun write(from: Int, to: Int, text: String, fileId: Int?): ChatMessage {
        if (user(to) == null) fail(404, "No such correspondent $to")
        if (to == from) fail(400, "Cannot write to yourself")
        return ChatMessage(++msgSeq, UUID.randomUUID().toString(), from, to, text, now() / 1000, fileId).also { messages += it }
    }

    fun msgJson(m: ChatMessage) = obj("id" to m.id, "newMessageId" to m.newMessageId, "sentTime" to m.sentTime, "readTime" to m.readTime.takeIf { it > 0 },
        "text" to m.text, "userFromId" to m.fromId, "userToId" to m.toId, "files" to listOfNotNull(img(m.fileId?.let { files[it] })))

    fun messageList(me: Int, q: JsonObject): List<JsonObject> {
        val c = q.int("correspondentId") ?: fail(400, "correspondentId is required")
        val asc = q.sub("order")?.str("sentTime").equals("ASC", true)
        val ms = messages.filter { it.fromId == me && it.toId == c || it.fromId == c && it.toId == me }.sortedWith(compareBy({ it.sentTime }, { it.id }))
        return page(if (asc) ms else ms.reversed(), q.int("fromId"), q.int("recordsCount")).map(::msgJson)
    }

    fun dialogs(me: Int): List<JsonObject> = messages.filter { it.fromId == me || it.toId == me }
        .groupBy { if (it.fromId == me) it.toId else it.fromId }
        .map { (c, ms) ->
            val last = ms.maxWithOrNull(compareBy({ it.sentTime }, { it.id }))!!
            obj("id" to minOf(me, c) * 100_000 + maxOf(me, c), "correspondentId" to c, "correspondentName" to profile(c)?.str("title"),
                "avatars" to obj("correspondent" to img(avatar(c))), "newMessageId" to last.newMessageId,
                "newMessagesCount" to ms.count { it.toId == me && it.readTime == 0L }, "readTime" to last.readTime.takeIf { it > 0 },
                "sentTime" to last.sentTime, "text" to last.text, "totalMessagesCount" to ms.size, "userFromId" to last.fromId, "userToId" to last.toId)
        }.sortedByDescending { it.long("sentTime") }
}
