/*
 * Sends one POST call to a named server function over OkHttp and turns the reply into a JSON
 * string, or into the path of a file holding it. The constructor fixes the function, params,
 * callback and progress bar. The file and photo setters must be called before execute, because
 * createRequestBody picks the body from them in a fixed order and isMultiPart reads them for the
 * cancel rules. callServer registers the request with NetworkRequestManager, builds the body and
 * headers, runs the call through readResponse and parseResponse, and wraps the JSON in an
 * HTTPResult. canCancel and isCancelled are shared between the calling thread and cancel().
 */
package com.lanbedex.dm.framework.networking

import android.content.Context
import android.os.AsyncTask
import android.os.SystemClock
import android.util.Base64
import android.util.Base64InputStream
import android.util.JsonReader
import android.widget.ProgressBar
import com.lanbedex.dm.core.data.ImageCombiner
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.core.networking.progress.DownloadProgressCallback
import com.lanbedex.dm.core.networking.progress.ProgressEvent
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.data.DMExclusionStrategy
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.json.DocumentsLoader
import com.lanbedex.dm.framework.json.JSONCoordinates
import com.lanbedex.dm.framework.json.JSONDate
import com.lanbedex.dm.framework.json.JSONDateTime
import com.lanbedex.dm.framework.json.JSONReadAttachmentContentsRequest
import com.lanbedex.dm.framework.models.CasePhoto
import com.lanbedex.dm.framework.models.ClientPhoto
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.BootstrapProperties
import com.lanbedex.dm.framework.utils.CipherUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import javax.inject.Inject
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance describes and runs a single server call; params may be a Map of strings, a
 * JSONObject or any object Gson can serialise, and each body builder handles those three shapes
 * separately.
 */
class HTTPUtil @JvmOverloads constructor(
        @JvmField val functionName: String,
        private val params: Any,
        private val context: Context,
        private val serverResponse: ServerResponse?,
        private val progressBar: ProgressBar?,
        private val reportProgress: Boolean = false
) {

    /**
     * The four injected fields are filled by the init block, so they are usable from the end of
     * construction onward.
     */
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var imageUtil: BaseImageUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var okHttpClient: OkHttpClient

    /**
     * Volatile because the worker thread reads it while streaming the response and the caller may
     * replace or inspect it from another thread; null means the call ran synchronously.
     */
    @Volatile
    var httpAsyncTask: HTTPAsyncTask? = null
        private set

    /**
     * True while cancel() may still stop the request; callServer and onDataUploadReady move it
     * through its phases.
     */
    private var canCancel = true
    private var isCancelled = false
    /**
     * Holds the serialised JSON params only when the standard JSON body is used; otherwise it
     * stays empty in the error messages that quote it.
     */
    private var paramsString = ""
    private var mediaFiles: List<MediaFile> = emptyList()
    /**
     * Temporary plaintext copies made for upload; readResponse deletes them once the call has been
     * answered or has failed.
     */
    private val decryptedFiles = mutableListOf<File>()
    /**
     * When true, each multipart body gets a "noOfFiles" form field with the count of the list
     * being sent.
     */
    private var sendNoOfFiles = true

    /**
     * Used by parseResponse only after its named-function branches, so it has no effect for
     * readDocumentContents_p, readAttachmentContents_p, getDocuments_p or when reportProgress is
     * set.
     */
    var saveResponseToFile = false

    /**
     * Copied into canCancel just before the response is read, so cancel() keeps working while
     * waiting for and reading the reply only when this is true.
     */
    var canCancelWhenReadingResponse = false

    companion object {
        private val bootstrapProperties = BootstrapProperties.getInstance()
        private const val TAG = "HTTPUtil"
        /**
         * Any status code from this value up is treated as an error reply.
         */
        private const val ERROR_RESPONSE_CODE_START = 400
        private const val BUFFER_SIZE = 8192
        /**
         * Read once when the class is loaded, so a later change to the bootstrap setting does not
         * affect existing or new instances.
         */
        private val GZIP_ENABLED = bootstrapProperties.isGzipEnabled

        private const val ROUTE_ID_COOKIE_NAME = "routeID"
        private const val SET_COOKIE_HEADER = "Set-cookie"
        private const val COOKIE_HEADER = "Cookie"

        /**
         * Key of the JSON object returned when the response is written to a file; callers read the
         * path back under this key.
         */
        const val RESPONSE_FILE_PATH = "filePath"
    }

    init {
        // Must run before any injected field is used; doing it in init guarantees that for every
        // method.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    fun setMediaFiles(mediaFiles: List<MediaFile>) {
        this.mediaFiles = mediaFiles
    }

    private var uploadableFiles: List<UploadableFile> = emptyList()

    fun setUploadableFiles(uploadableFiles: List<UploadableFile>) {
        this.uploadableFiles = uploadableFiles
    }

    fun setSendNoOfFiles(sendNoOfFiles: Boolean) {
        this.sendNoOfFiles = sendNoOfFiles
    }

    private var casePhoto: CasePhoto? = null

    fun setCasePhoto(casePhoto: CasePhoto?) {
        this.casePhoto = casePhoto
    }

    private var clientPhoto: ClientPhoto? = null

    fun setCaseMemberPhoto(clientPhoto: ClientPhoto?) {
        this.clientPhoto = clientPhoto
    }

    /**
     * The server base URL and the function name are joined with no separator, so the base URL must
     * already end with the separator the server expects.
     */
    private val functionURL: String
        get() = BootstrapProperties.getInstance().serverUrl + functionName

    private fun addHeader(key: String?, value: String?, requestBuilder: Request.Builder) {
        // A null or empty key or value skips the header, so a missing route cookie or session ID
        // leaves that header out instead of sending it blank.
        if (TextValidator.isNotNullOrEmpty(key) && TextValidator.isNotNullOrEmpty(value)) {
            requestBuilder.addHeader(key!!, value!!)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    private fun createStandardResponseBody(): RequestBody {
        // The string is kept for error messages; a Map is copied entry by entry into a JSONObject,
        // so {"id": "5"} becomes the text {"id":"5"}.
        paramsString = when (params) {
            is Map<*, *> -> {
                val jsonObj = JSONObject()
                (params as Map<String, String>).entries.forEach { (k, v) ->
                    jsonObj.put(k, v)
                }
                jsonObj.toString()
            }
            is JSONObject -> params.toString()
            else -> gson.toJson(params)
        }

        val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
        return paramsString.toRequestBody(MEDIA_TYPE_JSON)
    }

    @Suppress("UNCHECKED_CAST")
    private fun addParamsToMultipart(multipartBodyBuilder: MultipartBody.Builder) {
        // Every shape becomes one text form field per top-level key, so the server receives the
        // same params whether the body is JSON or multipart.
        when (params) {
            is Map<*, *> -> {
                (params as Map<String, String>).entries.forEach { (k, v) ->
                    multipartBodyBuilder.addFormDataPart(k, v)
                }
            }
            is JSONObject -> {
                // A value that cannot be read is logged and skipped, so the remaining keys are
                // still sent.
                val keys = params.keys()
                keys.forEach {
                    try {
                        val value = params.get(it).toString()
                        multipartBodyBuilder.addFormDataPart(it, value)
                    } catch (e: JSONException) {
                        LogUtil.error(TAG, "Error parsing JSON params", e)
                    }
                }
            }
            else -> {
                // Params must serialise to a JSON object here, because asJsonObject throws for
                // arrays and primitives.
                val jsonObject: JsonObject = gson.toJsonTree(params).asJsonObject
                jsonObject.entrySet().forEach { (k, jsonElement) ->
                    val value = when {
                        // Nested arrays and objects are sent as their JSON text and primitives as
                        // plain strings, so fields id 5 and tags ["a","b"] become parts "5" and
                        // ["a","b"].
                        jsonElement.isJsonArray -> jsonElement.asJsonArray.toString()
                        jsonElement.isJsonObject -> jsonElement.asJsonObject.toString()
                        else -> jsonElement.asString
                    }
                    multipartBodyBuilder.addFormDataPart(k, value)
                }
            }
        }
    }

    private fun deleteDecryptedFiles() {
        // deleteQuietly ignores missing files and failures, so this can run on any path without
        // masking the original error.
        decryptedFiles.forEach { FileUtils.deleteQuietly(it) }
    }

    /**
     * Reads in the response from the server.
     *
     * @param okHttpCall the newly created OKHttp call
     * @return the JSON-formatted string response
     */
    private fun readResponse(
            okHttpCall: Call
    ): String? {

        var parsedResponse: String? = null
        var serverException: ServerException? = null

        // The finally block runs even when execute throws, so the request never stays registered
        // and no decrypted upload copy is left behind after a network failure.
        val response: Response = try {
            okHttpCall.execute()
        } finally {
            // the request has been answered or has failed, so it is no longer tracked
            NetworkRequestManager.getInstance().removeNetworkRequest(this)

            // delete the decrypted files
            deleteDecryptedFiles()
        }

        val responseCode = response.code
        try {
            val responseBody: ResponseBody? = response.body
            // Codes of 400 or more, or a reply without a body, take the error path and produce a
            // ServerException carrying the code.
            if (responseCode >= ERROR_RESPONSE_CODE_START || responseBody == null) {
                // A cancelled call that ends in an error is reported as a RuntimeException; it is
                // not an IOException, so it passes the catch below and only the finally runs.
                if (isCancelled) {
                    LogUtil.debug(TAG, "$functionName cancelled.")
                    throw RuntimeException("Cancelling $functionName")
                }
                LogUtil.error(TAG, "An error occurred calling server function $functionName, response code: $responseCode")
                LogUtil.error(TAG, "Error response message: '" + response.message + "'.")

                var serverExceptionMessage: String? = null
                var stream: InputStream? = responseBody!!.byteStream()
                if (stream != null) {
                    try {

                        // The error body is decompressed by the same rule as a normal reply, so it
                        // can be logged as readable text.
                        if (isGzipResponse(response)) {
                            stream = GZIPInputStream(stream)
                        }
                        serverExceptionMessage = IOUtils.toString(stream, StandardCharsets.UTF_8)
                        LogUtil.error(TAG, "Error stream: \n" + serverExceptionMessage)
                    } catch (e: IOException) {
                        LogUtil.error(TAG, "Exception reading error stream.", e)
                    } finally {
                        IOUtils.closeQuietly(stream)
                    }
                }
                serverException = ServerException("Error occurred calling server function $functionName.", responseCode)
                // The server's error text is attached as the cause, so callers can see it without
                // reading the log.
                if (!TextValidator.isNullOrEmpty(serverExceptionMessage)) {
                    serverException.initCause(Throwable(serverExceptionMessage))
                }
            } else {
                // The expected download size comes from the custom Transfer-Size header; a missing
                // header makes parseLong throw NumberFormatException, which leaves the size at 0.
                val contentLengthHeader = response.header("Transfer-Size")
                var contentSize = 0L
                try {
                    contentSize = java.lang.Long.parseLong(contentLengthHeader)
                } catch (ignored: NumberFormatException) {
                }
                parsedResponse = parseResponse(response, contentSize)
            }
        } catch (ioException: IOException) {
            // A failure while reading the body becomes a ServerException with the same status code
            // and the params text, so callers handle one exception type.
            val errorMessage = "Error reading response for server request $functionName with params\n$paramsString"
            val exception = IOException(errorMessage, ioException)
            serverException = ServerException(errorMessage, responseCode)
            serverException.initCause(exception)
        } finally {
            IOUtils.closeQuietly(null as InputStream?)
            response.close()
        }

        // Thrown only after the finally has closed the response, so the connection is released
        // before the caller sees the error.
        if (serverException != null) {
            throw serverException
        }

        //if the response contains a routeID cookie store it in the sharedPreferences
        val setCookieHeader: String? = response.header(SET_COOKIE_HEADER)
        if (!TextValidator.isNullOrEmpty(setCookieHeader)) {
            if (setCookieHeader!!.contains(ROUTE_ID_COOKIE_NAME)) {
                LogUtil.debug(TAG, "Set-cookie response '" + setCookieHeader + "' for request " + functionName)
                val cookieStart = setCookieHeader.indexOf(ROUTE_ID_COOKIE_NAME)
                // The cookie runs from its name to the next semicolon or the end of the header;
                // for routeID=n2; Path=/ the start is 0, the semicolon is at 10 and routeID=n2 is
                // stored.
                val cookieEnd = if (setCookieHeader.indexOf(";", cookieStart) != -1) setCookieHeader.indexOf(";", cookieStart) else setCookieHeader.length
                val routeIDCookie = setCookieHeader.substring(cookieStart, cookieEnd)
                LogUtil.debug(TAG, "Storing routeID cookie: '$routeIDCookie'")
                // createRequest sends this value back as the Cookie header on later calls, keeping
                // them on the same route.
                sharedPreferences.routeIDCookie = routeIDCookie
            }
        }
        return parsedResponse
    }


    /**
     * Executes the server function, either synchronously or asynchronously depending on the argued [HTTPExecutionMode].
     *
     * @param httpExecutionMode whether the call is synchronous or asynchronous.
     * @return this instance of HTTPUtil to allow method chaining.
     */
    fun execute(httpExecutionMode: HTTPExecutionMode): HTTPUtil {
        // Asynchronous calls hand this instance to an HTTPAsyncTask on the shared thread pool;
        // synchronous calls run on the caller's thread and return only after the callback has run.
        when (httpExecutionMode) {
            HTTPExecutionMode.ASYNCHRONOUS -> {
                httpAsyncTask = HTTPAsyncTask(this, serverResponse, progressBar, context)
                httpAsyncTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            HTTPExecutionMode.SYNCHRONOUS -> executeSynchronous()
        }
        return this
    }

    /**
     * True when execute was not called asynchronously; it is also true before execute has been
     * called at all.
     */
    val isSyncRequest: Boolean
        get() = httpAsyncTask == null

    /**
     * Calls the server synchronously and passes the result on to the [ServerResponse], unless the request
     * has been cancelled.
     */
    private fun executeSynchronous(): HTTPResult {
        // A null result is replaced with one built from null JSON and false, so the callback
        // always receives an object.
        val httpResult: HTTPResult = makeSynchronousHttpCall() ?: HTTPResult(null, false, "", null)
        serverResponse?.let {
            // A request cancelled before the reply arrived does not notify the callback, so UI
            // code is not driven by a call the user abandoned.
            if (!isCancelled) {
                try {
                    serverResponse.onServerResponse(httpResult)
                } catch (e: Exception) {
                    // Callback failures are rethrown unchecked, so they reach the caller of
                    // execute.
                    throw RuntimeException(e)
                }
            }
        }
        return httpResult
    }

    /**
     * Calls this HTTPUtil instance's server function synchronously and returns an `HTTPResult` to the caller.
     *
     * @return an `HTTPResult` indicating the success or failure of the call as well as any additional information included in the response
     */
    private fun makeSynchronousHttpCall(): HTTPResult? {
        LogUtil.debug(TAG, "Synchronously calling server function: $functionName")
        try {
            return callServer()
        } catch (e: Exception) {
            // Every failure is wrapped with the function name and params text, so a synchronous
            // call fails with one RuntimeException type.
            throw RuntimeException("An exception occurred calling server function $functionName with params \n$paramsString", e)
        }
    }

    /**
     * Makes the call to the server which takes place either synchronously or asynchronously, either
     * on the Main thread or a separate net thread, and returns an `HTTPResult` to the caller.
     *
     * @return an `HTTPResult` indicating the success or failure of the call as well as any additional information included in the response
     */
    @Throws(Exception::class)
    fun callServer(): HTTPResult {
        // A positive delay from the bootstrap properties holds the call back for that many seconds
        // before anything is sent.
        val delay = BootstrapProperties.getInstance().serverDelayInSeconds

        if (delay > 0) {
            SystemClock.sleep(TimeUnit.SECONDS.toMillis(delay.toLong()))
        }
        // multi part uploads cannot be cancelled once read by the server user can only cancel after the request has been read
        canCancel = isMultiPart || canCancelWhenReadingResponse
        // Registration makes the request visible to NetworkRequestManager; readResponse removes it
        // again whatever the outcome.
        NetworkRequestManager.getInstance().addNetworkRequest(this)

        val startTime = System.currentTimeMillis()
        // The body must be built before onDataUploadReady, because the multipart builders decrypt
        // and read files during this step.
        val requestBody: RequestBody = createRequestBody()
        // After this point cancel() refuses, and a cancel made earlier makes verifyActive throw
        // before any request is created.
        onDataUploadReady()
        val request: Request = createRequest(requestBody)

        var call: Call = okHttpClient.newCall(request)

        // The cancel window reopens only when canCancelWhenReadingResponse is set.
        canCancel = canCancelWhenReadingResponse
        val jsonString: String? = readResponse(call)
        LogUtil.debug(TAG, "Response received in " + (System.currentTimeMillis() - startTime) + "ms.")

        // An empty body, or the literal text null, yields a result built with null JSON and false
        // instead of a parse error.
        if (jsonString.isNullOrEmpty() || jsonString == "null") {
            return HTTPResult(null, false, "", null)
        }

        // Replies must be a JSON object here; a JSON array or other text makes the JSONObject
        // constructor throw JSONException.
        val json = JSONObject(jsonString)
        return HTTPResult(json, true, "", null)
    }


    @Throws(IOException::class)
    private fun readInputStreamWithProgressUpdates(inputStream: InputStream, downloadSize: Long): String? {
        try {
            val stringBuffer = ByteArrayOutputStream()
            val bufferSize = 8 * 1024

            val buffer = ByteArray(bufferSize)
            // Progress events carry the running total, not the chunk size; a 20000-byte body read
            // in full 8192-byte chunks reports 8192, 16384 and 20000.
            var read = inputStream.read(buffer)
            var totalRead = 0L

            while (read != -1) {
                // Checked before each write, so a cancelled async task stops reading at the next
                // chunk boundary.
                if (httpAsyncTask?.isCancelled == true) {
                    break
                }
                stringBuffer.write(buffer, 0, read)

                totalRead += read
                // downloadSize is 0 when the Transfer-Size header was missing, so listeners then
                // get totals against a size of 0.
                invokeProgressEvent(totalRead, downloadSize)

                read = inputStream.read(buffer)
            }

            // If the task was cancelled, return null
            return if (httpAsyncTask?.isCancelled == true) {
                null
            } else stringBuffer.toString(StandardCharsets.UTF_8.name())
        } catch (e: IOException) {
            LogUtil.error(TAG, e)
            throw e
        }

    }


     /**
      * Volatile because it can be set from the UI thread while the worker thread reads it for each
      * chunk.
      */
     @Volatile
     private var downloadProgressCallback: DownloadProgressCallback? = null
     fun setOnProgressListener(downloadProgressCallback: DownloadProgressCallback?) {
         this.downloadProgressCallback = downloadProgressCallback
     }
     private fun invokeProgressEvent(progress: Long, downloadSize: Long) {
        downloadProgressCallback?.onProgressEvent(ProgressEvent(downloadSize, progress))
     }

    private fun isGzipResponse(response: Response): Boolean {
        // Checks the header this class added to the request, not the reply; OkHttp only unzips
        // replies on its own when it added Accept-Encoding itself, so this class unzips them by
        // hand.
        return GZIP_ENABLED && (response.request.header("Accept-Encoding") == "gzip")
    }


    private fun hasMediaFiles(): Boolean {
        return mediaFiles.isNotEmpty()
    }

    private fun hasUploadableFiles(): Boolean {
        return uploadableFiles.isNotEmpty()
    }

    /**
     * Lists the same inputs createRequestBody checks before it falls back to JSON; callServer uses
     * it to decide whether cancel() may act while the body is built.
     */
    private val isMultiPart: Boolean
        get() = hasUploadableFiles() ||
                hasMediaFiles() ||
                hasFormFiles() ||
                casePhoto != null ||
                clientPhoto != null

    /**
     * Built once per instance; JSONDate and JSONDateTime use their own adapters, and
     * DMExclusionStrategy decides which fields are left out of the params.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(JSONDate::class.java, JSONDate.ADAPTER)
                .registerTypeAdapter(JSONDateTime::class.java, JSONDateTime.ADAPTER)
                .setExclusionStrategies(DMExclusionStrategy())
                .create()
    }

    private fun createRequest(
            requestBody: RequestBody
    ): Request {
        val builder = Request.Builder()
        if(downloadProgressCallback!=null) {
            // The progress callback becomes the request tag, so code holding the request can
            // retrieve it.
            builder.tag(downloadProgressCallback)
        }

        addHeader(COOKIE_HEADER, sharedPreferences.routeIDCookie, builder)
        addHeader("sid", sharedPreferences.sessionID, builder)
        if (GZIP_ENABLED) {
            addHeader("Accept-Encoding", "gzip", builder)
        }

        // Asks the server to close the connection after this exchange.
        addHeader("Connection", "close", builder)
        return builder.post(requestBody).url(functionURL).build()
    }

    private fun createRequestBody(): RequestBody {
        // Only the first matching kind is sent: media files win over form files, then the case
        // photo, the client photo and uploadable files, and the JSON body is used only when none
        // is set.
        when {
            hasMediaFiles() -> {
                return createMediaFileRequestBody()
            }
            hasFormFiles() -> {
                return createFormFileRequestBody()
            }
            casePhoto != null -> {
                return addPhotoDataToMultipartBuilder(
                        casePhoto!!.photo,
                        casePhoto!!.thumbnail,
                        casePhoto!!.coordinates,
                        casePhoto!!.dateTime
                )
            }
            clientPhoto != null -> {
                return addPhotoDataToMultipartBuilder(
                        clientPhoto!!.photo,
                        clientPhoto!!.thumbnail,
                        clientPhoto!!.coordinates,
                        clientPhoto!!.dateTime
                )
            }
            hasUploadableFiles() -> {
                return createUploadableFilesRequestBody()
            }
            else -> try {
                return createStandardResponseBody()
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }

        }
    }

    private fun createFormFileRequestBody(): MultipartBody {
        val multipartBodyBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        // Skipped entries keep their index, so for [a.txt, a directory, b.txt] the parts are file0
        // and file2 while noOfFiles reports 3.
        formFiles.forEachIndexed { index, file ->

            if (BaseFileCacheUtil.isNoMediaFile(file) || file.isDirectory) return@forEachIndexed

            val fileName = file.name
            // The whole file is read into memory before the part is added.
            val fileContent = FileUtils.readFileToByteArray(file)
            multipartBodyBuilder.addFormDataPart(
                "file$index",
                fileName,
                fileContent.toRequestBody(
                    "application/octet-stream".toMediaTypeOrNull(), 0, fileContent.size
                )
            )
        }

        if (sendNoOfFiles) {
            multipartBodyBuilder.addFormDataPart("noOfFiles", formFiles.size.toString())
        }
        addParamsToMultipart(multipartBodyBuilder)

        return multipartBodyBuilder.build()
    }

    private fun createMediaFileRequestBody(): MultipartBody {
        val multipartBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        val cipherUtil = CipherUtil.getInstance()
        // A single file uses the keys file and thumbnail; two or more use file0, thumbnail0, file1
        // and so on.
        val hasIndexedFiles = mediaFiles.size > 1
        mediaFiles.forEachIndexed { i, mediaFile ->
            val mediaType = when (mediaFile.type) {
                MediaFile.AttachmentType.AUDIO -> "audio/mp4"
                MediaFile.AttachmentType.VIDEO -> "video/mp4"
                else -> "image/jpeg"
            }

            val fileKey = if (hasIndexedFiles) "file$i" else "file"
            val thumbKey = if (hasIndexedFiles) "thumbnail$i" else "thumbnail"
            // Names are URL-encoded, so my photo.jpg is sent as my+photo.jpg; an empty name falls
            // back to the form key.
            val fileName = if (mediaFile.name.isNotEmpty()) URLEncoder.encode(mediaFile.name, "UTF8") else fileKey

            val file = File(mediaFile.fileURI)
            // The stored file is encrypted, so a plaintext copy is written to a temporary internal
            // file and tracked in decryptedFiles for deletion after the call.
            val tmpFile = fileCacheUtil.saveInternalFile("decrypt", fileCacheUtil.generateFileName(), null, true)

            cipherUtil.decryptFile(file.absolutePath, tmpFile.absolutePath, null)
            decryptedFiles.add(tmpFile)
            multipartBodyBuilder.addFormDataPart(fileKey, fileName, tmpFile.asRequestBody(mediaType.toMediaTypeOrNull()),)


            if (mediaFile.thumbnailURI != null) {
                val thumbFile = fileCacheUtil.getInternalFile(mediaFile.thumbnailURI, true)
                val decryptedThumbnailBytes = cipherUtil.decryptFile(thumbFile.absolutePath, context)

                // A thumbnail that cannot be decrypted is left out without failing the upload; it
                // reuses the main file's name.
                decryptedThumbnailBytes?.let {
                    multipartBodyBuilder.addFormDataPart(
                        thumbKey,
                        fileName,
                        it.toRequestBody(
                            "image/jpeg".toMediaTypeOrNull(), 0, it.size
                        )
                    )
                }
            }
        }

        if (sendNoOfFiles) {
            multipartBodyBuilder.addFormDataPart("noOfFiles", mediaFiles.size.toString())
        }
        addParamsToMultipart(multipartBodyBuilder)

        return multipartBodyBuilder.build()
    }


    /**
     * If the data was uploaded to the server, the user can no longer cancel the request since it has an effect on the server
     */
    @Synchronized
    private fun onDataUploadReady() {
        // Synchronized with cancel(), so a cancel either lands first and makes verifyActive throw
        // here, or lands after and is refused.
        canCancel = false
        verifyActive()
    }

    /**
     * Verifies that the current request has not been cancelled by the user before making the request itself or
     * triggering UI updates based on the result.
     */
    private fun verifyActive() {
        if (isCancelled) {
            LogUtil.error(TAG, "Error. Cancelling $functionName")
            throw RuntimeException("Network request $functionName cancelled.")
        }
    }

    private fun addPhotoDataToMultipartBuilder(
        photo: ByteArray,
        thumbnail: ByteArray,
        coordinates: JSONCoordinates?,
        dateTime: Date?

    ): RequestBody {
        val multipartBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        try {
            // Both images go as JPEG parts named photo and thumbnail; dateTime is sent as a UTC
            // string and coordinates as their JSON text, each only when present.
            addImageRequest(multipartBodyBuilder, photo, "photo", "photo")
            addImageRequest(multipartBodyBuilder, thumbnail, "thumbnail", "thumbnail")


            if (dateTime != null) {
                val dateTimeString: String = DateUtil.getUTCDateTimeString(dateTime)
                multipartBodyBuilder.addFormDataPart("dateTime", dateTimeString)
            }

            if(coordinates!=null) {
                val coordinatesJson: String = coordinates.toJSONString()
                multipartBodyBuilder.addFormDataPart("coordinates", coordinatesJson)
            }

            addParamsToMultipart(multipartBodyBuilder)

            // A cancel seen here throws inside the try; the catch below logs it and the body is
            // still built, and callServer's own onDataUploadReady then throws again.
            onDataUploadReady()
        } catch (e: Exception) {
            LogUtil.error(TAG, e)
        }
        return multipartBodyBuilder.build()
    }

    private fun addImageRequest(multipartBodyBuilder: MultipartBody.Builder, data: ByteArray, formKey: String, fileName: String) {
        multipartBodyBuilder.addFormDataPart(formKey, fileName, data.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, data.size))
    }

    private fun createUploadableFilesRequestBody(): RequestBody {
        val multipartBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)

        try {
            uploadableFiles.forEach {
                // A URI without a path becomes an empty path here.
                val file = File(it.getUri().getPath()?:"")
                val tmpFile = fileCacheUtil.saveInternalFile("decrypt", fileCacheUtil.generateFileName(), null, true)
                // The copy is tracked before it is written, so a failure while decrypting still
                // gets it deleted.
                decryptedFiles.add(tmpFile)
                if (it.isEncrypted()) {
                    CipherUtil.getInstance().decryptFile(file.absolutePath, tmpFile.absolutePath, null)
                } else {
                    // Unencrypted files are also copied, so every part reads from a temporary copy
                    // that is deleted after the call.
                    FileUtils.copyFile(file, tmpFile)
                }
                val mediaType: String = it.getMimeType()
                val requestBody: RequestBody = tmpFile.asRequestBody(mediaType.toMediaTypeOrNull())
                multipartBodyBuilder.addFormDataPart(it.name, it.fileName, requestBody)
            }

            if (sendNoOfFiles) {
                multipartBodyBuilder.addFormDataPart("noOfFiles", uploadableFiles.size.toString())
            }
            addParamsToMultipart(multipartBodyBuilder)
            onDataUploadReady()
        } catch (e: Exception) {
            LogUtil.error(TAG, e)
            // An error here happens before readResponse, whose cleanup would otherwise unregister
            // the request and delete the copies, so both are done here before rethrowing.
            NetworkRequestManager.getInstance().removeNetworkRequest(this)
            deleteDecryptedFiles()
            throw e
        }

        return multipartBodyBuilder.build()
    }

    @Throws(IOException::class, JSONException::class)
    private fun parseResponse(
        okHttpResponse: Response,
        downloadSize: Long
    ): String? {

        val responseBody: ResponseBody = okHttpResponse.body ?: return null
        val inputStream = responseBody.byteStream()
        var inputStreamFinal: InputStream? = null

        // Wraps the body in a GZIP decoder only when this instance asked for gzip.
        if (isGzipResponse(okHttpResponse)) {
            inputStreamFinal = GZIPInputStream(inputStream)
        } else {
            inputStreamFinal = inputStream
        }

        // The branches are tried in order: progress reading, attachment contents, documents, save
        // to file, then plain text.
        return when {
            "readDocumentContents_p" == functionName || reportProgress ->
                readInputStreamWithProgressUpdates(inputStreamFinal, downloadSize)

            "readAttachmentContents_p" == functionName -> {
                val json = JSONObject()
                val jsonReader = JsonReader(InputStreamReader(inputStreamFinal))

                // Streams the reply so the large base64 fields are handed over one at a time
                // instead of parsing the whole JSON object into memory.
                jsonReader.beginObject()
                var file: File? = null
                var annotations: File? = null

                while (jsonReader.hasNext()) {
                    when (jsonReader.nextName()) {
                        "binaryData" -> {
                            val fileContent = jsonReader.nextString()
                            file = fileCacheUtil.saveInternalFile(null, fileCacheUtil.generateFileName(), null, true)
                            val reader = IOUtils.toInputStream(fileContent)
                            // Each base64 field is decoded while being encrypted straight into a
                            // new internal file, so no plaintext copy reaches disk.
                            val base64InputStream = Base64InputStream(reader, Base64.DEFAULT)

                            CipherUtil.getInstance().encryptInputStream(base64InputStream, file.absolutePath, context)
                            json.put("data", file.absolutePath)
                        }
                        "annotationsData" -> {
                            val annotationsString = jsonReader.nextString()
                            annotations = fileCacheUtil.saveInternalFile(null, fileCacheUtil.generateFileName(), null, true)
                            val inputReader = IOUtils.toInputStream(annotationsString)
                            val encodedInputStream = Base64InputStream(inputReader, Base64.DEFAULT)
                            CipherUtil.getInstance().encryptInputStream(encodedInputStream, annotations.absolutePath, context)
                            json.put("annotation", annotations.absolutePath)
                        }
                        else -> jsonReader.skipValue()
                    }
                }

                // The combined image is only made when both the file and the annotations were
                // present and both decrypt to bytes.
                if (file != null && annotations != null) {
                    val cipherUtil = CipherUtil.getInstance()
                    val decryptedFileBytes = cipherUtil.decryptFile(file.path, context)
                    val decryptedAnnotationBytes = cipherUtil.decryptFile(annotations.path, context)

                    if (decryptedAnnotationBytes != null && decryptedFileBytes != null) {
                        val annotationImage = BaseImageUtil.getBitmapFromBytes(decryptedAnnotationBytes)
                        val img = BaseImageUtil.getBitmapFromBytes(decryptedFileBytes)
                        // The annotation image's width and height are passed as the size for the
                        // combined bitmap.
                        val combined = ImageCombiner.getCombinedBitmaps(
                            img,
                            annotationImage,
                            annotationImage.width,
                            annotationImage.height
                        )

                        val combinedByteArray = BaseImageUtil.getByteArrayFromBitmap(combined)
                        // The combined bitmap is encrypted before it is saved, like the two source
                        // files.
                        val finalFile = fileCacheUtil.saveInternalFile(CipherUtil.getInstance().encryptBytes(combinedByteArray, context))
                        json.put("combined", finalFile.absolutePath)
                    }
                }

                // The attachment header ID from the request is echoed back as sorID, so the caller
                // can match the reply to its request.
                if (params is JSONReadAttachmentContentsRequest) {
                    json.put("sorID", (params as JSONReadAttachmentContentsRequest).attachmentHeaderID)
                }

                // The result holds file paths, not content: data, annotation, combined and sorID,
                // each only when it was produced.
                json.toString()
            }
            "getDocuments_p" == functionName ->
                DocumentsLoader.parseDocumentStream(context, fileCacheUtil, inputStreamFinal)
            saveResponseToFile -> saveResponseToFile(inputStreamFinal)
            else -> {
                // lines are joined without separators
                val stringBuilder = StringBuilder()
                inputStreamFinal.bufferedReader().use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = reader.readLine()
                    }
                }
                stringBuilder.toString()
            }
        }
    }

    @Throws(IOException::class)
    private fun saveResponseToFile(inputStream: InputStream?): String {
        // Writes the raw, already decompressed reply to a new internal file in 4 KB chunks.
        val file: File = fileCacheUtil.saveInternalFile(null, null, null, false)
        val out: OutputStream = FileOutputStream(file)
        val buf = ByteArray(4 * 1024)
        var len: Int
        try {
            while ((inputStream!!.read(buf).also { len = it }) != -1) {
                out.write(buf, 0, len)
            }
            out.flush()
        } finally {
            out.close()
        }
        val json = JSONObject()
        json.put(RESPONSE_FILE_PATH, file.absolutePath)
        // Returns {"filePath": path}, so callServer can still wrap the outcome as a JSONObject.
        return json.toString()
    }

    private var formFiles: List<File> = emptyList()

    fun setFormFiles(formFiles: List<File>) {
        this.formFiles = formFiles
    }

    private fun hasFormFiles(): Boolean {
        return formFiles.isNotEmpty()
    }


    /**
     * Cancels the current request, if the request associated to that function has been sent to the server already the request cannot be cancelled
     * @return [Boolean] indicating whether the request has been cancelled
     */
    @Synchronized
    fun cancel(): Boolean {
        // Acts only inside an open window; cancel(true) also asks the async task to interrupt its
        // thread.
        if (canCancel) {
            isCancelled = true
            httpAsyncTask?.cancel(true)
        }
        // Returns the window state, so false means the request has gone past the point where it
        // could be stopped.
        return canCancel
    }
}
