/*
 * Describes one online video and works out where its download is saved on the device.
 */
package com.torbeto.easylearning.views.video_downloading.model

import android.net.Uri
import android.os.Environment
import com.torbeto.easylearning.views.video_downloading.utils.getGlobalContext
import java.io.File

data class OnlineVideosListEntity(
    val content_desc: String,
    val content_id: Int,
    val content_title: String,
    val created_at: String,
    val status: Int,
    val updated_at: String,
    val video_path: String
){
    /**
     * Declared in the body, so this field and progress are left out of equals, hashCode and copy.
     */
    var isDownloading = false
    var progress = 0
    val uriFile: Uri get() = Uri.fromFile(file)
    /**
     * Rebuilt on each access inside the app's external Downloads folder, so a title "Unit 1/Intro"
     * maps to "Unit 1_Intro.mp4"; titles that clean up to the same name share one file.
     */
    val file get() = File(getGlobalContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"${fileBaseName()}.mp4")

    private fun fileBaseName(): String = content_title.replace('/', '_').replace(File.separatorChar, '_')
}
