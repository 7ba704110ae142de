/*
 * Holds a download's state: finished, failed with a message and optional cause, or an integer
 * progress value.
 */
package com.torbeto.easylearning.views.video_downloading.model

sealed class DownloadResult {
    object Success : DownloadResult()
    data class Error(val message: String, val cause: Exception? = null) : DownloadResult()
    data class Progress(val progress: Int) : DownloadResult()
}
