/*
 * Live wallpaper that plays a video on the wallpaper surface, muted and repeating. Each engine
 * creates a MediaPlayer when its surface appears and reads the video location from the
 * "rajawalisharedprefs" preferences. The player is released when the surface goes away.
 */
package com.prisanex.auto.mover.lockscreen.VideoWallpaper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The live wallpaper: plays the video stored under "uri" on the wallpaper's surface, muted and
 * looping.
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            try {
                mediaPlayer.setDataSource(getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE).getString("uri", null));
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
                // prepare() blocks until the source is ready. A source that can't be opened throws
                // IOException, which is only printed; the player stays unstarted, and
                // onSurfaceDestroyed still releases it.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
