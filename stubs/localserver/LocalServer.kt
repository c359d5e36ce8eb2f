// Stand-in for the app's web servers (remote config, links catalogue, images, packs and banner
// files): a local HTTP server on 127.0.0.1 for runs and tests. It serves the files of a folder; in
// text files each ${server} becomes its own address, so that the remote config points the app back
// at it, and each ${imagesearch} the address of the image-search service that runs beside it.
package localserver

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import imagesearch.service.ImageSearchServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.ZipFile

class LocalServer(private val root: File, val imageSearch: ImageSearchServer? = null) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Requests served so far, by path. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add(path)
            val file = File(root, path.trimStart('/')).canonicalFile
            val body = when {
                !file.path.startsWith(root.canonicalPath) || !file.isFile -> null
                file.extension in TEXT -> file.readText().replace("\${server}", url)
                    .replace("\${imagesearch}", imageSearch?.url.orEmpty()).toByteArray()
                else -> file.readBytes()
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
    }

    /** Starts serving and points the remote config at this server's remote_config.json. */
    fun start(): LocalServer = apply {
        server.start()
        imageSearch?.start()
        System.setProperty("remote.config.url", "$url/remote_config.json")
    }

    fun stop() {
        System.clearProperty("remote.config.url")
        server.stop(0)
        imageSearch?.stop()
    }

    companion object {
        private val TEXT = setOf("json", "html", "txt")

        /**
         * The files this project serves in runs and tests, and the image-search service over the
         * served thumbnails of the shipped entries, with the auth values the served remote config gives.
         */
        @JvmStatic
        fun ofProject(): LocalServer {
            val www = File("stubs/localserver/www")
            val config = JsonParser.parseString(File(www, "remote_config.json").readText()).asJsonObject
            val db = File.createTempFile("base", ".db")
            ZipFile("src/main/assets/base.zip").use { zip -> zip.getInputStream(zip.getEntry("base.db")).use { db.outputStream().use(it::copyTo) } }
            val images = ImageSearchServer.entryImagesFromBaseDb(db, File(www, "images/en/thumbnails")).also { db.delete() }
            return LocalServer(www, ImageSearchServer(0, config["auth_service_soundex1"].asString, config["auth_service_soundexpart"].asString, images))
        }
    }
}
