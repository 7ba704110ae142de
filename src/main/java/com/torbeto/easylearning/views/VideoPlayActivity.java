/*
 * Reads the title and the file path from the starting Intent's extras and shows the title. It then
 * attaches a MediaController for playback controls and starts playing at once.
 */
package com.torbeto.easylearning.views;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.config.ApplicationConstants;

/**
 * Plays the downloaded class given by the videoPath extra, titled by videoName
 */
public class VideoPlayActivity extends AppCompatActivity implements ApplicationConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(getIntent().getStringExtra(VIDEO_NAME));
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // The path is used without a check, so the starting Intent must carry the VIDEO_PATH extra
        // for anything to play.
        videoView.setVideoPath(getIntent().getStringExtra(VIDEO_PATH));
        videoView.start();
    }
}
