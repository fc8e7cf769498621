/*
 * Sends HTTPS requests to a server whose base address is read from shared preferences, building
 * each URL as that address plus "/api/" plus the given path. Each call returns a RequestResponse
 * holding the status code and an optional JSON body. The public POST overloads differ only in
 * which of their arguments they place into the positional slots of one private POST method. That
 * method picks a JSON or multipart body from substrings of the path. GET, DELETE and PUT each
 * build their own connection, and every method reads its reply through openBody and then readBody,
 * which closes the reader and disconnects.
 */
package quavebex.sk.smartcity.io

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import quavebex.sk.smartcity.data.Device
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.util.BitmapUtils
import quavebex.sk.smartcity.util.ConnectivityHelper
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.Charset
import java.util.ArrayList
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * Apart from the multipart boundary strings the class keeps no state between calls, so every
 * request builds a fresh connection.
 */
class RequestHandler {

    /**
     * Pieces of the multipart framing: each part opens with "--*****" plus CRLF, and the body ends
     * with "--*****--" plus CRLF. The same boundary is named in the Content-Type header set for
     * multipart paths.
     */
    private val boundary = "*****"
    private val twoHyphens = "--"
    private val crlf = "\r\n"

    fun handlePOSTRequest(urlParam: String, context: Context?, requestJson: JSONObject): RequestResponse? {
        // Sends requestJson as the body with no Authorization header, since the access token slot
        // stays null.
        return handlePOSTRequest(urlParam, context, requestJson, null, null, null, null, null, null, null, null, null)
    }

    // Login and logout send the second value as refresh token, the bicycle endpoint uses it as the id to unlock.
    fun handlePOSTRequest(urlParam: String, context: Context?, accessToken: String, refreshTokenOrId: String): RequestResponse? {
        // Any other path returns null without opening a connection. Neither branch fills a body
        // slot, so the request goes out with headers only. Example: "account/services/bicycles"
        // with id "7" posts to the server address plus /api/account/services/bicycles/7/unlock.
        return when (urlParam) {
            "account/services/bicycles" -> handlePOSTRequest(urlParam, context, null, accessToken, null, refreshTokenOrId, null,
                                                             null, null, null, null, null)
            "login", "logout" -> handlePOSTRequest(urlParam, context, null, accessToken, refreshTokenOrId, null, null,
                                                   null, null, null, null, null)
            else -> null
        }
    }

    fun handlePOSTRequest(urlParam: String, context: Context?, accessToken: String): RequestResponse? {
        // Only the Bearer header is added; every body slot is null, so nothing is written to the
        // output.
        return handlePOSTRequest(urlParam, context, null, accessToken, null, null, null, null, null, null, null, null)
    }

    fun handlePOSTRequest(urlParam: String, context: Context?, accessToken: String, requestJson: JSONObject): RequestResponse? {
        // Same JSON body as the first overload, plus the Bearer header.
        return handlePOSTRequest(urlParam, context, requestJson, accessToken, null, null, null, null, null, null, null, null)
    }

    fun handlePOSTRequest(urlParam: String,
                          context: Context?,
                          accessToken: String,
                          parts: String,
                          position: String?,
                          description: String?,
                          photos: ArrayList<Bitmap>): RequestResponse? {
        // parts fills the description slot, while position and description fill the latitude and
        // longitude slots. On an "issues" path these become the multipart fields named parts,
        // position and description.
        return handlePOSTRequest(urlParam, context, null, accessToken, null, null, parts, position, description, photos, null, null)
    }

    fun handlePOSTRequest(urlParam: String,
                          context: Context?,
                          accessToken: String,
                          position: String?,
                          description: String?,
                          photos: ArrayList<Bitmap>): RequestResponse? {
        // Like the overload above, but the description slot is null, so on an "issues" path the
        // parts field is sent empty.
        return handlePOSTRequest(urlParam, context, null, accessToken, null, null, null, position, description, photos, null, null)
    }

    fun handlePOSTRequest(urlParam: String,
                          context: Context?,
                          accessToken: String,
                          type: String,
                          number: String?,
                          photo: Bitmap?,
                          categoryIdString: String?): RequestResponse? {
        // On a "documents" path type becomes the type field, number the description field, photo
        // the single attachment and categoryIdString the categoryIdString field. If photo and
        // categoryIdString are both null, no body at all is written.
        return handlePOSTRequest(urlParam, context, null, accessToken, null, null, type, number, null, null, photo, categoryIdString)
    }

    fun handlePOSTRequest(urlParam: String, context: Context?, accessToken: String, photos: ArrayList<Bitmap>): RequestResponse? {
        // Sends only the photos; on an "issues" path the parts field is still written, empty,
        // before them.
        return handlePOSTRequest(urlParam, context, null, accessToken, null, null, null, null, null, photos, null, null)
    }

    /**
     * A path containing "issues", "documents" or "media" gets a multipart body, tested in that
     * order; any other path gets data as JSON. A body is written only if data, images, bitmap or
     * category_id is non-null. The result is null for a missing context or a failure before the
     * status is read. It is the status without JSON when the reply can't be opened or parsed, and
     * otherwise the status with the parsed JSON.
     */
    private fun handlePOSTRequest(url: String,
                          context: Context?,
                          data: JSONObject?,
                          accessToken: String?,
                          refreshToken: String?,
                          id: String?,
                          description: String?,
                          latitude: String?,
                          longitude: String?,
                          images: ArrayList<Bitmap>?,
                          bitmap: Bitmap?,
                          category_id: String?
                         ): RequestResponse?
    {
        if (context == null) {
            return null
        }
        // The 501 is made locally, before any request, when ConnectivityHelper reports no network.
        if (!ConnectivityHelper.isConnectedToNetwork(context)) { return RequestResponse(501, null) }
        val preferences = context.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // The fixed address is used only when no serverAddress preference is stored.
        val serverAddress = preferences.getString("serverAddress", "https://server.example")
        val requestURL = "$serverAddress/api/$url"
        var connection: HttpsURLConnection
        var urlConnection: URL
        var status: Int
        // Declared outside the try so the catch can close whatever was opened before an
        // IOException.
        var openedConnection: HttpsURLConnection? = null
        var bodyStream: DataOutputStream? = null
        try {
            // With id "7" and path "account/services/bicycles", the URL ends in
            // /api/account/services/bicycles/7/unlock; without an id the plain path is used.
            val newURl = if (id != null) "$requestURL/$id/unlock" else requestURL
            urlConnection = URL(newURl)
            connection = urlConnection.openConnection() as HttpsURLConnection
            openedConnection = connection
            connection.requestMethod = "POST"
            connection.setRequestProperty("accept", "application/json")
            // A substring match, so any path containing one of these words is sent as multipart.
            // It has to agree with the body branch chosen below, which tests the same words in the
            // same order.
            if (url.contains("issues") || url.contains("documents") || url.contains("media")) {
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
            } else {
                connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
            }
            connection.setRequestProperty("X-Device", Device.getDevice(context).toString())
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
            }
            if (refreshToken != null) {
                connection.setRequestProperty("X-Auth-Refresh", refreshToken)
            }
            // The 10000 ms limit applies to establishing the connection.
            connection.connectTimeout = 10000
            connection.doInput = true
            // A call with all four null, such as login, logout or unlock, sends headers only and
            // goes straight to reading the status.
            if (data != null || images != null || bitmap != null || category_id != null) {
                connection.doOutput = true
                val outputStream = DataOutputStream(connection.outputStream)
                bodyStream = outputStream
                if (url.contains("issues")) {
                    // The parts field is written on every issues body, with no value when
                    // description is null.
                    if (description != null) {
                        outputStream.writeBytes(twoHyphens + boundary + crlf)
                        outputStream.writeBytes("Content-Disposition: form-data; name=\"parts\"" + crlf)
                        outputStream.writeBytes(crlf)
                        outputStream.writeBytes(description + crlf)
                        outputStream.flush()

                    } else {
                        outputStream.writeBytes(twoHyphens + boundary + crlf)
                        outputStream.writeBytes("Content-Disposition: form-data; name=\"parts\"" + crlf)
                        outputStream.writeBytes(crlf)

                        outputStream.flush()


                    }


                    // latitude goes out UTF-8 encoded under the field name position.
                    if (latitude != null) {
                    outputStream.writeBytes(twoHyphens + boundary + crlf)
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"position\"" + crlf)
                    outputStream.writeBytes(crlf)
                    val writeData = latitude.toByteArray(Charsets.UTF_8)
                    outputStream.write(writeData)
                    outputStream.writeBytes(crlf)
                    outputStream.flush()
                }

                    // longitude goes out under the field name description.
                    if (longitude != null) {
                        outputStream.writeBytes(twoHyphens + boundary + crlf)
                        outputStream.writeBytes("Content-Disposition: form-data; name=\"description\"" + crlf)
                        outputStream.writeBytes(crlf)
                        val writeData = longitude.toByteArray(Charsets.UTF_8)
                        outputStream.write(writeData)
                        outputStream.writeBytes(crlf)
                        outputStream.flush()
                    }
                    if (images != null && !images.isEmpty()) {
                        // Names come from the list index, and a recycled bitmap is skipped but
                        // keeps its index, so with the second one recycled the parts are image0
                        // and image2. Each written bitmap is compressed to JPEG at quality 70 and
                        // then recycled, so the caller's bitmaps can't be drawn or sent again
                        // afterwards.
                        for (image in 0 until images.size) {
                            if (!images[image].isRecycled) {
                                val imageName = "image$image"
                                outputStream.writeBytes(twoHyphens + boundary + crlf)
                                outputStream.writeBytes("Content-Disposition: form-data; name=\"attachments[]\";filename=\"" + imageName + "\"" + crlf)
                                outputStream.writeBytes("Content-Type: image/jpeg" + crlf)
                                outputStream.writeBytes(crlf)

                                val imageByteArray = ByteArrayOutputStream()
                                images[image].compress(Bitmap.CompressFormat.JPEG, 70, imageByteArray)
                                val byteArray = imageByteArray.toByteArray()
                                outputStream.write(byteArray)
                                outputStream.writeBytes(crlf)
                                images[image].recycle()
                            }
                        }
                    }
                    // One closing delimiter ends the body, after the last image or none.
                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf)
                    outputStream.flush()
                } else if (url.contains("documents")) {
                    outputStream.writeBytes(twoHyphens + boundary + crlf)
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"type\"" + crlf)
                    outputStream.writeBytes(crlf)
                    // Precondition: description is non-null on documents paths; the overload
                    // taking type always supplies it there.
                    val writeData = description!!.toByteArray(Charsets.UTF_8)
                    outputStream.write(writeData)
                    outputStream.writeBytes(crlf)
                    outputStream.flush()
                    Log.d("RequestHandler", latitude.toString())
                    // latitude becomes the description field here.
                    if (latitude != null) {
                        outputStream.writeBytes(twoHyphens + boundary + crlf)
                        println("description")
                        outputStream.writeBytes("Content-Disposition: form-data; name=\"description\"" + crlf)
                        outputStream.writeBytes(crlf)
                        val writeData = latitude.toByteArray(Charsets.UTF_8)
                        outputStream.write(writeData)
                        outputStream.writeBytes(crlf)
                        outputStream.flush()
                    }


                    // category_id is sent under the field name categoryIdString, UTF-8 encoded.
                    if (category_id != null) {
                        outputStream.writeBytes(twoHyphens + boundary + crlf)
                        println("categoryIdString")
                        outputStream.writeBytes("Content-Disposition: form-data; name=\"categoryIdString\"" + crlf)
                        outputStream.writeBytes(crlf)
                        val writeData = category_id.toByteArray(Charsets.UTF_8)
                        outputStream.write(writeData)
                        outputStream.writeBytes(crlf)
                        outputStream.flush()
                    }

                        // Only one image is sent, the copy returned by BitmapUtils.resizeBitmap
                        // with 1024; both that copy and the original are recycled once written.
                        if (bitmap != null && !bitmap.isRecycled) {
                            outputStream.writeBytes(twoHyphens + boundary + crlf)
                            outputStream.writeBytes("Content-Disposition: form-data; name=\"attachments[]\";filename=\"image\"" + crlf)
                            outputStream.writeBytes("Content-Type: image/jpeg" + crlf)
                            outputStream.writeBytes(crlf)

                            val imageOutputStream = ByteArrayOutputStream()
                            val newBitmap = BitmapUtils.resizeBitmap(bitmap, 1024)
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, 70, imageOutputStream)
                            outputStream.write(imageOutputStream.toByteArray())
                            outputStream.writeBytes(crlf)
                            bitmap.recycle()
                            newBitmap.recycle()
                        }
                        // The closing delimiter is written even when no image part was added; the
                        // close after the branches flushes it.
                        outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf)
                    } else if (url.contains("media")) {
                        // The closing delimiter is written only for a non-empty list; with a null
                        // or empty list the body stays empty.
                        if (images != null && !images.isEmpty()) {
                            for (image in 0 until images.size) {
                                if (!images[image].isRecycled) {
                                    val imageName = "image$image"
                                    outputStream.writeBytes(twoHyphens + boundary + crlf)
                                    outputStream.writeBytes("Content-Disposition: form-data; name=\"attachments[]\";filename=\"" + imageName + "\"" + crlf)
                                    outputStream.writeBytes("Content-Type: image/jpeg" + crlf)
                                    outputStream.writeBytes(crlf)
                                    val imageByteArray = ByteArrayOutputStream()
                                    images[image].compress(Bitmap.CompressFormat.JPEG, 70, imageByteArray)
                                    val byteArray = imageByteArray.toByteArray()
                                    outputStream.write(byteArray)
                                    outputStream.writeBytes(crlf)
                                    images[image].recycle()
                                }
                            }
                            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf)
                        }
                        outputStream.flush()
                    } else {
                        // Any other path sends data.toString() encoded in the platform default
                        // charset.
                        val writeData = data.toString().toByteArray(Charset.defaultCharset())

                        outputStream.write(writeData)
                        outputStream.flush()
                    }
                    // Closing the body stream completes the upload before the status is asked for.
                    outputStream.close()
                }
                // Reading responseCode sends the request and waits for the reply. An IOException
                // here or during the body write lands in the catch, which returns null.
                status = connection.responseCode
                } catch (e: IOException) {
                // Close errors are ignored so the disconnect and the null return still happen.
                try { bodyStream?.close() } catch (closeError: IOException) { }
                openedConnection?.disconnect()
                return null
            }
            val bufferedReader: BufferedReader
            try {
                // The status was already read above, so this returns the stored code. If opening
                // the reply body fails, that status is returned without JSON.
                status = connection.responseCode
                bufferedReader = openBody(connection)
            } catch (e: IOException) {
                connection.disconnect()
                return RequestResponse(status, null)
            }
    try {
        val builder = readBody(bufferedReader, connection)
        // An empty body, such as a reply with no content, gives a null JSON object instead of a
        // parse error.
        val jsonObject: JSONObject? = if (builder.isNotEmpty()) {
            JSONObject(builder.toString())
        } else {
            null
        }
        // A read failure gives null, while a body that isn't a JSON object keeps the status and
        // drops the body.
        return RequestResponse(connection.responseCode, jsonObject)
    } catch (e: IOException) {
        return null
    } catch (e: JSONException) {
        return RequestResponse(status, null)
    }
    }

    fun handleGETRequest(urlParam: String,
                         context: Context?,
                         token: String?): RequestResponse? {

        if (context == null) { return null }
        if (!ConnectivityHelper.isConnectedToNetwork(context)) { return RequestResponse(501, null) }
        // Set only after the body has been read. A JSONException from the parse therefore comes
        // with a known status, while any IOException falls through to the null return.
        var status: Int? = null
        try {
            val preferences = context.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            val serverAddress = preferences.getString("serverAddress", "https://server.example")
            val requestURL = "$serverAddress/api/$urlParam"
            val urlConnection = URL(requestURL)
            val connection: HttpsURLConnection = urlConnection.openConnection() as HttpsURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("accept", "application/json")
            // A null or empty token sends no Authorization header.
            if(token != null && token.isNotEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer $token")
            }
            connection.setRequestProperty("X-Device", Device.getDevice(context).toString())

            connection.connectTimeout = 10000
            connection.doInput = true

            // For a 4xx or 5xx reply, openBody reads the body from errorStream, so error details
            // still reach the caller as JSON.
            val builder = readBody(openBody(connection), connection)
            status = connection.responseCode
            val jsonObject: JSONObject? = if(builder.isNotEmpty()) { JSONObject(builder.toString()) } else { null }
            return RequestResponse(connection.responseCode, jsonObject)
        } catch (e: IOException) {
        } catch (e: JSONException) {
            if (status != null) {
                return RequestResponse(status, null)
            }
        }
        return null
    }

    fun handleDELETERequest(urlParam: String,
                            context: Context?,
                            token: String): RequestResponse? {
        if (context == null) { return null }
        if (!ConnectivityHelper.isConnectedToNetwork(context)) { return RequestResponse(501, null) }
        try {
            val preferences = context.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            val serverAddress = preferences.getString("serverAddress", "https://server.example")
            val requestURL = "$serverAddress/api/$urlParam"
            val urlConnection = URL(requestURL)
            val connection: HttpsURLConnection = urlConnection.openConnection() as HttpsURLConnection
            connection.requestMethod = "DELETE"
            connection.setRequestProperty("accept", "application/json")
            connection.setRequestProperty("Authorization", "Bearer $token")
            connection.setRequestProperty("X-Device", Device.getDevice(context).toString())

            connection.connectTimeout = 10000
            connection.doInput = true

            // Only IOException is caught here; it prints the stack trace and the method returns
            // null.
            val builder = readBody(openBody(connection), connection)
            val jsonObject: JSONObject? = if(builder.isNotEmpty()) { JSONObject(builder.toString()) } else { null }
            return RequestResponse(connection.responseCode, jsonObject)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun handlePUTRequest(urlParam: String, context: Context?, accessToken: String, requestJson: JSONObject): RequestResponse? {

        if (context == null) { return null }
        if (!ConnectivityHelper.isConnectedToNetwork(context)) { return RequestResponse(501, null) }

        val preferences = context.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val serverAddress = preferences.getString("serverAddress", "https://server.example")
        val requestPath = "$serverAddress/api/$urlParam"
        try {
            val url = URL(requestPath)
            val urlConnection = url.openConnection()
            val connection = urlConnection as HttpsURLConnection
            connection.requestMethod = "PUT"
            connection.connectTimeout = 10000
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
            connection.setRequestProperty("X-Device", Device.getDevice(context).toString())
            connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
            connection.doInput = true
            connection.doOutput = true

            // The JSON body is written and the stream closed before openBody asks for the response
            // code, which sends the request.
            val outputStream = DataOutputStream(connection.outputStream)
            // Encoded with the platform default charset.
            val writeData = requestJson.toString().toByteArray(Charset.defaultCharset())

            outputStream.write(writeData)
            outputStream.flush()
            outputStream.close()

            val builder = readBody(openBody(connection), connection)
            val jsonObject: JSONObject? = if(builder.isNotEmpty()) { JSONObject(builder.toString()) } else { null }
            return RequestResponse(connection.responseCode, jsonObject)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * HttpURLConnection throws from inputStream on error codes, so bodies of 4xx and 5xx replies
     * are read from errorStream. An error reply without a body has no errorStream and reads as
     * empty.
     */
    private fun openBody(connection: HttpsURLConnection): BufferedReader = BufferedReader(InputStreamReader(
        if (connection.responseCode in 400..599) connection.errorStream ?: "".byteInputStream() else connection.inputStream))

    /**
     * Reads the body line by line, joined without line breaks. The reader and the connection are
     * closed whether or not the read succeeds.
     */
    private fun readBody(bufferedReader: BufferedReader, connection: HttpsURLConnection): StringBuilder {
        val builder = StringBuilder()
        try {
            // Each line is appended with no separator. A reply arriving as the two lines {"a": and
            // 1} becomes {"a":1}, which still parses. An empty reply leaves the builder empty, and
            // callers turn that into a null JSON object.
            var inputLine: String? = bufferedReader.readLine()
            while (inputLine != null) {
                builder.append(inputLine)
                inputLine = bufferedReader.readLine()
            }
        } finally {
            bufferedReader.close()
            connection.disconnect()
        }
        return builder
    }
}
