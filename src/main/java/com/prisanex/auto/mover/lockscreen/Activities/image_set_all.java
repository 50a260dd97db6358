/*
 * Shows one wallpaper image, whose URL and category arrive as intent extras, and offers to apply
 * it, download it or, for the "paid" category, record it as an item to buy. onCreate reads the
 * extras, bumps a download counter kept in preferences and loads the image with Glide. It then
 * wires the click handlers, which later read the shared fields imag, category, fileNumber, width
 * and height. Setting the lock screen stores the displayed bitmap as Base64 PNG in preferences.
 * Setting the wallpaper goes through WallpaperManager once Glide delivers a full-size bitmap.
 * Downloads are queued with DownloadManager after the storage permission is granted, and named
 * categories are reported once per opening by a Volley POST.
 */
package com.prisanex.auto.mover.lockscreen.Activities;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.prisanex.auto.mover.lockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is filled in onCreate or by the methods it calls, and the anonymous click handlers
 * and Glide callbacks read them later, so their values stay fixed for the life of one opening of
 * the screen.
 */
public class image_set_all extends AppCompatActivity {

    /**
     * The visible preview; the lock-screen and both-buttons handlers read their bitmap back from
     * this view's drawable.
     */
    ImageView img;
    /**
     * Lives in a view inflated without a parent and never added to this window, so loading into it
     * changes nothing on screen.
     */
    ImageView lockImage;
    Bitmap bitmap;
    View view;
    /**
     * URL from the "img" extra, used for the preview, the wallpaper, the download and the counter
     * request; it is null when the extra is absent.
     */
    String imag;
    String category;
    /**
     * Containers around the set buttons, hidden together with them for paid images while llbuy is
     * shown.
     */
    LinearLayout llone, lltwo, llthree, llbuy;
    ImageView imgDownload;
    Button btLockScreen, btBoth,btWallpaper;
    /**
     * Starts at 1 and has the stored counter added in onCreate; downloadFile uses it as the file
     * name.
     */
    int fileNumber = 1;
    /**
     * Request code that onRequestPermissionsResult matches to know the answer is for storage.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 0;
    ProgressDialog progressDialog;

    /**
     * Screen size in pixels, taken in onCreate and used as the exact target size for wallpaper
     * bitmaps.
     */
    int height;
    int width;
    /**
     * Created only inside sendcount, so it stays null when the category is empty, "paid" or
     * "free".
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_set_all);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Best HD Wallpaper");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressDialog=new ProgressDialog(image_set_all.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // The "Name" preferences hold the download counter as a decimal string under the key
        // "name".
        SharedPreferences sharedPreferencesName = getApplicationContext().getSharedPreferences("Name", Context.MODE_PRIVATE);
        if (sharedPreferencesName.getString("name", null) != null)
        {
            String name=sharedPreferencesName.getString("name", null);
            // Each opening of this screen bumps a stored counter; for example, a stored "3" gives
            // fileNumber 4, which is saved back and later names the download "4.jpg". A non-numeric
            // stored value makes Integer.valueOf throw here.
            fileNumber=fileNumber+ Integer.valueOf(name);
            SharedPreferences.Editor edit = sharedPreferencesName.edit();
            edit.putString("name", String.valueOf(fileNumber));
            edit.apply();
            edit.commit();
        }
        else
        {
            SharedPreferences.Editor edit = sharedPreferencesName.edit();
            // On first launch nothing is stored, so fileNumber keeps its starting value of 1 and
            // that value is saved.
            edit.putString("name", String.valueOf(fileNumber));
            edit.apply();
            edit.commit();
        }


        // Pixel size of the default display, for example 1080 by 1920, so the wallpaper bitmap can
        // be scaled to fill the screen exactly.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        view = getLayoutInflater().inflate(R.layout.view_locokscreen, null);
        lockImage = view.findViewById(R.id.backImage);
        imgDownload = findViewById(R.id.img_Download);

        // The intent must carry extras: with none, getExtras returns null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        imag = extras.getString("img");
        category = extras.getString("category");
        String hide = extras.getString("hide");

        llone = findViewById(R.id.llone);
        lltwo = findViewById(R.id.lltwo);
        llthree = findViewById(R.id.llthree);
        llbuy = findViewById(R.id.llbuy);

        btWallpaper = findViewById(R.id.btAsWallpaperset);
        btLockScreen = findViewById(R.id.btAsLockScreenset);
        btBoth = findViewById(R.id.btForBothset);

        // TextUtils.equals handles null, so a missing "hide" extra leaves the download icon
        // visible.
        if (TextUtils.equals(hide, "abc"))
        {
            imgDownload.setVisibility(View.INVISIBLE);
        }

        // For paid images the three set buttons and their containers are hidden and the buy area
        // is shown; the download icon stays and acts as the buy action.
        if (TextUtils.equals(category, "paid"))
        {
            btWallpaper.setVisibility(View.INVISIBLE);
            btLockScreen.setVisibility(View.INVISIBLE);
            btBoth.setVisibility(View.INVISIBLE);
            llone.setVisibility(View.INVISIBLE);
            lltwo.setVisibility(View.INVISIBLE);
            llthree.setVisibility(View.INVISIBLE);
            llbuy.setVisibility(View.VISIBLE);
        }

        imgDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Paid images are never downloaded: the tap stores the URL under "item" in
                // "BuyItem" (the text "null" if imag is null) and returns before any permission
                // check.
                if (TextUtils.equals(category, "paid"))
                {
                    SharedPreferences sharedPreferencesBuy = getApplicationContext().getSharedPreferences("BuyItem", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferencesBuy.edit();
                    edit.putString("item", String.valueOf(imag));
                    edit.apply();
                    edit.commit();
                    Toast.makeText(image_set_all.this, "Buy", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With permission already granted the download starts at once; otherwise
                // onRequestPermissionsResult starts it after the user grants it.
                if (ActivityCompat.checkSelfPermission(image_set_all.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    downloadFile(imag);
                }
                else
                {
                    requestStoragePermission();
                }
            }
        });


        img = findViewById(R.id.displayImg);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        // The load is asynchronous, so img has no bitmap until Glide finishes.
        Glide.with(this)
                .load(imag)
                .asBitmap()
                .into(img);
        progressDialog.dismiss();

        // Only named categories are reported to the view counter
        if (TextUtils.equals(category, "") || TextUtils.equals(category, "paid") || TextUtils.equals(category, "free") )
        {

        }
        else
        {
            // TextUtils.equals(null, "") is false, so a category missing from the extras also
            // reaches this call and is sent as a null parameter.
            sendcount();
        }

        btWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Only a null URL is caught here; a URL that fails to load simply never reaches
                // onResourceReady.
                if (imag == null)
                {
                    Toast.makeText(image_set_all.this, "Please Select an Image", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                    // SIZE_ORIGINAL asks Glide for the full-resolution bitmap, which is then
                    // scaled to the screen in the callback.
                    Glide.with(image_set_all.this)
                            .load(imag)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation)
                                {
                                    try {
                                        // createScaledBitmap stretches to the exact screen size
                                        // without keeping the aspect ratio, for example 800 by 600
                                        // becomes 1080 by 1920; an IOException is only printed and
                                        // no toast appears.
                                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(resource, width, height, false));
                                        // Shown once the loaded bitmap is set, and not when setBitmap fails.
                                        Toast.makeText(getApplicationContext(), "Successfully Set", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });

        btLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is taken from the displayed image; it is null until the Glide load into
                // img has finished and left a BitmapDrawable there, and then nothing is set.
                Drawable drawable = img.getDrawable();
                Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;

                if (imag == null || bitmap == null)
                {
                    Toast.makeText(image_set_all.this, "Please Select an Image", Toast.LENGTH_SHORT).show();

                }
                else
                    {
                    // This load goes into the detached view, so the setting that lasts is the
                    // preferences write below; the toast appears before that write.
                    Glide.with(image_set_all.this)
                            .load(imag)
                            .asBitmap()
                            .into(lockImage);
                    Toast.makeText(image_set_all.this, "Successfully Set", Toast.LENGTH_SHORT).show();

                    SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", MODE_PRIVATE);
                    SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", MODE_PRIVATE);
                    SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", MODE_PRIVATE);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] b = baos.toByteArray();

                    // Base64.DEFAULT inserts line breaks, so whatever reads the "Offline" string
                    // must decode with flags that accept them.
                    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

                    SharedPreferences.Editor edit = sharedPreferencesOff.edit();
                    edit.putString("Offline", imageEncoded);
                    edit.apply();
                    // Both removals use commit, which writes to disk synchronously on the UI
                    // thread, unlike the apply used for the image string just before.
                    sharedPreferencesB.edit().remove("checked").commit();
                    sharedPreferencesBa.edit().remove("checked").commit();
                }
            }
        });

        btBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Does the same work as the lock-screen button and then also sets the system
                // wallpaper, so the same null checks guard both.
                Drawable drawable = img.getDrawable();
                Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;

                if (imag == null || bitmap == null)
                {
                    Toast.makeText(image_set_all.this, "Please Select an Image", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Glide.with(image_set_all.this)
                            .load(imag)
                            .asBitmap()
                            .into(lockImage);
                    Toast.makeText(image_set_all.this, "Successfully Set", Toast.LENGTH_SHORT).show();

                    SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", MODE_PRIVATE);
                    SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", MODE_PRIVATE);
                    SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", MODE_PRIVATE);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] b = baos.toByteArray();

                    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);


                    SharedPreferences.Editor edit = sharedPreferencesOff.edit();
                    edit.putString("Offline", imageEncoded);
                    edit.apply();
                    sharedPreferencesB.edit().remove("checked").commit();
                    sharedPreferencesBa.edit().remove("checked").commit();

                    // The wallpaper part starts only after the preferences are written, and it
                    // finishes later when Glide returns, so "Set Successfully" follows the first
                    // toast.
                    final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                    Glide.with(image_set_all.this)
                            .load(imag)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation)
                                {
                                    try {
                                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(resource, width, height, false));
                                        Toast.makeText(image_set_all.this, "Set Successfully", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Whichever branch runs, the request goes out with MY_PERMISSIONS_REQUEST_STORAGE, and the
     * user's answer comes back through onRequestPermissionsResult.
     */
    private void requestStoragePermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            ActivityCompat.requestPermissions(image_set_all.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        }
        else
            {
            // Storage permission is not available; request it directly.
            ActivityCompat.requestPermissions(image_set_all.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    /**
     * The file is saved as fileNumber + ".jpg", and fileNumber is fixed when onCreate runs, so
     * repeated downloads from one opening of this screen reuse the same file name.
     */
    public void downloadFile(String url)
    {
        // The folder sits under the external storage root and is created if absent, so
        // DownloadManager has an existing destination.
        File direct = new File(Environment.getExternalStorageDirectory() + "/DCIM/HD Wallpapers");

        if (!direct.exists())
        {
            direct.mkdirs();
        }

        // DownloadManager performs the transfer in a system service, so the download continues
        // after this screen closes; the id returned by enqueue is not kept.
        DownloadManager mgr = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // Wi-Fi or mobile data is allowed but not roaming; with fileNumber 4 the file becomes
        // DCIM/HD Wallpapers/4.jpg under public external storage.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Downloading Wallpaper")
                .setDescription("Your Wallpaper is Downloading...")
                .setDestinationInExternalPublicDir("/DCIM/HD Wallpapers",
                        String.valueOf(fileNumber) + ".jpg");
        mgr.enqueue(request);
        // The toast confirms only that the request was queued, not that the file arrived.
        Toast.makeText(this, "Downloading Start...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Exactly one permission is requested, so one result is expected; a cancelled request
        // gives an empty array and no download starts.
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE)
        {
            // Request for storage permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Permission has been granted. Start the download.
                downloadFile(imag);
            }
        }
    }

    /**
     * Sends the image URL and category as form fields in a POST; onCreate calls it at most once
     * per opening.
     */
    public void sendcount()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://counter.example/App/wp-content/apis/Best-HD-Wallpapers-&-Screen-Locks/get-url-for-count/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                           if(response.contains("success"))
                           {

                           }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {


                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError
            {
                // Volley calls this when it builds the request body, so it reads imag and category
                // as they are at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("url",imag);
                params.put("category_name",category);

                return params;
            }
        };

        // The queue lives as long as this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(image_set_all.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen; the call to super still runs after
            // finish.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are passed straight to the superclass; this screen starts no activity for a
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The "checked" key in "BuyItem" is cleared only on a back press; leaving through the up
        // arrow skips this.
        super.onBackPressed();

        SharedPreferences sharedPreferencesBuy = getApplicationContext().getSharedPreferences("BuyItem", MODE_PRIVATE);
        sharedPreferencesBuy.edit().remove("checked").commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers openings where sendcount never ran.
        if (requestQueue != null) requestQueue.stop();
    }
}
