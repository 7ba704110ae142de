/*
 * Wraps a subjects response: a status, a message and a mutable list of Result entries.
 */
package com.torbeto.easylearning.views.video_downloading.model

data class SubjectsResponseModel(
    val message: String,
    val result: MutableList<Result>,
    val status: Int
)
