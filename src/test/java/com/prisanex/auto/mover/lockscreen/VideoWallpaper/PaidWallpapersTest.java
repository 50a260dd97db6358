/*
 * Covers the paid video and GIF screens opened from the launcher. For a video, the app's
 * DownloadManager request is checked. The system's side is then played out by copying the server's
 * file to the destination and broadcasting completion, which must lead to the preview, the live
 * wallpaper chooser and looping playback in the engine. For GIFs, the tests check a whole
 * download, cleanup when the screen closes early and the failure toast.
 */
package com.prisanex.auto.mover.lockscreen.VideoWallpaper;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prisanex.auto.mover.lockscreen.GifWallpaper.DownloadTask;
import com.prisanex.auto.mover.lockscreen.GifWallpaper.MainActivityGif;
import com.prisanex.auto.mover.lockscreen.Host;
import com.prisanex.auto.mover.lockscreen.LegacyStorageRequest;
import com.prisanex.auto.mover.lockscreen.MainActivity;
import com.prisanex.auto.mover.lockscreen.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Set;

import wallpaperserver.WallpaperServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The LegacyStorageRequest shadow makes setDestinationInExternalPublicDir resolve folders such as
 * DCIM under external storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class PaidWallpapersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Started once for the class, before any screen asks for its lists.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** Opens the screen that Paid's button starts from the launcher. */
    private <T extends android.app.Activity> T openFromPaid(int button, Class<T> screen) {
        // A new launcher for each call. The screen is built with the intent the launcher started,
        // so extras pass through.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(button).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Resolves a path under the folder named by the stub.data property, for example Videos/1.mp4.
     * If the property is unset, new File(null, path) gives a relative path.
     */
    private static File data(String path) {
        return new File(System.getProperty("stub.data"), path);
    }

    @Test
    public void aDownloadedVideoIsPreviewedAndBecomesTheLiveWallpaper() throws Exception {
        ServerVideos videos = openFromPaid(R.id.rlVideo, ServerVideos.class);
        RecyclerView list = videos.findViewById(R.id.RecyclerVideo);
        // The list shows two entries once the server's answer arrives.
        Host.waitFor("the videos", () -> list.getAdapter() != null && list.getChildCount() == 2);

        // The first item's button queues download request 0 for Videos/1.mp4.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setVideo).performClick();
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(0);
        assertEquals(WallpaperServer.fileUrl("Videos", "1.mp4"), shadowOf(request).getUri().toString());
        // Each video goes to the same file name, abc.mp4, which the second download overwrites.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/VideoWallpapers/abc.mp4");
        assertEquals(video.getPath(), shadowOf(request).getDestination().getPath());

        // The system's part: the download lands, then the completion is broadcast.
        Files.copy(data("Videos/1.mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The id 0 matches the first request. The receiver saves the file's path under uri and
        // opens the preview.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(video.getPath(), app.getSharedPreferences("rajawalisharedprefs", 0).getString("uri", null));

        Intent previewIntent = shadowOf(app).getNextStartedActivity();
        Preview preview = Robolectric.buildActivity(Preview.class, previewIntent).setup().get();
        ShadowVideoView player = shadowOf((VideoView) preview.findViewById(R.id.previewVideo));
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        preview.findViewById(R.id.btSetVideoWallpaper).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Registers a 1000 ms clip with no preparation delay for that path, so the shadow player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine)
                Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        // Creating the surface starts the player, and it must loop the downloaded file.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertTrue(engine.mediaPlayer.isPlaying());
        assertTrue(engine.mediaPlayer.isLooping());
        assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(engine.mediaPlayer).getDataSource());

        // The next download's completion opens the preview once, not once for each download so far.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.setVideo).performClick();
        Files.copy(data("Videos/2.mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The second completion uses id 1.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Preview.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An empty queue after one Preview shows that the preview opened exactly once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aGifIsDownloadedWhole() throws Exception {
        MainActivityGif gifs = openFromPaid(R.id.rlGif, MainActivityGif.class);
        // The points counter starts at 100.
        assertEquals("100", ((TextView) gifs.findViewById(R.id.points)).getText().toString());
        RecyclerView list = gifs.findViewById(R.id.RecyclerGif);
        Host.waitFor("the GIFs", () -> list.getAdapter() != null && list.getChildCount() == 2);

        // The second item's GIF downloads off the main thread, so the test waits for its toast.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.setWallpaper).performClick();
        Host.waitFor("the download", () -> ShadowToast.getLatestToast() != null);
        assertEquals("GIF saved to DCIM/Wallpapers", ShadowToast.getTextOfLatestToast());
        File gif = new File(Environment.getExternalStorageDirectory(), "DCIM/Wallpapers/abc.gif");
        // The saved file must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(data("Live Nature/2.gif").toPath()), Files.readAllBytes(gif.toPath()));
    }

    @Test
    public void leavingTheGifScreenBeforeItsListComesClosesTheDialogAndStopsTheQueue() {
        // Threads from earlier tests are taken as the baseline, so only the new screen's queue
        // threads are counted.
        Set<Thread> before = Host.volleyThreadsSince(Collections.<Thread>emptySet());
        ActivityController<MainActivityGif> gifs = Robolectric.buildActivity(MainActivityGif.class).create();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Set<Thread> queue = Host.volleyThreadsSince(before);
        // A Volley queue with the default pool runs one cache dispatcher and four network
        // dispatchers, which makes five threads.
        assertEquals(5, queue.size());
        // The activity is destroyed before its list arrives. Its progress dialog must close and
        // all five threads must end.
        gifs.destroy();
        assertFalse(dialog.isShowing());
        Host.waitForEnd(queue);
    }

    @Test
    public void aGifThatCannotBeHadEndsInTheFailureToast() {
        // Requests a file name with nothing behind it on the server, so the task must end in the
        // failure toast.
        new DownloadTask(Robolectric.setupActivity(MainActivityGif.class)).execute(WallpaperServer.fileUrl("Live Nature", "none.gif"));
        Host.waitFor("the download", () -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
