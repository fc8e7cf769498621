// A stand-in for the app's backend, written from the app's callers (io/RequestHandler.kt, networking/
// and the JsonHandlers): HTTPS on 127.0.0.1 on a port chosen at start, with a self-signed certificate
// made at start by the JDK's keytool. This file holds the transport: TLS, the trust helper for the JVM
// running the app, request parsing (query, JSON and the app's loose multipart), dispatch and main().
// The endpoints are in Routes.kt, the state and its rules in State.kt, the seed data in seed.json.
package stubs.server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.json.JSONObject

/** An answer: a status, a body and its type; [location] makes it a redirect. */
class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8", val location: String? = null) {
    companion object {
        fun json(status: Int, json: JSONObject) = Reply(status, json.toString().toByteArray())
        fun ok(json: JSONObject = JSONObject()) = json(200, json)
        fun html(status: Int, title: String, text: String) =
            Reply(status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$text</body></html>".toByteArray(), "text/html; charset=utf-8")
        fun redirect(url: String) = Reply(302, ByteArray(0), "text/plain", url)
    }
}

/**
 * An error answer with the app's error body {"code","message"} (plus [extra] keys). The scan
 * endpoint's caller reads it one level down, under "response".
 */
class Fail(val status: Int, val code: Int, message: String, private val extra: JSONObject? = null) : Exception(message) {
    fun reply(nested: Boolean): Reply {
        val body = (extra ?: JSONObject()).put("code", code).put("message", message)
        return Reply.json(status, if (nested) JSONObject().put("response", body) else body)
    }
}

/** One request as the routes see it. */
class Call(val method: String, uri: URI, private val headers: Headers, val body: ByteArray) {
    val segments: List<String> = uri.rawPath.trim('/').split('/').map(::decode)
    /** The app sends free text unencoded; its UTF-8 bytes arrive read as Latin-1 and are read back here. */
    val query: Map<String, String> = (uri.rawQuery ?: "").let { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) }
        .split('&').filter { it.isNotEmpty() }.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
    var params: Map<String, String> = emptyMap()
    var user: JSONObject? = null

    fun header(name: String): String? = headers.getFirst(name)
    val bearer: String? get() = header("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
    val me: JSONObject get() = user ?: throw Fail(401, 401, "Sign in first")

    /** The JSON body; an empty body (the app sends many POSTs without one) is an empty object. */
    val json: JSONObject by lazy {
        val text = String(body, Charsets.UTF_8).trim()
        if (text.isEmpty() || multipart) JSONObject()
        else try { JSONObject(text) } catch (e: Exception) { throw Fail(400, 8, "The body is not a JSON object") }
    }

    private val multipart get() = header("Content-Type")?.startsWith("multipart/form-data") == true

    /**
     * Multipart fields by name. Read leniently, as the app writes them: a closing delimiter after
     * every file, none at all when there is no file, and parts without a Content-Type.
     */
    val parts: Map<String, List<ByteArray>> by lazy {
        val boundary = "--" + (header("Content-Type")?.substringAfter("boundary=", "")?.trim('"', ' ')?.ifEmpty { null } ?: "*****")
        val text = String(body, Charsets.ISO_8859_1)
        text.split(boundary).mapNotNull { chunk ->
            val part = chunk.removePrefix("--").removePrefix("\r\n")
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.groupBy({ it.first }, { it.second })
    }
    fun text(name: String): String? = parts[name]?.firstOrNull()?.toString(Charsets.UTF_8)
    fun files(): List<ByteArray> = parts["attachments[]"].orEmpty().filter { it.isNotEmpty() }

    fun id(name: String = "id"): Long = params[name]?.toLongOrNull() ?: throw Fail(404, 13, "Not found")
    fun q(name: String): String? = query[name]?.trim()?.takeIf { it.isNotEmpty() }
    fun qLong(name: String): Long? = q(name)?.toLongOrNull()
    val limit: Int get() = q("limit")?.toIntOrNull() ?: Int.MAX_VALUE
    val offset: Int get() = q("offset")?.toIntOrNull() ?: 0

    /** Numbers joined by '+' (a space once decoded), as the app writes position, point and bbox. */
    fun numbers(name: String): List<Double> = q(name)?.split(' ', '+', ',')?.mapNotNull { it.toDoubleOrNull() }.orEmpty()
    fun point(name: String): DoubleArray? = numbers(name).takeIf { it.size >= 2 }?.let { doubleArrayOf(it[0], it[1]) }

    private fun decode(s: String) = try { URLDecoder.decode(s, "UTF-8") } catch (e: IllegalArgumentException) { s }
}

class StandInServer private constructor(private val http: HttpsServer, private val pool: ExecutorService, seed: String) {
    /** The address to store as the app's "serverAddress" preference. */
    val address = "https://127.0.0.1:${http.address.port}"
    val state = State(seed, address)
    private val routes = routes(state)
    /** Prints each request and its status to stdout. */
    @Volatile var log = false

    fun stop() { http.stop(0); pool.shutdownNow() }
    override fun toString() = address

    private fun handle(exchange: HttpExchange) {
        var nested = false
        val reply = try {
            val call = Call(exchange.requestMethod, exchange.requestURI, exchange.requestHeaders, exchange.requestBody.readBytes())
            val route = routes.firstOrNull { it.matches(call) } ?: throw Fail(404, 13, "No such endpoint")
            nested = route.nested
            synchronized(state) {
                if (route.access != Access.NONE) {
                    val token = call.bearer
                    if (token != null) call.user = state.userFor(token) ?: throw Fail(401, 401, "The access token is invalid or expired")
                    else if (route.access == Access.USER) throw Fail(401, 401, "Sign in first")
                }
                route.handle(call)
            }
        } catch (f: Fail) {
            f.reply(nested)
        } catch (e: Exception) {
            e.printStackTrace()
            Fail(500, 1, e.toString()).reply(nested)
        }
        if (log) println("[stand-in] ${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        exchange.responseHeaders.set("Content-Type", reply.type)
        reply.location?.let { exchange.responseHeaders.set("Location", it) }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    companion object {
        private const val ALIAS = "stand-in"
        private val PASSWORD = "stand-in".toCharArray()

        /** One self-signed certificate per JVM (SAN IP:127.0.0.1, DNS:localhost), made by keytool. */
        private val keyStore: KeyStore by lazy {
            val dir = Files.createTempDirectory("stand-in-tls").toFile()
            val file = File(dir, "server.p12")
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=IP:127.0.0.1,DNS:localhost",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", String(PASSWORD), "-keypass", String(PASSWORD))
                .redirectErrorStream(true).start()
            val output = process.inputStream.readBytes()
            check(process.waitFor() == 0) { "keytool failed: " + String(output) }
            KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
                .also { file.delete(); dir.delete() }
        }

        /**
         * Starts a stand-in with fresh state from [seed] (default: stubs/server/seed.json) on [port]
         * (0: a free one), and by default makes this JVM trust it ([trustCertificate]).
         */
        @JvmStatic @JvmOverloads
        fun start(seed: File? = null, port: Int = 0, trust: Boolean = true): StandInServer {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD) }
            val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
            val http = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            http.httpsConfigurator = HttpsConfigurator(tls)
            val pool = Executors.newFixedThreadPool(4) { Thread(it, "stand-in-server").apply { isDaemon = true } }
            http.executor = pool
            val server = StandInServer(http, pool, readSeed(seed))
            http.createContext("/") { exchange -> try { server.handle(exchange) } finally { exchange.close() } }
            http.start()
            if (trust) trustCertificate()
            return server
        }

        /**
         * Makes the JVM running the app trust the stand-in's certificate, and only it:
         * HttpsURLConnection's default socket factory and host-name check, and SSLContext.getDefault().
         */
        @JvmStatic
        fun trustCertificate() {
            val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setCertificateEntry(ALIAS, keyStore.getCertificate(ALIAS)) }
            val managers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
            val context = SSLContext.getInstance("TLS").apply { init(null, managers.trustManagers, null) }
            SSLContext.setDefault(context)
            HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier { host, _ -> host == "127.0.0.1" || host == "localhost" }
        }

        private fun readSeed(seed: File?): String {
            val file = seed ?: System.getProperty("standin.seed")?.let(::File) ?: File("stubs/server/seed.json")
            if (file.isFile) return file.readText()
            return StandInServer::class.java.getResource("/stubs/server/seed.json")?.readText()
                ?: error("No seed file at ${file.absolutePath}")
        }
    }
}

/**
 * Runs the stand-in alone until the process is stopped:
 * mvn -B -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.StandInServerKt
 * Optional: -Dexec.args=<seed file>, -Dstandin.port=<port>.
 */
fun main(args: Array<String>) {
    val server = StandInServer.start(args.firstOrNull()?.let(::File), System.getProperty("standin.port")?.toInt() ?: 0, trust = false)
    server.log = true
    println("[stand-in] listening at ${server.address} (self-signed; curl -k ${server.address}/api/application/settings)")
    Thread.currentThread().join()
}
