// In-memory stand-in of the app's backend for tests and local runs; not the real server.
// Store: the data loaded from data.json, the lookups, the search/list engine and the JSON shapes the app reads.
package stubs.backend

import com.google.gson.*
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.*

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

internal class ApiError(val code: Int, msg: String) : Exception(msg)
internal fun fail(code: Int, reason: String): Nothing = throw ApiError(code, reason)
internal fun now() = System.currentTimeMillis()

internal fun tree(v: Any?): JsonElement = v as? JsonElement ?: gson.toJsonTree(v)
internal fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> if (v != null) add(k, tree(v)) } }
internal fun arr(items: Iterable<Any?>) = JsonArray().apply { items.forEach { add(tree(it)) } }
internal fun list(e: JsonElement?): List<JsonElement> = if (e == null || e.isJsonNull) emptyList() else if (e.isJsonArray) e.asJsonArray.toList() else listOf(e)
internal fun JsonObject.el(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
internal fun JsonObject.int(k: String): Int? = el(k)?.let { runCatching { it.asInt }.getOrNull() }
internal fun JsonObject.long(k: String): Long? = el(k)?.let { runCatching { it.asLong }.getOrNull() }
internal fun JsonObject.str(k: String): String? = el(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.bool(k: String): Boolean = el(k)?.let { runCatching { it.asBoolean }.getOrNull() } ?: false
internal fun JsonObject.sub(k: String): JsonObject? = el(k) as? JsonObject
internal fun JsonObject.ints(k: String): List<Int> = list(el(k)).mapNotNull { runCatching { it.asInt }.getOrNull() }
private fun num(e: JsonElement?): Double? = e?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
private fun same(a: JsonElement, b: JsonElement) = a.isJsonPrimitive && b.isJsonPrimitive && (a.asString == b.asString || num(a)?.let { it == num(b) } == true)

class StoredFile(val id: Int, val originalFilename: String, val contentType: String, val bytes: ByteArray, val tags: MutableList<String>, val createTime: Long)

class ChatMessage(val id: Int, val newMessageId: String, val fromId: Int, val toId: Int, val text: String, val sentTime: Long, val fileId: Int?) {
    @Volatile var readTime = 0L
    @Volatile var deliveredTime = 0L
}

internal class User(val id: Int, val login: String, val email: String, val password: String, val group: String)

private val CODES = mapOf("persons" to 10, "companies" to 20, "goods" to 30, "news" to 40, "vacancies" to 50, "resumes" to 60, "orders" to 70)
private val LEGACY = listOf("goods", "resumes", "persons", "companies", "vacancies", "news").associateBy { "content.$it" }
private val GENERIC = mapOf("generic.employmentTypes" to "employmentTypes", "generic.employmentCategories" to "employmentCategories")
internal val LIST_TYPES = LEGACY.keys + GENERIC.keys + listOf("content.opinions", "content.ratings", "geo.cities", "geo.regions")
private val ALIAS = mapOf("birthDay" to "bday", "birthMonth" to "bmonth", "birthYear" to "byear")
private val RANGE_KEYS = setOf("experience", "bday", "bmonth", "byear", "age", "payFrom", "payTo", "priceValue", "yearOfIssue", "mileage")
private val ORDER_KEYS = listOf("basket", "isHidden", "title", "name", "description", "deliveryType", "contactType", "paymentType", "orderStatus",
    "comment", "contactEmail", "contactPhone", "orderAddress", "contactFIO", "isHiddenByAdministrativeDeletion")
private val PROTECTED = setOf("objectId", "objectType", "ownerId", "owner", "files", "geoId", "geoIdResponse", "creationTime", "rating",
    "isChecked", "isHiddenByAdministrativeDeletion")
private const val T0 = 1_700_000_000_000L
internal const val CAPTCHA_ERROR = "There is no such captcha or wrong captcha text."

internal class Store(private val data: JsonObject, image: (String) -> ByteArray) {
    var base = ""
    val users = mutableListOf<User>()
    val sessions = mutableMapOf<String, Int>()
    val captchas = mutableMapOf<String, String>()
    private val geos = linkedMapOf<Int, JsonObject>()
    private val spheres = mutableListOf<JsonObject>()
    private val sp = data.sub("spheres")!!
    private val common = sp.sub("common") ?: JsonObject()
    private val lazy = sp.sub("lazy") ?: JsonObject()
    private fun objs(k: String, d: JsonObject = data) = list(d.get(k)).map { it.asJsonObject }
    val ents = CODES.keys.associateWith { t -> objs(t).mapIndexed { i, e -> normalize(t, e, i) }.toMutableList() }
    private val opinions = objs("opinions")
    val files = linkedMapOf<Int, StoredFile>()
    val messages = mutableListOf<ChatMessage>()
    val calls = mutableListOf<JsonObject>()
    val geoSearches = mutableListOf<String>()
    private val orderDeleted = mutableSetOf<Pair<Int, Int>>()
    private var seq = 0
    private var fileSeq = 0

    init {
        objs("users").forEach { users += User(it.int("id")!!, it.str("login")!!, it.str("email") ?: "", it.str("password")!!, it.str("group") ?: "persons") }
        objs("geos").forEach { g -> listOf("countryId", "regionId", "cityId", "districtId").forEach { if (!g.has(it)) g.addProperty(it, 0) }; geos[g.int("id")!!] = g }
        spheres += objs("tree", sp)
        objs("files").forEach { f -> files[f.int("id")!!] = StoredFile(f.int("id")!!, f.str("name")!!, "image/png", image(f.str("name")!!), list(f.get("tags")).map { it.asString }.toMutableList(), T0 / 1000) }
        objs("messages").forEach { m -> messages += ChatMessage(messages.size + 1, UUID.randomUUID().toString(), m.int("from")!!, m.int("to")!!, m.str("text") ?: "", m.long("sent")!!, null).also { it.readTime = m.long("read") ?: 0 } }
        seq = (users.map { it.id } + ents.values.flatten().mapNotNull { it.int("objectId") }).maxOrNull() ?: 0
        fileSeq = files.keys.maxOrNull() ?: 0
    }

    private fun normalize(t: String, e: JsonObject, i: Int): JsonObject = e.apply {
        addProperty("objectType", CODES[t])
        if (t == "persons" || t == "companies") addProperty("ownerId", int("objectId"))
        if (!has("name")) add("name", el("title") ?: JsonPrimitive(""))
        if (!has("title")) add("title", el("name"))
        mapOf("creationTime" to T0 - i * 3_600_000L, "isHidden" to false, "isHiddenByAdministrativeDeletion" to false, "rating" to 0, "description" to "",
            "link" to "", "files" to emptyList<Int>()).forEach { (k, v) -> if (!has(k)) add(k, tree(v)) }
        if (t == "vacancies" && !has("accessibility")) add("accessibility", JsonArray())
        if (t == "orders" && !has("updationTime")) add("updationTime", get("creationTime"))
    }

    fun user(id: Int?) = users.find { it.id == id }
    fun find(t: String, id: Int?) = ents[t]?.find { it.int("objectId") == id }
    private fun profile(uid: Int?) = find("persons", uid) ?: find("companies", uid)
    private fun avatar(uid: Int?) = profile(uid)?.ints("files")?.lastOrNull()?.let { files[it] }
    private fun title(uid: Int?) = profile(uid)?.str("title")

    private fun chain(id: Int): List<JsonObject> {
        val g = geos[id] ?: return emptyList()
        return (listOf("countryId", "regionId", "cityId", "districtId").mapNotNull { k -> g.int(k)?.takeIf { it != 0 } } + id).distinct().mapNotNull { geos[it] }
    }

    fun geos(q: JsonObject): JsonObject {
        val name = q.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.also { geoSearches += it }
        val own = if (q.has("ids")) q.ints("ids").mapNotNull { geos[it] } else geos.values.filter { name != null && it.str("name")!!.contains(name, true) }
        return obj("ownGeos" to own, "neighbourGeos" to own.flatMap { chain(it.int("id")!!) }.distinct(), "directions" to emptyList<Any>())
    }

    fun fileUrl(f: StoredFile) = "${base}files/f/${f.id}/" + URLEncoder.encode(f.originalFilename, "UTF-8").replace("+", "%20")
    private fun filesJson(ids: List<Int>) = ids.mapNotNull { files[it] }.mapIndexed { i, f ->
        obj("id" to f.id, "order" to i, "originalFileName" to f.originalFilename, "size" to f.bytes.size, "tags" to f.tags,
            "uploadedFilename" to "${f.id}-${f.originalFilename}", "url" to fileUrl(f), "thumbUrl" to fileUrl(f))
    }
    private fun img(f: StoredFile?) = f?.let { obj("createTime" to it.createTime, "groupId" to "files", "id" to it.id, "originalFilename" to it.originalFilename,
        "updateTime" to it.createTime, "uploadedFilename" to "${it.id}-${it.originalFilename}", "url" to fileUrl(it)) }
    fun putFile(name: String, type: String, bytes: ByteArray, tags: List<String>) =
        StoredFile(++fileSeq, name, type, bytes, tags.toMutableList(), now() / 1000).also { files[it.id] = it }

    fun render(t: String, e: JsonObject): JsonObject = e.deepCopy().apply {
        add("files", arr(filesJson(e.ints("files"))))
        e.int("cityId")?.let { c ->
            add("geoId", obj("ownGeos" to listOfNotNull(geos[c]), "neighbourGeos" to chain(c)))
            if (!e.has("cityIds")) add("cityIds", arr(listOf(c)))
        }
        e.int("ownerId")?.let { u ->
            val p = profile(u)
            add("owner", obj("objectId" to u, "objectType" to if (find("companies", u) != null) 20 else 10, "rating" to p?.int("rating"),
                "title" to p?.str("title"), "name" to p?.str("title"), "files" to filesJson(p?.ints("files") ?: emptyList())))
        }
        if (t == "goods") { add("price", e.el("priceValue")); addProperty("isPublic", true) }
        if (t == "orders") add("orderGeoId", arr(listOfNotNull(e.int("orderGeoId")?.let { geos[it] })))
    }

    private fun fieldJson(key: String, d: JsonObject) = obj("type" to d.str("type"), "definition" to obj("fieldName" to key, "visibleName" to d.str("name"),
        "stringNone" to "Не выбрано", "definition" to obj("enums" to d.get("enums")?.let { en ->
            list(en).map { v -> val a = v.asJsonArray; obj("id" to a[0], "text" to a[1], "fieldsOnSelect" to if (a.size() > 2) a[2] else null) }
        }, "min" to d.el("min"), "max" to d.el("max"), "visibleOrderId" to (d.int("order") ?: 0), "visibleGroupId" to (d.int("group") ?: 0))))

    private val fieldKeys = (common.keySet() + spheres.flatMap { it.sub("fields")?.keySet() ?: emptySet() } + lazy.keySet()).distinct()
    private fun sphere(id: Int?) = spheres.find { it.int("id") == id }
    private fun ancestors(s: JsonObject) = generateSequence(s) { sphere(it.int("pid")) }.toList().reversed()
    private fun fieldsOf(s: JsonObject?) = (listOf(common) + (s?.let(::ancestors) ?: emptyList()).mapNotNull { it.sub("fields") })
        .flatMap { it.entrySet() }.associate { it.key to it.value.asJsonObject }
    private fun sphereJson(s: JsonObject) = obj("id" to s.int("id"), "pid" to s.int("pid"), "name" to s.str("name"),
        "fields" to JsonObject().apply { fieldsOf(s).forEach { (k, d) -> add(k, fieldJson(k, d)) } })
    fun subtree(ids: Collection<Int>): Set<Int> = ids.toMutableSet().apply {
        while (spheres.any { it.int("pid") in this && it.int("id")!! !in this }) this += spheres.filter { it.int("pid") in this }.map { it.int("id")!! }
    }

    fun spheres(q: JsonObject): Any = when {
        q.has("lazyId") -> q.str("lazyId")!!.let { k -> listOfNotNull(lazy.sub(k)?.let { obj("name" to k, "fields" to obj(k to fieldJson(k, it))) }) }
        q.has("ids") -> spheres.filter { it.int("id") in q.ints("ids") }.map(::sphereJson)
        q.has("pids") -> spheres.filter { it.int("pid") in q.ints("pids") }.map(::sphereJson)
        q.has("name") -> spheres.filter { it.int("pid") != 0 && it.str("name")!!.contains(q.str("name")!!.trim(), true) }.let { own ->
            obj("ownSpheres" to own.map(::sphereJson), "neighbourSpheres" to own.flatMap { ancestors(it).dropLast(1) }.distinct().filter { it.int("pid") != 0 }.map(::sphereJson))
        }
        else -> spheres.map(::sphereJson)
    }

    fun scopes(pid: Int = 1): List<JsonObject>? = spheres.filter { it.int("pid") == pid }.map { s ->
        obj("id" to s.int("id"), "name" to s.str("name"), "sub" to scopes(s.int("id")!!), "params" to fieldsOf(s).filter { it.value.str("type") == "enum" }.map { (k, d) ->
            obj("id" to fieldKeys.indexOf(k) + 1, "name" to d.str("name"), "values" to list(d.get("enums")).map { obj("id" to it.asJsonArray[0], "name" to it.asJsonArray[1], "values" to emptyList<Any>()) })
        })
    }.ifEmpty { null }

    fun paramValues(goodId: Int?): List<JsonObject> = find("goods", goodId)?.let { g ->
        (fieldsOf(sphere(g.ints("sphereIds").firstOrNull())) + lazy.entrySet().associate { it.key to it.value.asJsonObject })
            .filter { it.value.str("type") == "enum" && g.int(it.key) != null }.map { obj("param_id" to fieldKeys.indexOf(it.key) + 1, "value_id" to g.int(it.key)) }
    } ?: emptyList()

    private fun text(s: String?, e: JsonObject): Boolean {
        val hay = listOf("title", "name", "description", "keywords", "physFIO", "jobName").flatMap { list(e.el(it)) }.filter { it.isJsonPrimitive }.joinToString(" ") { it.asString }
        return s.orEmpty().split(Regex("\\s+")).all { hay.contains(it, true) }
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

    private fun filtered(t: String, q: JsonObject, caller: Int?): List<JsonObject> {
        val geo = q.sub("searchWithGeo")?.entrySet()?.flatMap { list(it.value) }?.mapNotNull { num(it)?.toInt() }
        val sph = q.ints("searchWithSpheres").takeIf { it.isNotEmpty() }?.let(::subtree)
        val flags = listOf("Coupon", "PromoAction", "Sale", "News").filter { q.bool("searchWithIs$it") }.map { "is$it" }
        val byKey = mapOf("objectId" to "searchWithIds", "type" to "searchWithTypes", "ownerId" to "searchWithOwners", "contractorId" to "searchWithСontractors")
        fun has(e: JsonObject, t2: String) = ents[t2]!!.any { it.int("ownerId") == e.int("objectId") }
        return (ents[t] ?: return emptyList()).filter { e ->
            (t != "orders" || caller != null && (e.int("ownerId") == caller || e.int("contractorId") == caller)) &&
                byKey.all { (k, p) -> q.ints(p).let { it.isEmpty() || e.int(k) in it } } && e.ints("serviceIds").containsAll(q.ints("searchWithServices")) &&
                (!q.bool("searchWithChecked") || e.bool("isChecked")) && (flags.isEmpty() || flags.any { e.bool(it) }) && text(q.str("searchString"), e) &&
                (geo.isNullOrEmpty() || (listOfNotNull(e.int("cityId")) + e.ints("cityIds")).any { c -> chain(c).any { it.int("id") in geo } }) &&
                (sph == null || e.ints("sphereIds").any { it in sph }) && (!q.bool("searchWithNews") || has(e, "news")) &&
                (!q.bool("searchWithOpinions") || opinions.any { it.int("userToId") == e.int("objectId") }) && params(q.sub("searchWithSpheresParams"), e)
        }.sortedWith(order(q.sub("order"), listOf("priceValue" to "priceValue", "cost" to "priceValue", "rating" to "rating", "creationTime" to "creationTime"), "creationTime" to "DESC")!!)
    }

    fun search(q: JsonObject, caller: Int?, old: Boolean): JsonObject {
        val docs = JsonObject()
        val res = obj("viewSession" to UUID.randomUUID().toString(), "maxScore" to 1.0, "documents" to docs)
        if (old) {
            q.ints("searchWithCities").takeIf { it.isNotEmpty() }?.let { q.add("searchWithGeo", obj("geoId" to it)) }
            q.get("searchWithType")?.let { q.add("searchWithTypes", it) }
        }
        q.get("searchWithContractors")?.let { q.add("searchWithСontractors", it) }
        val types = list(q.get("entityTypes")).map { it.asString }
        val found = types.associateWith { filtered(it, q, caller) }
        found.forEach { (t, all) ->
            docs.add(t, arr(page(all, q.int("startFrom"), q.int("pageSize")).map { obj("score" to 1.0, "source" to render(t, it)) }))
            if (old) res.add(t, obj("count" to all.size, "bySubTypes" to (1..4).associate { n -> "$n" to all.count { it.int("type") == n } }))
        }
        res.addProperty("totalResultsCount", found.values.sumOf { it.size })
        return res
    }

    private fun legacy(t: String, e: JsonObject) = render(t, e).apply {
        val own = title(e.int("ownerId"))
        mapOf("id" to "objectId", "userId" to "ownerId", "name" to "title", "createTime" to "creationTime", "cost" to "priceValue", "geoId" to "cityId",
            "text" to "description", "ishidden" to "isHidden", "services" to "serviceIds", "checked" to "isChecked", "birthDay" to "bday", "birthMonth" to "bmonth",
            "birthYear" to "byear").forEach { (k, from) -> add(k, e.get(from)) }
        add("updateTime", e.get("updationTime") ?: e.get("creationTime"))
        addProperty("phone", e.str("phone")); addProperty("ownerName", own); addProperty("authorName", own); remove("owner")
        addProperty("sphereId", e.ints("sphereIds").firstOrNull()); addProperty("havePhoto", e.ints("files").isNotEmpty())
        add("avatars", obj("user" to img(avatar(e.int("objectId"))), "owner" to img(avatar(e.int("ownerId")))))
    }

    private fun opinionJson(o: JsonObject) = o.deepCopy().apply {
        addProperty("userId", o.int("userToId")); addProperty("userFromName", title(o.int("userFromId"))); addProperty("userToName", title(o.int("userToId")))
        if (!has("comments")) add("comments", JsonArray())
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
            "geo.cities" -> geos.values.filter { it.int("cityId") == it.int("id") }
            "geo.regions" -> geos.values.filter { it.int("regionId") == it.int("id") && it.int("cityId") == 0 }
            in GENERIC.keys -> objs(GENERIC[t]!!, data).map { it.deepCopy().apply { if (!has("parentId")) addProperty("parentId", 0) } }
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
        if (users.any { u -> listOf(email, login).any { u.email.equals(it, true) || u.login.equals(it, true) } }) fail(409, "User already exists")
        val t = if (q.bool("isCompany")) "companies" else "persons"
        val id = ++seq
        users += User(id, login, email, password, t)
        val fio = q.str("fio").orEmpty()
        ents[t]!! += normalize(t, obj("objectId" to id, "title" to if (t == "companies") q.str("companyName").orEmpty() else fio, "physFIO" to fio.takeIf { t == "companies" },
            "sex" to 0.takeIf { t == "persons" }, "email" to email, "phone" to q.el("phone"), "creationTime" to now()), 0)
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
        val geo = q.sub("parameters")?.int("geoId")
        if (t == "orders") return obj("successful" to true, "entityId" to upsertOrder(id, ent, geo, caller))
        if (t != "persons" && t != "companies") fail(400, "Unsupported entityType $t")
        if (id != caller) fail(403, "Cannot update another user's profile")
        val e = find(t, id) ?: fail(404, "No such $t entity $id")
        ent.entrySet().filter { it.key !in PROTECTED && !it.value.isJsonNull }.forEach { e.add(it.key, it.value.deepCopy()) }
        geo?.let { e.addProperty("cityId", it) }
        e.int("cityId")?.let { e.add("cityIds", arr(listOf(it))) }
        e.addProperty("updationTime", now())
        return obj("successful" to true, "entityId" to id)
    }

    private fun upsertOrder(id: Int, ent: JsonObject, geo: Int?, caller: Int): Int {
        val o = if (id <= 0) {
            val c = ent.int("contractorId") ?: fail(400, "contractorId is required")
            user(c) ?: fail(404, "No such contractor $c")
            normalize("orders", obj("objectId" to ++seq, "ownerId" to caller, "contractorId" to c, "orderStatus" to 1, "creationTime" to now()), 0).also { ents["orders"]!! += it }
        } else find("orders", id)?.also { if (caller != it.int("ownerId") && caller != it.int("contractorId")) fail(403, "Not your order") } ?: fail(404, "No such order $id")
        ORDER_KEYS.forEach { k -> ent.el(k)?.let { o.add(k, it.deepCopy()) } }
        (num(ent.el("orderGeoId"))?.toInt() ?: ent.int("deliveryAddressGeoId") ?: geo)?.takeIf { it > 0 }?.let { o.addProperty("orderGeoId", it) }
        if (o.str("title").isNullOrEmpty()) o.add("title", o.el("name") ?: JsonPrimitive(""))
        o.addProperty("updationTime", now())
        return o.int("objectId")!!
    }

    private fun phpOrder(o: JsonObject): JsonObject {
        val b = list(o.el("basket")).firstOrNull() as? JsonObject
        val city = o.int("orderGeoId")?.let { geos[it] }
        val region = city?.int("regionId")?.let { geos[it] }
        val st = o.int("orderStatus") ?: 1
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return obj("id" to o.str("objectId"), "comment" to o.str("comment"), "contact_email" to o.str("contactEmail"), "contact_fio" to o.str("contactFIO"),
            "contact_phone" to o.str("contactPhone"), "created_at" to fmt.format(Date(o.long("creationTime") ?: 0)), "delivery_address" to o.str("orderAddress"),
            "delivery_city" to city?.str("name"), "delivery_city_id" to city?.str("id"), "delivery_region" to region?.str("name"), "delivery_region_id" to region?.str("id"),
            "delivery_type_id" to o.str("deliveryType"), "good_count" to (b?.str("count") ?: "1"), "good_id" to b?.str("goodsId"),
            "good_price" to num(b?.el("price"))?.toLong()?.toString(), "is_hidden" to if (o.bool("isHidden") || st == 2 || st == 21) "1" else "0",
            "is_viewed" to if (st >= 11) "1" else "0", "viewed_at" to if (st >= 11) fmt.format(Date(o.long("updationTime") ?: 0)) else null,
            "payment_type_id" to o.str("paymentType"), "preferred_contact_type" to o.str("contactType"), "user_group_from" to user(o.int("ownerId"))?.group,
            "user_group_to" to user(o.int("contractorId"))?.group, "user_id_from" to o.str("ownerId"), "user_id_to" to o.str("contractorId"))
    }

    private fun side(o: JsonObject, outgoing: Boolean) = o.int(if (outgoing) "ownerId" else "contractorId")
    fun phpOrders(uid: Int, outgoing: Boolean, from: Int?, count: Int?) = page(ents["orders"]!!
        .filter { side(it, outgoing) == uid && (it.int("objectId")!! to uid) !in orderDeleted }.sortedByDescending { it.long("creationTime") }, from, count).map(::phpOrder)

    fun deleteOrder(uid: Int, outgoing: Boolean, orderId: Int?) {
        val o = find("orders", orderId) ?: fail(404, "No such order $orderId")
        if (side(o, outgoing) != uid) fail(403, "Not your order")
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
        if (user(to) == null || to == from) fail(404, "Wrong correspondent $to")
        return ChatMessage((messages.maxOfOrNull { it.id } ?: 0) + 1, UUID.randomUUID().toString(), from, to, text, now() / 1000, fileId).also { messages += it }
    }

    private fun msgJson(m: ChatMessage) = obj("id" to m.id, "newMessageId" to m.newMessageId, "sentTime" to m.sentTime, "readTime" to m.readTime.takeIf { it > 0 },
        "text" to m.text, "userFromId" to m.fromId, "userToId" to m.toId, "files" to listOfNotNull(img(m.fileId?.let { files[it] })))

    fun messageList(me: Int, q: JsonObject): List<JsonObject> {
        val c = q.int("correspondentId") ?: fail(400, "correspondentId is required")
        val ms = messages.filter { it.fromId == me && it.toId == c || it.fromId == c && it.toId == me }.sortedWith(compareBy({ it.sentTime }, { it.id }))
        return page(if (q.sub("order")?.str("sentTime").equals("ASC", true)) ms else ms.reversed(), q.int("fromId"), q.int("recordsCount")).map(::msgJson)
    }

    fun dialogs(me: Int): List<JsonObject> = messages.filter { it.fromId == me || it.toId == me }.groupBy { if (it.fromId == me) it.toId else it.fromId }
        .map { (c, ms) ->
            val last = ms.maxWithOrNull(compareBy({ it.sentTime }, { it.id }))!!
            obj("id" to minOf(me, c) * 100_000 + maxOf(me, c), "correspondentId" to c, "correspondentName" to title(c), "avatars" to obj("correspondent" to img(avatar(c))),
                "newMessageId" to last.newMessageId, "newMessagesCount" to ms.count { it.toId == me && it.readTime == 0L }, "readTime" to last.readTime.takeIf { it > 0 },
                "sentTime" to last.sentTime, "text" to last.text, "totalMessagesCount" to ms.size, "userFromId" to last.fromId, "userToId" to last.toId)
        }.sortedByDescending { it.long("sentTime") }
}
