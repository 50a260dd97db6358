/*
 * onPreExecute shows the dialog on the UI thread, doInBackground copies the URL's bytes to a fixed
 * file off the UI thread, and onPostExecute dismisses the dialog and toasts the outcome. Only the
 * first URL passed to execute is used, and each run overwrites the same file.
 */
package com.prisanex.auto.mover.lockscreen.GifWallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one GIF into DCIM/Wallpapers/abc.gif, the file that Adapter_Gif clears first, behind
 * a progress dialog.
 */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {
    private final Context context;
    private final ProgressDialog progressDialog;

    public DownloadTask(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // Try-with-resources closes both streams even when a read or write throws; if the
        // Wallpapers folder does not exist, FileOutputStream throws and the task returns false.
        try (InputStream input = new URL(urls[0]).openStream();
             OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/DCIM/Wallpapers/abc.gif")) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read.
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        progressDialog.dismiss();
        Toast.makeText(context, done ? "GIF saved to DCIM/Wallpapers" : "Download failed", Toast.LENGTH_SHORT).show();
    }
}
