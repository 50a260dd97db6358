/*
 * onCreate shows a blocking progress dialog, sets up a two-column grid and sends one Volley GET.
 * The response is parsed as an object whose array under the key held in type lists the videos, and
 * each entry's "guid" string becomes a row of AdaptarVideo. Success, bad JSON and network failure
 * each dismiss the dialog, and the two failures show the same toast. onDestroy stops the queue and
 * dismisses the dialog as well.
 */
package com.prisanex.auto.mover.lockscreen.VideoWallpaper;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prisanex.auto.mover.lockscreen.Adapter.AdaptarVideo;
import com.prisanex.auto.mover.lockscreen.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the server's video wallpapers, fetched as JSON the way MainActivityGif fetches
 * its GIFs; each row can be downloaded and previewed.
 */
public class ServerVideos extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Key of the JSON array inside the response object, not a display label.
     */
    String type = "Videos wallpaper";
    String url = "http://wallpapers.example/App/wp-content/wallpaper-apis/Best-HD-Wallpapers-&-Screen-Locks/video-wallpapers/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_videos);

        progressDialog = new ProgressDialog(ServerVideos.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown before the request so it covers the whole fetch; a tap outside cannot close it.
        progressDialog.show();

        recyclerView = findViewById(R.id.RecyclerVideo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        getVideos();
    }

    private void getVideos() {
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // E.g. a "Videos wallpaper" array holding two objects yields their two guid
                    // strings in server order; a missing key or a guid-less entry throws
                    // JSONException and lands in the toast below.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray(type);
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int count = 0; count < jsonArray.length(); count++) {
                        arrayList.add(jsonArray.getJSONObject(count).getString("guid"));
                    }
                    // The adapter is created only after the whole list has parsed, so a partial
                    // list is never shown.
                    recyclerView.setAdapter(new AdaptarVideo(ServerVideos.this, arrayList));
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    // Malformed or unexpected JSON gets the same message as a network failure.
                    Toast.makeText(ServerVideos.this, "Network Error...", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ServerVideos.this, "Network Error...", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });

        // Created here, and getVideos always runs from onCreate, so onDestroy always finds a queue
        // to stop.
        requestQueue = Volley.newRequestQueue(ServerVideos.this);
        requestQueue.add(stringRequest);
    }

    /**
     * As in MainActivityGif: the queue stops and the dialog goes with this screen's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        // Also covers leaving the screen before any response; dismissing a dialog that is already
        // dismissed has no effect.
        progressDialog.dismiss();
    }
}
