/*
 * Wraps a video listing response: a status, a message and a mutable list of video entries.
 */
package com.torbeto.easylearning.views.video_downloading.model

data class OnlineVideoListingResponseModel(
    val message: String,
    val result: MutableList<OnlineVideosListEntity>,
    val status: Int
)
