/*
 * An empty RecyclerView holder that only wraps a given view.
 */
package com.torbeto.easylearning.views.video_downloading.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
