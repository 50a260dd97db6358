/*
 * Reads the video path from the same preferences file and key under which the video was saved,
 * starts playback, and silences and loops it once the player is prepared. The button only opens
 * the system live wallpaper chooser with VideoWallpaperService preselected; the user confirms
 * there.
 */
package com.prisanex.auto.mover.lockscreen.VideoWallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.prisanex.auto.mover.lockscreen.R;

/**
 * Plays the downloaded video that AdaptarVideo stored under "uri", muted and looping, and offers
 * it as the live wallpaper.
 */
public class Preview extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        videoView = findViewById(R.id.previewVideo);
        videoView.setVideoPath(getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE).getString("uri", null));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume and looping are set in onPrepared because the VideoView creates its
                // MediaPlayer only when it prepares the file.
                mp.setVolume(0, 0);
                mp.setLooping(true);
            }
        });
        // start may be called before preparation ends; VideoView begins playback once it is
        // prepared.
        videoView.start();

        Button button = findViewById(R.id.btSetVideoWallpaper);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the component extra, this action opens the preview of that one service
                // instead of the full wallpaper list.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(Preview.this, VideoWallpaperService.class));
                startActivity(intent);
            }
        });
    }
}
