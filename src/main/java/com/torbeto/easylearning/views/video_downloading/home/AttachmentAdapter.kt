package com.torbeto.easylearning.views.video_downloading.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbeto.easylearning.R
import com.torbeto.easylearning.views.video_downloading.model.OnlineVideosListEntity

/**
 * Lists the classes of a subject; a row shows its download progress while the class downloads.
 * Taps go to onItemClick.
 */
class AttachmentAdapter(
    private val videos: MutableList<OnlineVideosListEntity>,
    private val onItemClick: (OnlineVideosListEntity) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_online_video, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videos[position]
        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = video.content_title
        val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = if (video.isDownloading) View.VISIBLE else View.GONE
        progressBar.progress = video.progress
        holder.itemView.setOnClickListener { onItemClick(video) }
    }

    override fun getItemCount(): Int = videos.size

    // Progress only arrives while the class downloads, so it also marks the class as downloading.
    fun setProgress(video: OnlineVideosListEntity, progress: Int) {
        video.isDownloading = true
        video.progress = progress
        notifyItemChanged(videos.indexOf(video))
    }

    fun setDownloading(video: OnlineVideosListEntity, isDownloading: Boolean) {
        video.isDownloading = isDownloading
        notifyItemChanged(videos.indexOf(video))
    }
}
