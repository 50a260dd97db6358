/*
 * Swaps the device wallpaper every 30 days counted from onCreate. onCreate builds the image list
 * from 26 bundled drawables, plus any saved remote images that Glide fetches asynchronously, then
 * starts a once-a-second Handler tick. On a due day the tick stretches the image at index i to the
 * display size, sets it as wallpaper, and advances both i and the due day. onTaskRemoved schedules
 * a restart through AlarmManager, and onDestroy stops the tick and empties the shared list so a
 * later onCreate starts over.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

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
 * Rotates the wallpaper through a list of bitmaps, one step every 30 days of elapsed time counted
 * from onCreate. The list is static, so all instances of this class share it, and onDestroy
 * empties it.
 */
public class Month_service extends Service {
    /**
     * Rotation order: the 26 bundled bitmaps come first, then each downloaded bitmap is appended
     * as its Glide load completes, so the size can grow after ticking has begun.
     */
    private static ArrayList<Off_Models> modeList = new ArrayList<Off_Models>();
    /**
     * Replaced in onCreate by the parsed preference. Gson yields null when the key is absent, and
     * the empty check below treats that like an empty list.
     */
    private static ArrayList<Model> modeListOn = new ArrayList<Model>();
    /**
     * Index of the image the next change shows. It runs from 0 up to modeList.size(), where the
     * tick wraps it.
     */
    int i = 0;
    int minutes = 1;
    int mins;
    /**
     * Whole-day count at which the next change fires: 30, then 60, 90 and so on.
     */
    int day = 30;
    /**
     * Display size read once in onCreate. Every wallpaper bitmap is stretched to exactly this
     * size, so its aspect ratio is not kept.
     */
    int width, height;
    ImageView imageView;
    LayoutInflater inflater;
    View view;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case if services are bound (Bound Services).
        return null;
    }

    @Override
    public void onCreate() {
        // Saved remote images are a JSON array under key sArrayOn. The anonymous TypeToken carries
        // the generic list type, so Gson builds Model elements.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ArrayOn",
                MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("sArrayOn", null);
        Type type = new TypeToken<ArrayList<Model>>() {
        }.getType();
        modeListOn = gson.fromJson(json, type);


        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_locokscreen, null);
        // Both branches decode the same 26 drawables in order. Only the else branch adds remote
        // images, so with no saved list the rotation has exactly 26 entries.
        if (modeListOn == null || modeListOn.size() == 0) {
            int[] arr = new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19
                    , R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b26};
            for (int j = 0; j < arr.length; j++) {
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), arr[j]);
                Off_Models m = new Off_Models(icon, "free");
                modeList.add(m);
            }
        } else {
            int[] arr = new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19
                    , R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b26};
            for (int j = 0; j < arr.length; j++) {
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), arr[j]);
                Off_Models m = new Off_Models(icon, "free");
                modeList.add(m);
            }


            // Loads can finish in any order, so remote images land after the bundled ones in
            // completion order, not in saved-list order.
            for (int k = 0; k < modeListOn.size(); k++) {

                Model models = modeListOn.get(k);

                Glide.with(getApplicationContext())
                        .load(models.getImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                Off_Models m = new Off_Models(resource, "free");
                                modeList.add(m);
                            }
                        });

            }
        }
        // The elapsed time is measured with elapsedRealtime, which goes on during deep sleep, so
        // a period counts calendar days.
        startTime = SystemClock.elapsedRealtime();
        customHandler.postDelayed(updateTimerThread, 0);

    }

    long updatedTime = 0L;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // An alarm starts this service again about one second after the task is removed.
        // ELAPSED_REALTIME does not wake a sleeping device, so delivery may wait until it wakes.
        Intent restartServiceTask = new Intent(getApplicationContext(), Month_service.class);
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 0, restartServiceTask, 0);
        restartServiceTask.setPackage(getPackageName());
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        myAlarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartPendingIntent);
    }

    private long startTime = 0;
    private Handler customHandler = new Handler();
    private Runnable updateTimerThread = new Runnable() {

        // Runs again a second after each pass ends. A change happens only on the pass where whole
        // days equal `day`.
        public void run() {

            updatedTime = SystemClock.elapsedRealtime() - startTime;
            // Converts milliseconds to whole seconds; an int holds about 68 years of seconds. For
            // example, 2,592,000 s gives 30 days, the first change.
            int time = (int) (updatedTime / 1000);
            int days = (int) TimeUnit.SECONDS.toDays(time);
            // Equality is enough because days rises by one and holds each value for a full day of
            // ticks. After a change, day moves 30 ahead, so the same day cannot fire twice.
            if (day == days) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                // After the last image, the index goes back to 0 and image 0 is set scaled. `i`
                // then moves on to 1, so the next period shows image 1.
                if (i == modeList.size()) {
                    // With only the 26 bundled images, days 30 to 780 show images 0 to 25 and
                    // leave i at 26. The change at day 810 lands here and shows image 0 again.
                    i = 0;
                    day = day + 30;

                    Off_Models d = modeList.get(i);
                    imageView = view.findViewById(R.id.backImage);
                    imageView.setImageBitmap(d.getImage());
                    try {
                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(d.getImage(),
                                width, height, true));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    i++;
                } else {
                    Off_Models d = modeList.get(i);

                    imageView = view.findViewById(R.id.backImage);
                    imageView.setImageBitmap(d.getImage());
                    // If setBitmap throws, the trace is printed but i and day still advance, so
                    // that image is passed over rather than retried.
                    try {
                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(d.getImage(),
                                width, height, true));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    day = day + 30;
                    i++;
                }


            }

            // Reposted after every pass, match or not, until onDestroy removes it.
            customHandler.postDelayed(this, 1000);
        }

    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start from the boot receiver releases its wake lock; a sticky restart has no intent.
        if (intent != null) MyWakefulReceiver.completeWakefulIntent(intent);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing matters because onCreate only appends to the static list, so a later instance
        // would otherwise hold each image twice.
        customHandler.removeCallbacks(updateTimerThread);
        modeList.clear();
    }
}
