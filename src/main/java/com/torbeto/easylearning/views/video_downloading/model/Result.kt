/*
 * One subject entry as listed by SubjectsResponseModel, linked to a stream through stream_id.
 */
package com.torbeto.easylearning.views.video_downloading.model

data class Result(
    val created_at: String,
    val stream_id: Int,
    val subject: String,
    val subject_id: Int,
    val updated_at: String
)
