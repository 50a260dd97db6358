/*
 * Builds most of the screen in code at creation: a button for each entry of R.array.categories, a
 * thumbnail for each bundled drawable, a three-column grid filled from a Volley JSON fetch, and a
 * radio group for the auto-change interval. The interval choice lives in four preference files,
 * one per interval, each holding a "checked" string. onCreate restores the radio selection from
 * them, and chooseInterval rewrites all four and starts or stops the matching services.
 */
package com.prisanex.auto.mover.lockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisanex.auto.mover.lockscreen.Activities.SettingActivity;
import com.prisanex.auto.mover.lockscreen.Activities.image_set_activity;
import com.prisanex.auto.mover.lockscreen.Adapter.Most_View;
import com.prisanex.auto.mover.lockscreen.Category.ActivityCategoryMain;
import com.prisanex.auto.mover.lockscreen.MOdels.Model_View;
import com.prisanex.auto.mover.lockscreen.service.Day_service;
import com.prisanex.auto.mover.lockscreen.service.Hour_service;
import com.prisanex.auto.mover.lockscreen.service.Month_service;
import com.prisanex.auto.mover.lockscreen.service.Week_service;
import com.prisanex.auto.mover.lockscreen.views.Paid;

import java.util.ArrayList;

/**
 * The launcher: video and GIF wallpapers, the categories, the bundled wallpapers, the most viewed
 * ones, the auto-change interval and the way to the lock settings.
 */
public class MainActivity extends AppCompatActivity {
    /** Each interval's radio button, preference file, "checked" flag and service, in one order. */
    private static final int[] INTERVAL_IDS = {R.id.hour, R.id.day, R.id.week, R.id.month};
    /**
     * Entry k names the file "Shared" + INTERVALS[k] and the flag value "Checked" + INTERVALS[k];
     * e.g. k = 1 uses SharedD, CheckedD, R.id.day and Day_service.
     */
    private static final String[] INTERVALS = {"H", "D", "W", "M"};
    private static final Class<?>[] INTERVAL_SERVICES = {Hour_service.class, Day_service.class, Week_service.class, Month_service.class};
    /**
     * A tap opens each drawable by passing its resource id as text in the "img" extra.
     */
    private static final int[] WALLPAPERS = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19
            , R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b26};

    RecyclerView mostViewed;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Best HD Wallpaper");
        }

        // Only on a fresh start; after recreation the fragment manager restores Paid itself, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.paidContainer, new Paid()).commit();
        }

        LinearLayout categories = findViewById(R.id.categories);
        // The name is final so each listener passes its own button's text as fragName.
        for (final String name : getResources().getStringArray(R.array.categories)) {
            Button button = new Button(this);
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, ActivityCategoryMain.class).putExtra("fragName", name));
                }
            });
            categories.addView(button);
        }

        LinearLayout wallpapers = findViewById(R.id.wallpapers);
        // Converts 72 dp to pixels; e.g. at density 2.0 each thumbnail is 144 px wide and 144 * 16
        // / 9 = 256 px tall, with integer division dropping any remainder.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (final int id : WALLPAPERS) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(id);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resource id is sent as decimal text, not as the drawable itself.
                    startActivity(new Intent(MainActivity.this, image_set_activity.class).putExtra("img", String.valueOf(id)));
                }
            });
            wallpapers.addView(imageView, new LinearLayout.LayoutParams(size, size * 16 / 9));
        }

        mostViewed = findViewById(R.id.mostViewed);
        mostViewed.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is set only when the response arrives, so the grid stays empty until then.
        getMostViewed();

        RadioGroup interval = findViewById(R.id.interval);
        for (int k = 0; k < INTERVALS.length; k++) {
            SharedPreferences sharedPreferences = getSharedPreferences("Shared" + INTERVALS[k], MODE_PRIVATE);
            // The constant goes first so a missing flag (null) never matches; if several files
            // hold their flag, the last match wins because a RadioGroup keeps one selection.
            if (("Checked" + INTERVALS[k]).equals(sharedPreferences.getString("checked", null))) {
                interval.check(INTERVAL_IDS[k]);
            }
        }
        // The listener is attached after the saved choice is restored, so those check calls do not
        // run chooseInterval and restart a service.
        interval.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                chooseInterval(checkedId);
            }
        });

        findViewById(R.id.btSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * Sets the chosen interval's flag and starts its service; clears and stops the other three.
     */
    private void chooseInterval(int checkedId) {
        // All four files and services are visited on each change, so at most one flag stays set;
        // stopping a service that is not running does nothing.
        for (int k = 0; k < INTERVALS.length; k++) {
            SharedPreferences sharedPreferences = getSharedPreferences("Shared" + INTERVALS[k], MODE_PRIVATE);
            Intent service = new Intent(this, INTERVAL_SERVICES[k]);
            if (INTERVAL_IDS[k] == checkedId) {
                // commit writes synchronously, so the flag is on disk before the service starts.
                sharedPreferences.edit().putString("checked", "Checked" + INTERVALS[k]).commit();
                startService(service);
            } else {
                sharedPreferences.edit().remove("checked").commit();
                stopService(service);
            }
        }
    }

    private void getMostViewed() {
        StringRequest stringRequest = new StringRequest("http://counter.example/App/wp-content/apis/Best-HD-Wallpapers-&-Screen-Locks/most-viewed/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The TypeToken keeps the generic element type, so Gson builds Model_View
                        // objects rather than maps.
                        ArrayList<Model_View> list = new Gson().fromJson(response, new TypeToken<ArrayList<Model_View>>() {
                        }.getType());
                        mostViewed.setAdapter(new Most_View(MainActivity.this, list));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Network Error...", Toast.LENGTH_LONG).show();
            }
        });
        // A new queue is made for this fetch; onDestroy stops it and needs it to exist, which
        // holds because onCreate always calls this method.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so no queued request is processed after the screen
        // closes.
        requestQueue.stop();
    }
}
