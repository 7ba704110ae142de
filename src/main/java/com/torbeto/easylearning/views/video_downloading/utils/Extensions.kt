/*
 * Downloads a URL into a file with Ktor and opens a local file in another app through a content
 * URI. The callback form of downloadFile reports only success or failure. The Flow form emits
 * Progress percentages and ends with Success or Error. openFile gets its intent type from
 * getMimeType, and getGlobalContext reads the Android context registered with Koin.
 */
package com.torbeto.easylearning.views.video_downloading.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.torbeto.easylearning.views.video_downloading.model.DownloadResult

import io.ktor.client.HttpClient
import io.ktor.client.call.call
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.util.cio.writeChannel

import java.io.File

import kotlin.io.extension
import kotlin.io.writeBytes
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.io.copyAndClose

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext

/**
 * Needs Koin to have been started with an Android context, otherwise the lookup fails.
 */
fun getGlobalContext(): Context = GlobalContext.get().koin.rootScope.androidContext()

suspend fun HttpClient.downloadFile(
    file: File,
    url: String,
    callback: suspend (Boolean) -> Unit
) {
    val call = this.call {
        url(url)
        method = HttpMethod.Get
    }
    // On a non-success status the response is closed before false is reported; exceptions from the
    // request or the copy reach the caller, and the callback is then not invoked.
    if (!call.response.status.isSuccess()) {
        call.response.close()
        callback(false)
        return
    }

    val content = call.response.content
    content.copyAndClose(file.writeChannel())
    callback(true)
}

// A failed connection or read ends as an Error, like a refused answer, with its cause.
fun HttpClient.downloadFile(file: File, url: String): Flow<DownloadResult> = flow {

    val call = this@downloadFile.call {
        url(url)
        method = HttpMethod.Get
    }
    val response = call.response

    if (!response.status.isSuccess()) {
        response.close()
        emit(DownloadResult.Error("File not downloaded"))
        return@flow
    }

    // Null when the server sends no length; in that case, as with zero, no Progress is emitted.
    val total = response.contentLength()
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

    var received = 0L
    var chunk: Int

    try {
        file.outputStream().use { output ->
            do {
                // this will read up to buffer.size bytes, but always less or equal
                chunk = response.content.readAvailable(buffer, 0, buffer.size)
                if (chunk > 0) {
                    output.write(buffer, 0, chunk)
                    received += chunk
                }

                // With a total of 2000 and 1500 bytes received, progress is 75; the final empty
                // read repeats the last value.
                if (total != null && total > 0) {
                    val progress = ((received * 100f) / total).roundToInt().coerceAtMost(100)
                    emit(DownloadResult.Progress(progress))
                }
            } while (chunk > 0)
        }
    } finally {
        // Runs even when writing fails, before catch turns the exception into an Error.
        response.close()
    }

    emit(DownloadResult.Success)
}.catch { emit(DownloadResult.Error("File not downloaded", it as? Exception)) }

fun Activity.openFile(file: File) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    // The authority must match a FileProvider declared for this app.
    val uri = FileProvider.getUriForFile(this, "com.torbeto.easylearning.provider", file   )
    val mimeType = getMimeType(file)

    // If the extension has no known MIME type, no activity is started.
    mimeType?.let {
        intent.setDataAndType(uri, it)
        startActivity(intent)
    }

}

fun getMimeType(file: File): String? {
    val extension = file.extension
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}
