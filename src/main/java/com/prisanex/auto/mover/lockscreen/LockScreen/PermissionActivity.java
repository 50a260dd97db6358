package com.prisanex.auto.mover.lockscreen.LockScreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the permission to draw over other apps, which the lock view needs, and hands the answer
 * to the lock screen service.
 */
@TargetApi(23)
public class PermissionActivity extends Activity {
    private static final int REQUEST_OVERLAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the system overlay setting for this package alone.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // resultCode is not used; canDrawOverlays gives the real state once the user returns.
            LockscreenUtil.getInstance(this).getPermissionCheckSubject().onNext(Settings.canDrawOverlays(this));
            // Closes only after the answer has gone out on the subject.
            finish();
        }
    }
}
