// In-memory stand-in of the app's backend for tests and local runs; not the real server.
// Backend: a MockWebServer whose dispatcher serves the standard API (/api/), the PHP API (/php/api.php), the file server (/files/),
// captcha images (/captcha/) and the chat websocket (/ws/) from one Store. Run main() to serve it alone.
package stubs.backend

import com.google.flatbuffers.FlatBufferBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrivik.data.websocket.Attachment
import com.selrivik.data.websocket.Message
import com.selrivik.data.websocket.MessageId
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.zip.DeflaterOutputStream
import kotlin.random.Random

class Backend(dataFile: File = File("stubs/backend/data.json")) {
    // data.json and the pictures beside it (the stored files' images by their names, captcha.png): from its folder, else the classpath
    private val dir = dataFile.absoluteFile.parentFile
    private fun resource(name: String): ByteArray = File(dir, name).takeIf { it.isFile }?.readBytes()
        ?: Backend::class.java.getResourceAsStream("/stubs/backend/$name")?.readBytes() ?: error("no $name in $dir nor on the classpath")
    private val store = Store(JsonParser.parseString(resource(dataFile.name).toString(Charsets.UTF_8)).asJsonObject, ::resource)
    private val captcha = resource("captcha.png")
    private val server = MockWebServer()
    private val sockets = mutableMapOf<Int, MutableSet<WebSocket>>()

    val url: String get() = store.base

    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = try { route(request) } catch (e: ApiError) { json(error(e)) } catch (e: Exception) { json(error(ApiError(500, e.toString())), 500) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        store.base = "http://127.0.0.1:${server.port}/"
        return store.base
    }

    fun shutdown() {
        synchronized(store) { sockets.values.flatten().forEach { it.close(1001, "shutdown") }; sockets.clear() }
        server.shutdown()
    }

    fun captchaCode(salt: String): String = synchronized(store) { store.captchas.getOrPut(salt) { Random.nextInt(10000, 99999).toString() } }
    fun orders(): List<JsonObject> = synchronized(store) { store.ents["orders"]!!.map { store.render("orders", it) } }
    fun entity(type: String, id: Int): JsonObject? = synchronized(store) { store.find(type, id)?.let { store.render(type, it) } }
    fun messages(): List<ChatMessage> = synchronized(store) { store.messages.toList() }
    fun callRequests(): List<JsonObject> = synchronized(store) { store.calls.map { it.deepCopy() } }
    fun geoSearches(): List<String> = synchronized(store) { store.geoSearches.toList() }
    fun file(id: Int): StoredFile? = synchronized(store) { store.files[id] }
    fun userIdOf(login: String): Int? = synchronized(store) { store.users.find { it.login == login || it.email.equals(login, true) }?.id }
    fun connected(userId: Int): Boolean = synchronized(store) { sockets[userId].orEmpty().isNotEmpty() }
    fun write(fromUserId: Int, toUserId: Int, text: String): ChatMessage = synchronized(store) { store.write(fromUserId, toUserId, text, null).also { push(it, NEW) } }
    fun read(m: ChatMessage) = synchronized(store) { if (m.readTime == 0L) m.readTime = now() / 1000; push(m, READ) }

    private fun json(body: Any, code: Int = 200) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(tree(body)))
    private fun error(e: ApiError) = obj("success" to false, "errorCode" to e.code, "reason" to e.message)
    private fun ok(result: Any?, caller: Int?, vararg more: Pair<String, Any?>) = json(obj("success" to true, "result" to result, "authenticatedOperation" to (caller != null), *more))
    private fun notFound(what: String) = json(error(ApiError(404, "404 Not Found: $what")), 404)

    private fun route(r: RecordedRequest): MockResponse {
        val path = r.requestUrl!!.encodedPath
        return when {
            path.startsWith("/api/") -> api(path.removePrefix("/api/"), r)
            path == "/php/api.php" -> php(r)
            path.startsWith("/files/") -> synchronized(store) { files(path.removePrefix("/files/"), r) }
            path.startsWith("/captcha/") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(captcha)).also { captchaCode(path.split("/")[2]) }
            path == "/ws" || path == "/ws/" -> synchronized(store) { store.sessions[r.requestUrl!!.queryParameter("session")] }
                ?.let { MockResponse().withWebSocketUpgrade(Socket(it)) } ?: MockResponse().setResponseCode(403)
            else -> notFound(path)
        }
    }

    private fun api(method: String, r: RecordedRequest): MockResponse {
        val parts = if (r.getHeader("Content-Type")?.startsWith("multipart/") == true) readParts(r) else null
        val q = (parts?.get("json")?.third?.toString(Charsets.UTF_8) ?: r.body.readUtf8()).takeIf { it.isNotBlank() }
            ?.let { JsonParser.parseString(it) as? JsonObject } ?: JsonObject()
        synchronized(store) {
            val caller = store.sessions[r.getHeader("X-Session-Key")]
            fun me() = caller ?: fail(401, "Not signed in")
            val result: Any? = when (method) {
                "auth.login" -> store.login(q.str("login"), q.str("password"))
                "auth.logout" -> store.sessions.remove(r.getHeader("X-Session-Key")) != null
                "v2.directory.registerUser" -> obj("userId" to store.register(q))
                "v2.messages.fixed.callMe" -> {
                    if (caller == null) store.checkCaptcha(q.str("captchaSalt"), q.str("captcha"))
                    if (q.str("phone").isNullOrBlank()) fail(400, "phone is required")
                    store.calls += obj("id" to store.calls.size + 1, "phone" to q.str("phone"), "callerId" to q.int("callerId"), "callReason" to q.str("callReason"),
                        "fromUserId" to caller, "createTime" to now())
                    "Call request accepted"
                }
                "messages.dialogs" -> store.dialogs(me())
                "messages.list" -> store.messageList(me(), q)
                "messages.write" -> {
                    val from = me()
                    val file = parts?.get("file01")?.let { (name, type, bytes) -> store.putFile(name, type, bytes, listOf("messages")) }
                    val text = q.str("text").orEmpty()
                    if (text.isBlank() && file == null) fail(400, "text or file is required")
                    val m = store.write(from, q.int("correspondentId") ?: fail(400, "correspondentId is required"), text, file?.id)
                    push(m, NEW)
                    obj("id" to m.id)
                }
                "v2.directory.geos" -> store.geos(q)
                "v2.directory.spheres" -> store.spheres(q)
                "search.entities" -> store.search(q, caller, true)
                "v2.directory.searchEntities" -> store.search(q, caller, false)
                "v2.directory.updateEntity" -> store.updateEntity(q, me())
                "getListTypes" -> LIST_TYPES
                "getList" -> return store.getList(q).let { (items, total) -> ok(items, caller, "listType" to q.str("listType"), "totalCount" to total) }
                else -> return notFound(method)
            }
            return ok(result, caller)
        }
    }

    private fun readParts(r: RecordedRequest): Map<String, Triple<String, String, ByteArray>> {
        val boundary = r.getHeader("Content-Type")!!.toMediaTypeOrNull()?.parameter("boundary") ?: fail(400, "multipart boundary missing")
        val out = mutableMapOf<String, Triple<String, String, ByteArray>>()
        MultipartReader(r.body, boundary).use { reader ->
            while (true) {
                val p = reader.nextPart() ?: break
                fun attr(n: String) = Regex("$n=\"([^\"]*)\"").find(p.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                out[attr("name") ?: continue] = Triple(attr("filename").orEmpty(), p.headers["Content-Type"] ?: "application/octet-stream", p.body.readByteArray())
            }
        }
        return out
    }

    private fun php(r: RecordedRequest): MockResponse {
        fun p(n: String) = r.requestUrl!!.queryParameter(n)
        fun ip(n: String) = p(n)?.toIntOrNull()
        fun byScope(types: List<String>, key: String) = store.subtree(listOfNotNull(ip("scopes"))).let { s ->
            types.flatMap { store.ents[it]!! }.filter { e -> e.ints("sphereIds").any { it in s } }.map { obj(key to it.int("objectId")) }
        }
        return try {
            val res: Any = synchronized(store) {
                fun auth() = (store.sessions[p("sid")] ?: fail(401, "Wrong session")).also { if (it != ip("uid")) fail(403, "Session does not belong to uid ${p("uid")}") }
                when (p("command")) {
                    "get-orders" -> store.phpOrders(auth(), ip("is-my") == 1, ip("from"), ip("count"))
                    "del-order" -> "Order deleted".also { store.deleteOrder(auth(), ip("type") == 1, ip("order-id")) }
                    "get-scopes" -> store.scopes() ?: emptyList<Any>()
                    "get-goods-id" -> byScope(listOf("goods"), "good_id")
                    "get-users-id-by-scope" -> byScope(listOf("persons", "companies"), "user_id")
                    "get-good-param-values" -> store.paramValues(ip("good"))
                    else -> fail(404, "Unknown command ${p("command")}")
                }
            }
            json(obj("success" to 1, "response" to res))
        } catch (e: ApiError) {
            json(obj("success" to 0, "response" to e.message))
        }
    }

    private fun files(rest: String, r: RecordedRequest): MockResponse = when {
        r.method == "GET" && rest.startsWith("f/") -> store.files[rest.split("/")[1].toIntOrNull()]
            ?.let { MockResponse().setHeader("Content-Type", it.contentType).setBody(Buffer().write(it.bytes)) } ?: MockResponse().setResponseCode(404)
        r.method == "POST" && rest == "fileToEntityBind" -> {
            val q = JsonParser.parseString(r.body.readUtf8()).asJsonObject
            val caller = store.sessions[r.getHeader("X-Session-Key")] ?: fail(401, "Not signed in")
            store.bind(q, caller)
            ok(obj("fileIds" to q.ints("fileIds"), "entityId" to q.int("entityId")), caller)
        }
        r.method == "PUT" && rest.isNotEmpty() -> {
            val tags = r.getHeader("X-FILE-TAGS").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
            val f = store.putFile(URLDecoder.decode(rest.substringAfterLast('/'), "UTF-8"), r.getHeader("Content-Type") ?: "application/octet-stream", r.body.readByteArray(), tags)
            ok(listOf(obj("id" to f.id, "originalFilename" to f.originalFilename, "url" to store.fileUrl(f))), null)
        }
        else -> notFound("files/$rest")
    }

    private fun frame(m: ChatMessage, type: Int): ByteString {
        val b = FlatBufferBuilder(256)
        val f = m.fileId?.let { store.files[it] }
        // Сообщение из одного текста приходит без вложений
        val atts = f?.let { Message.createLegacyAttachmentsVector(b, intArrayOf(Attachment.createAttachment(b, b.createString(store.fileUrl(it)), b.createString(it.originalFilename)))) } ?: 0
        b.finish(Message.createMessage(b, b.createString(m.newMessageId), b.createString(m.text), atts, m.sentTime * 1000, m.readTime * 1000, m.fromId.toLong(), m.toId.toLong()))
        val z = ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(b.sizedByteArray()) } }.toByteArray()
        return (byteArrayOf(0x80.toByte(), type.toByte(), 0x01) + z + byteArrayOf(0)).toByteString()
    }

    private fun push(m: ChatMessage, type: Int) {
        val bytes = frame(m, type)
        (if (type == NEW) setOf(m.toId, m.fromId) else setOf(m.fromId)).flatMap { sockets[it].orEmpty() }.forEach { it.send(bytes) }
    }

    private inner class Socket(private val uid: Int) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(store) { sockets.getOrPut(uid) { mutableSetOf() } += webSocket }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val b = bytes.toByteArray()
            if (b.size < 3 || b[0] != 0x80.toByte()) return
            if (b[1].toInt() == 0x2A) webSocket.send(byteArrayOf(0x80.toByte(), 0x55, 0x80.toByte()).toByteString())
            if (b[1].toInt() != DELIVERED && b[1].toInt() != READ) return
            synchronized(store) {
                val key = MessageId.getRootAsMessageId(ByteBuffer.wrap(b.copyOfRange(3, b.size))).messageID()
                val m = store.messages.find { it.newMessageId == key && it.toId == uid } ?: return
                if (m.deliveredTime == 0L) m.deliveredTime = now() / 1000
                if (b[1].toInt() == READ) read(m)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = webSocket.close(1000, null).let { gone(webSocket) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)
        private fun gone(ws: WebSocket) = synchronized(store) { sockets[uid]?.remove(ws); Unit }
    }

    private companion object {
        const val NEW = 0x01
        const val DELIVERED = 0x64
        const val READ = 0x65
    }
}

fun main(args: Array<String>) {
    println(Backend().start(args.firstOrNull()?.toIntOrNull() ?: 0))
    Thread.currentThread().join()
}
