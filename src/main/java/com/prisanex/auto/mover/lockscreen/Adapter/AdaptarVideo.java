/*
 * Shows a list of video sources as silent, looping previews and turns a tapped row's source into
 * the current video wallpaper. Binding a row starts its VideoView, and a tap on the row reveals a
 * button that calls deleteAndDownload(). That method shows progressDialog, removes the previous
 * abc.mp4 and has download() queue the URL with DownloadManager and register downloadReceiver. On
 * a completion broadcast the receiver dismisses the same dialog and calls getFromSdcard(), which
 * saves the newest file's path under "uri" and opens Preview. The dialog, mgr and the static
 * fileList are shared by these steps, so they must run in that order.
 */
package com.prisanex.auto.mover.lockscreen.Adapter;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.prisanex.auto.mover.lockscreen.R;
import com.prisanex.auto.mover.lockscreen.VideoWallpaper.Preview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AdaptarVideo extends RecyclerView.Adapter<AdaptarVideo.ViewHolder> implements SharedPreferences.OnSharedPreferenceChangeListener {
    Bitmap bmp;
    Context context;
    private LayoutInflater mInflater;
    File[] listFile;
    ArrayList<String> modelList;
    /**
     * Static, so every adapter instance shares one list; getFromSdcard() clears and refills it
     * before each read.
     */
    private static ArrayList<File> fileList = new ArrayList<>();
    ProgressDialog progressDialog;
    DownloadManager mgr;

    /**
     * The dialog and the shared MediaController are built once here and reused for every row and
     * every download.
     */
    public AdaptarVideo(Context context, ArrayList<String> modelArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        modelList = modelArrayList;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        mediacontroller = new MediaController(context);
    }

    private Uri uri;

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // on below line we are inflating our layout
        // file for our recycler view items.
        View view = mInflater.inflate(R.layout.card_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView reuses a holder only for a row of the same view type, so returning the
        // position gives each row its own type and holders are not shared between rows.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        mediacontroller.setAnchorView(holder.videoView);
        // Each pair of single quotes is removed before parsing; for example a''b becomes ab.
        String st = modelList.get(position).replace("''", "");
        uri = Uri.parse(st);

// The tap only shows the button, and nothing in this adapter hides it again.
holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        holder.button.setVisibility(View.VISIBLE);

    }
});

        // The path is set here and again further down, both times from the cleaned string.
        holder.videoView.setVideoPath(st);
        holder.videoView.setMediaController(new MediaController(context));
        holder.videoView.start();

        // Muting and looping are set in this callback because the MediaPlayer is only handed over
        // once it is prepared.
        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mp.setLooping(true);
            }
        });
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                holder.videoView.start();
            }
        });


        holder.videoView.setVideoPath(st);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The URL is read from modelList when the button is tapped, using the position
                // captured at bind time, and it is the raw string, not the cleaned one used for
                // the preview.
                deleteAndDownload(modelList.get(position));
            }

        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return modelList.size();
    }

    private MediaController mediacontroller;

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        VideoView videoView;
        Button button, play;
        RelativeLayout relativeLayout;

        ViewHolder(View itemView) {

            super(itemView);
            relativeLayout=itemView.findViewById(R.id.relative);
            videoView = itemView.findViewById(R.id.videoImageWallpaper);
            button = itemView.findViewById(R.id.setVideo);

        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Shows the dialog that downloadReceiver later dismisses; both branches download, and the
     * first also deletes an existing abc.mp4 beforehand.
     */
    public void deleteAndDownload(String url) {
        progressDialog.show();
        // Same folder and file name as the download destination set in download(); the two must be
        // changed together.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/VideoWallpapers/abc.mp4");
        if (file.exists())
        {
            file.delete();
            download(url);
        }
        else
        {
            download(url);
        }
    }
    /**
     * Queues the URL with the system DownloadManager and waits for the completion broadcast; the
     * dialog from deleteAndDownload() stays up until then.
     */
    private void download(String url) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/DCIM/VideoWallpapers");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        mgr = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Allows Wi-Fi or mobile data but not roaming; the title and description appear in the
        // system's download notification.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("Downloading Video")
                .setDescription("Your Video is Downloading...")
                .setDestinationInExternalPublicDir("/DCIM/VideoWallpapers/"   , "abc.mp4");
        // enqueue() returns at once with an id that is not kept; completion arrives later through
        // downloadReceiver.
        mgr.enqueue(request);
        Toast.makeText(context, "Downloading Start...", Toast.LENGTH_SHORT).show();
        // The receiver is registered on every download and unregisters itself on the completion
        // that it handles.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }
    /**
     * Handles any download-complete broadcast, not only the one enqueued above, then loads the
     * folder and opens the preview once.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            System.out.println("does not get in here.");
            // The id defaults to 0 when the broadcast carries none.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            mgr.getUriForDownloadedFile(referenceId);
            // Closes the dialog shown by deleteAndDownload() before the folder is scanned.
            progressDialog.dismiss();
getFromSdcard();

        }
    };

    /**
     * Lists the video folder, clears the current wallpaper, stores the newest file's path under
     * "uri" and opens Preview.
     */
    public void getFromSdcard() {

        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/VideoWallpapers");
        // When the folder is missing it is only created, and no preview opens on this call.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            if (file.isDirectory()) {
                fileList.clear();
                // Refills the shared fileList from scratch so entries from an earlier scan are not
                // counted.
                listFile = file.listFiles();
                for (int i = 0; i < listFile.length; i++) {
                    fileList.add(listFile[i]);
                }
                // The null test comes after size(), so it can never prevent an exception; fileList
                // is never null here.
                if (fileList.size() == 0 || fileList == null) {
                    Toast.makeText(context, "No Files Found", Toast.LENGTH_SHORT).show();
                } else {
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                    try {
                        // The current wallpaper is cleared before Preview opens; if clear()
                        // throws, the stack trace is printed and the flow continues.
                        myWallpaperManager.clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences sharedPref = context.getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // listFiles() has no defined order; the newest file is the video just downloaded.
                    File newest = fileList.get(0);
                    // The strict comparison keeps the earlier file on a tie; with times 100, 300,
                    // 300 the second file wins.
                    for (File f : fileList) if (f.lastModified() > newest.lastModified()) newest = f;
                    // String.valueOf on a File yields its path, here one ending in
                    // /DCIM/VideoWallpapers/ and the file name.
                    editor.putString("uri", String.valueOf(newest));
                    editor.apply();
                    editor.commit();
                    context.startActivity(new Intent(context, Preview.class));
                }
            } else {
                // Reached when the path exists but is not a directory.
                Toast.makeText(context, "No Files Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
