/*
 * Shows one image whose resource id arrives as a numeric string in the "img" extra, and offers
 * three buttons. The wallpaper button decodes that resource, stretches it to the screen's pixel
 * size and sets it with WallpaperManager. The lock-screen button takes the bitmap Glide loaded
 * into the preview, PNG-encodes it, then Base64-encodes it. It stores the result under "Offline"
 * and clears the "checked" markers in "Back" and "SharedB". The both button does the lock-screen
 * steps and then the wallpaper steps. The screen size read once in onCreate is shared by every
 * button.
 */
package com.prisanex.auto.mover.lockscreen.Activities;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prisanex.auto.mover.lockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class image_set_activity extends AppCompatActivity
{

    Button btWallpaper, btLockScreen, btBoth;
    ImageView img, lockImage;
    /**
     * Pixel size of the default display read in onCreate; every wallpaper bitmap is scaled to
     * exactly this size.
     */
    int height, width;
    Bitmap bitmap;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_set_activity);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Best HD Wallpaper");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;



             // Inflated with a null parent and never added to this screen's layout, so setting its
             // image changes nothing visible here.
             view= getLayoutInflater().inflate(R.layout.view_locokscreen, null);
               lockImage= view.findViewById(R.id.backImage);

        // The "img" extra must be a numeric string holding a resource id. If it is missing or not
        // numeric, this throws, so imag is never null after this line and the imag null checks
        // below never fire.
        final Integer imag= Integer.valueOf(getIntent().getExtras().getString("img"));
         img = findViewById(R.id.displayImg);
         img.setScaleType(ImageView.ScaleType.FIT_XY);
        btWallpaper = findViewById(R.id.btAsWallpaperset);
        btLockScreen = findViewById(R.id.btAsLockScreenset);
        btBoth = findViewById(R.id.btForBothset);
        // Glide loads asynchronously. The lock-screen and both buttons read the bitmap back from
        // img, so they only work once loading has finished.
        Glide.with(this).load(imag).asBitmap().into(img);

        btWallpaper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (imag == null)
                {
                    Toast.makeText(image_set_activity.this, "Please Select an Image", Toast.LENGTH_SHORT).show();
                } else
                {
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try
                    {
                        // Assumes the resource decodes to a BitmapDrawable. Any other drawable
                        // type throws ClassCastException, which the IOException catch does not
                        // handle.
                        Drawable dr = getResources().getDrawable(imag);
                        Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();

                        // Scaling ignores aspect ratio. Example: a 1000×1000 image on a 1080×1920
                        // screen is stretched to 1080×1920, with filtering on.
                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
                        // Not shown when setBitmap throws; the catch block only logs.
                        Toast.makeText(getApplicationContext(), "Successfully Set", Toast.LENGTH_SHORT).show();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });


        btLockScreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Reads the bitmap Glide put into the preview. If loading has not finished, the
                // drawable may be null or not a BitmapDrawable; then bitmap is null and nothing is set.
                Bitmap bitmap = img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
                if (imag == null || bitmap == null)
                {
                    Toast.makeText(image_set_activity.this, "Please Select an Image", Toast.LENGTH_SHORT).show();
                } else
                    {
                    // Both the toast and the stored image follow this line, and neither depends on
                    // the inflated view.
                    lockImage.setImageResource(imag);

                        Toast.makeText(image_set_activity.this, "Successfully Set", Toast.LENGTH_SHORT).show();
                        SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", MODE_PRIVATE);
                        SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", MODE_PRIVATE);
                        SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", MODE_PRIVATE);


                    // Store the displayed image as Base64 PNG for the lock screen
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. Base64 turns every
                    // 3 bytes into 4 characters: a 30,000-byte PNG gives 40,000 characters, plus
                    // the line breaks Base64.DEFAULT inserts.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] b = baos.toByteArray();
                    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

                    SharedPreferences.Editor edit = sharedPreferencesOff.edit();
                        edit.putString("Offline",imageEncoded);
                        edit.apply();


                        // Removing the "SharedB" marker makes SettingActivity show its background
                        // toggle as off the next time it restores state.
                        sharedPreferencesB.edit().remove("checked").commit();
                        sharedPreferencesBa.edit().remove("checked").commit();

                }
            }
        });

        // The preferences are written before the wallpaper is attempted. If setBitmap throws, the
        // lock image stays stored and only the second toast is skipped.
        btBoth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Bitmap bitmap = img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
                if (imag == null || bitmap == null)
                {
                    Toast.makeText(image_set_activity.this, "Please Select an Image", Toast.LENGTH_SHORT).show();
                } else
                {

                    lockImage.setImageResource(imag);
                    SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", MODE_PRIVATE);
                    SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", MODE_PRIVATE);
                    SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", MODE_PRIVATE);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] b = baos.toByteArray();
                    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

                    SharedPreferences.Editor edit = sharedPreferencesOff.edit();
                    edit.putString("Offline",imageEncoded);
                    edit.apply();


                    sharedPreferencesB.edit().remove("checked").commit();
                    sharedPreferencesBa.edit().remove("checked").commit();

                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try
                    {
                        Drawable dr = getResources().getDrawable(imag);
                        Bitmap bitmap2 = ((BitmapDrawable) dr).getBitmap();

                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(bitmap2, width, height, true));
                        Toast.makeText(image_set_activity.this, "Successfully Set", Toast.LENGTH_SHORT).show();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The Up arrow closes this screen; the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
