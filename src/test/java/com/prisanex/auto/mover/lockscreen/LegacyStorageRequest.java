package com.prisanex.auto.mover.lockscreen;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * Host part: a download request as a device runs it for an app that targets SDK 25, which keeps
 * legacy external storage, so any public folder may be named. Robolectric's own shadow only takes
 * the standard folders, as for apps that target SDK 29 or later, and its public folders take a
 * leading "/" as the machine's root.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // The folder sits under external storage rather than the machine's root, so "DCIM" becomes
        // a DCIM folder there.
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        // The result is ignored, since the folder may already exist.
        folder.mkdirs();
        setDestinationFromBase(folder, subPath);
        return null;
    }
}
