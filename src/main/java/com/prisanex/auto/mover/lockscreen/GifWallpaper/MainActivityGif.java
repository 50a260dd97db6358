/*
 * Fetches a JSON list of GIF URLs with Volley and shows them in a two-column grid through
 * Adapter_Gif. onCreate prepares the wallpaper folder, loads or seeds the point balance, picks the
 * endpoint from type, shows a progress dialog and then calls getImages. Whichever Volley listener
 * answers dismisses the dialog. The balance uses two preference files: POINTSCheck holds a marker
 * saying the balance was seeded, and POINTS holds the number itself.
 */
package com.prisanex.auto.mover.lockscreen.GifWallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prisanex.auto.mover.lockscreen.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityGif extends AppCompatActivity {
    ArrayList<String> arrayList;
    RecyclerView recyclerView;
    String type, url ;
    ProgressDialog progressDialog ;
    RequestQueue requestQueue;
    SharedPreferences.Editor editor,editorCheck;
    TextView points;
    SharedPreferences sharedPreferences,sharedPreferencesCheck;

    /**
     * Balance read once in onCreate and passed by value into the adapter when the response
     * arrives.
     */
    int point;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gif);

        // Folder where Adapter_Gif looks for abc.gif; it is created here, with any missing
        // parents, if absent.
        File direct = new File(Environment.getExternalStorageDirectory() + "/DCIM/Wallpapers");
        if (!direct.exists()) {
            direct.mkdirs();
        }


        points = findViewById(R.id.points);



        sharedPreferencesCheck = getSharedPreferences("POINTSCheck", Context.MODE_PRIVATE);
        editorCheck = sharedPreferencesCheck.edit();

        sharedPreferences = getSharedPreferences("POINTS", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();


        // The marker decides whether this is the first run. Without it, the balance is seeded to
        // 100 in POINTS and the marker is written. With it, the stored int is read, falling back
        // to 0 if POINTS has no value.
        if (sharedPreferencesCheck.getString("point", null) != null){

            point = sharedPreferences.getInt("point", 0);

            points.setText(String.valueOf(point));
        }
        else{

            editorCheck.putString("point", "Checked");
            editorCheck.apply();
            editorCheck.commit();
            editor.putInt("point", 100);
            editor.apply();
            editor.commit();

            point = 100;

            points.setText(String.valueOf(point));

        }
        // type is fixed here, so the test below takes the else branch and the 1-5 categories URL.
        // The same string is also the JSON key that getImages reads.
        type = "Live Nature wallpaper";

        if (TextUtils.equals(type, "Live Babes wallpaper")||TextUtils.equals(type, "Live Abstract wallpaper")||TextUtils.equals(type, "Live Fruites wallpaper")||TextUtils.equals(type, "Live Color wallpaper")) {
            url = "http://wallpapers.example/App/wp-content/wallpaper-apis/Best-HD-Wallpapers-&-Screen-Locks/live-wallpapers/6-10-categories/";
        } else {
            url = "http://wallpapers.example/App/wp-content/wallpaper-apis/Best-HD-Wallpapers-&-Screen-Locks/live-wallpapers/1-5-categories/";
        }
        progressDialog = new ProgressDialog(MainActivityGif.this);
        progressDialog.setMessage("Please Wait");
        // Touches outside the dialog don't close it; only the response or error listener does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        recyclerView = findViewById(R.id.RecyclerGif);

        recyclerView.setHasFixedSize(true);

        // Two columns; with fixed size set, item changes don't make the RecyclerView re-measure
        // itself.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

       getImages();


    }
    /**
     * Requests url and expects a JSON object whose array under the key type holds objects with a
     * guid string. For example, {"Live Nature wallpaper":[{"guid":"a.gif"}]} yields the list
     * ["a.gif"]. Each successful response builds a new adapter that replaces any previous one.
     */
    private void getImages() {
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray(type);
                    arrayList = new ArrayList<>();
                    for (int count = 0; count < jsonArray.length(); count++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(count);

                        arrayList.add(jsonObject1.getString("guid"));


                    }
                    Adapter_Gif adapterAll = new Adapter_Gif(MainActivityGif.this, arrayList,point);
                    recyclerView.setAdapter(adapterAll);

                    progressDialog.dismiss();

                } catch (JSONException e) {
                    Toast.makeText(MainActivityGif.this, "Network Error...", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(MainActivityGif.this, "Network Error...", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });

        // The queue lives as long as this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(MainActivityGif.this);
        requestQueue.add(stringRequest);
    }

    /**
     * The dialog goes with this screen's window, so a late answer finds it already dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is assigned in getImages, which onCreate calls before returning.
        requestQueue.stop();
        progressDialog.dismiss();
    }



}
