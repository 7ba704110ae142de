/*
 * Shows each Result's subject name in a row_subjects row. Taps go to an optional
 * OnItemClickListener that can be set after the adapter is built, and the subject and position for
 * each tap are taken from the most recent bind of that row.
 */
package com.torbeto.easylearning.views.video_downloading.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbeto.easylearning.R
import com.torbeto.easylearning.views.video_downloading.model.Result

class SubjectsAdapter(private val context: Context,
                      private val subjects: List<Result>) : RecyclerView.Adapter<SubjectsAdapter.MyViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val categoryNameTextView: TextView = itemView.findViewById(R.id.categoryNameTextView)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_subjects, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val subject = subjects[position]
        holder.categoryNameTextView.text = subject.subject
        holder.itemView.setOnClickListener {
            // Taps are ignored until a listener has been set.
            if (onItemClickListener != null) onItemClickListener!!.onItemClick(subject, position)
        }
    }

    override fun getItemCount(): Int {
        return subjects.size
    }

    interface OnItemClickListener {
        fun onItemClick(subject: Result, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
