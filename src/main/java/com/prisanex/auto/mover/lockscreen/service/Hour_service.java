/*
 * Background service that changes the system wallpaper once per elapsed period. It cycles through
 * the 26 bundled images, then the images listed in the "ArrayOn" preferences. onCreate fills the
 * shared static list, records the start time and posts a polling runnable. On each check, the
 * runnable compares the whole periods elapsed with the next period due; on a match, it sets the
 * next image scaled to the screen. The service asks to be restarted when killed and when its task
 * is removed. onDestroy stops the polling and empties the list.
 */
package com.prisanex.auto.mover.lockscreen.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisanex.auto.mover.lockscreen.MOdels.Model;
import com.prisanex.auto.mover.lockscreen.MOdels.Off_Models;
import com.prisanex.auto.mover.lockscreen.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Same rotation as Week_service and Month_service, one step each whole hour of elapsed time,
 * deep sleep included, counted from onCreate. Day_service counts whole days instead.
 */
public class Hour_service extends Service {
    /**
     * This list is static, so the service and its subclasses share one list in the process.
     * onCreate appends to it and onDestroy clears it.
     */
    private static ArrayList<Off_Models> modeList = new ArrayList<Off_Models>();
    private static ArrayList<Model> modeListOn = new ArrayList<Model>();
    /**
     * Index in modeList of the next image to set.
     */
    int i = 0;
    /**
     * The period count at which the next change comes: 1, then 2, 3 and so on.
     */
    int period = 1;
    /**
     * Screen size read in onCreate. Every image is scaled to exactly this size, so its aspect
     * ratio is not kept.
     */
    int width, height;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ArrayOn", MODE_PRIVATE);
        Type type = new TypeToken<ArrayList<Model>>() {
        }.getType();
        // With no saved list, the string is null and Gson returns null, which the null check below
        // handles.
        modeListOn = new Gson().fromJson(sharedPreferences.getString("sArrayOn", null), type);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // The 26 bundled drawables come first; stored images follow as their loads finish.
        int[] arr = new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19
                , R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b26};
        for (int j = 0; j < arr.length; j++) {
            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), arr[j]);
            modeList.add(new Off_Models(icon, "free"));
        }
        if (modeListOn != null) {
            for (Model models : modeListOn) {
                // These loads run asynchronously, and each bitmap is appended when it arrives.
                // Stored images therefore join the cycle in the order their loads finish, possibly
                // after the cycle has started.
                Glide.with(getApplicationContext())
                        .load(models.getImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                modeList.add(new Off_Models(resource, "free"));
                            }
                        });
            }
        }
        startTime = SystemClock.elapsedRealtime();
        // The first check runs at once with zero time elapsed, which is zero periods, so no image
        // is set at start.
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Whole periods in the given elapsed time.
     */
    long periods(long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis);
    }

    private long startTime = 0;
    private Handler customHandler = new Handler();
    private Runnable updateTimerThread = new Runnable() {

        // Checks once a second and acts only when the whole-period count reaches `period`.
        public void run() {
            // The test is equality, so each period matches once. With hourly periods, at 1h 0m 1s
            // periods() gives 1, which equals period 1. Image 0 is set, i becomes 1 and period
            // becomes 2. At the second hour, image 1 follows.
            if (periods(SystemClock.elapsedRealtime() - startTime) == period) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // As in Week_service: after the last image, image 0 is set scaled and `i`
                    // moves on to 1.
                    if (i == modeList.size()) {
                        // With only the 26 bundled images, the 27th change finds i equal to 26 and
                        // shows image 0 again.
                        i = 0;
                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(modeList.get(i).getImage(),
                                width, height, true));
                        i++;
                    } else {
                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(modeList.get(i).getImage(),
                                width, height, true));
                        i++;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // period advances even when setBitmap threw, but i did not, so the same image is
                // tried at the next period.
                period++;
            }
            customHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start from the boot receiver releases its wake lock; a sticky restart has no intent.
        if (intent != null) MyWakefulReceiver.completeWakefulIntent(intent);
        // START_STICKY has the system recreate the service after killing it. The new instance
        // counts its periods from zero again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // getClass() restarts the same class, so Day_service comes back as Day_service.
        Intent restartServiceTask = new Intent(getApplicationContext(), getClass());
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 0, restartServiceTask, 0);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The restart is due one second after the task is removed, on the elapsed clock.
        // ELAPSED_REALTIME does not wake the device, so the alarm may wait until the device is
        // awake.
        myAlarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartPendingIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the polling. Clearing the static list keeps a later onCreate
        // from adding the bundled images a second time.
        customHandler.removeCallbacks(updateTimerThread);
        modeList.clear();
    }
}
