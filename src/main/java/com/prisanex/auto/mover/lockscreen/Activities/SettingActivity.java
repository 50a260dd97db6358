/*
 * A settings screen with five toggle buttons: PIN, pattern, fingerprint, lock service and
 * background change. onCreate restores each toggle from stored preferences through shared() before
 * it attaches the listeners. Each listener then passes the new state to one handler. Turning PIN,
 * pattern or fingerprint on closes this screen and opens a separate setup activity. Turning one of
 * them off deletes its stored keys, sets the "ISLOCK" flag false and stops the lock screen
 * service. State is kept in several private SharedPreferences files, most under the key "checked";
 * "SharedB" is also cleared by the image screen.
 */
package com.prisanex.auto.mover.lockscreen.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prisanex.auto.mover.lockscreen.LockActivity.FingerPinLock;
import com.prisanex.auto.mover.lockscreen.LockActivity.PatternActivity;
import com.prisanex.auto.mover.lockscreen.LockActivity.PinLockActivity;
import com.prisanex.auto.mover.lockscreen.LockScreen.Lockscreen;
import com.prisanex.auto.mover.lockscreen.LockScreen.SharedPreferencesUtil;
import com.prisanex.auto.mover.lockscreen.R;
import com.prisanex.auto.mover.lockscreen.service.Day_service;
import com.prisanex.auto.mover.lockscreen.service.Hour_service;
import com.prisanex.auto.mover.lockscreen.service.Month_service;
import com.prisanex.auto.mover.lockscreen.service.Week_service;

public class SettingActivity extends AppCompatActivity {

    /**
     * Application context, set in onCreate; used for Toasts, SharedPreferencesUtil.init and every
     * Lockscreen.getInstance call.
     */
    private Context mContext = null;
    private ToggleButton mPinLock;
    private ToggleButton mPattern;
    private ToggleButton mFingerPrint;
    private ToggleButton mLockService;
    private ToggleButton mChangeBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setTitle("Best HD Wallpaper");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        this.mContext = this.getApplicationContext();
        // Initialised here, before any handler can call SharedPreferencesUtil.setBoolean.
        SharedPreferencesUtil.init(mContext);
        mPinLock = findViewById(R.id.switch_pin);
        mPattern = findViewById(R.id.switch_pattern);
        mFingerPrint = findViewById(R.id.switch_fingerPrint);
        mLockService = findViewById(R.id.switch_locksetting);
        mChangeBackground = findViewById(R.id.switch_ChangeBack);
        // Runs before any listener is attached. setChecked on a button with no listener fires
        // nothing, so restoring state does not open setup screens or clear preferences.
        shared();

        // setChecked calls made later in lockService also reach these listeners, so they re-enter
        // the other handlers whenever a button's state actually changes.
        mPattern.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                patternLock(isChecked);
            }
        });

        mFingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fingerPrintLock(isChecked);
            }
        });

        mPinLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pinLock(isChecked);
            }
        });
        mLockService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lockService(isChecked);
            }
        });
        mChangeBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                backGround(isChecked);
            }
        });

    }

    // Restores the toggle states from the stored preferences
    private void shared() {
        // These file names are shared with other screens, so renaming one here breaks the state
        // they read.
        SharedPreferences sharedPreferencesFinger =getSharedPreferences("SharedFinger", MODE_PRIVATE);
        SharedPreferences sharedPreferencesPat = getSharedPreferences("SharedPat", MODE_PRIVATE);
        SharedPreferences sharedPreferencesSL = getSharedPreferences("SharedSL", MODE_PRIVATE);
        SharedPreferences sharedPreferencesP = getSharedPreferences("SharedP", MODE_PRIVATE);
        SharedPreferences sharedPreferencesB = getSharedPreferences("SharedB", MODE_PRIVATE);

        // Fingerprint, lock service and background need an exact marker string to count as on. PIN
        // and pattern count as on when any "checked" string is stored at all.
        if (sharedPreferencesFinger.getString("checked",null) != null && TextUtils.equals(sharedPreferencesFinger.getString("checked",null),"SharedFinger")) {
            mFingerPrint.setChecked(true);
        } else {
            mFingerPrint.setChecked(false);
        }

        if (sharedPreferencesSL.getString("checked",null) != null && TextUtils.equals(sharedPreferencesSL.getString("checked",null),"CheckedSL")) {
            mLockService.setChecked(true);
        } else {
            mLockService.setChecked(false);
        }

        // Example: if "SharedP" holds "checked" with any value, the PIN toggle shows checked; an
        // absent key shows it unchecked.
        if (sharedPreferencesP.getString("checked",null) != null ) {
            mPinLock.setChecked(true);
        } else {
            mPinLock.setChecked(false);
        }

        if (sharedPreferencesPat.getString("checked",null) != null ) {
            mPattern.setChecked(true);
        } else {
            mPattern.setChecked(false);
        }

        if (sharedPreferencesB.getString("checked",null) != null && TextUtils.equals(sharedPreferencesB.getString("checked",null),"CheckedB")) {
        mChangeBackground.setChecked(true);
        } else {
            mChangeBackground.setChecked(false);
        }

    }

        /**
         * On check, the screen finishes and PinLockActivity is started. finish() only marks the
         * activity to close, so the startActivity call after it still runs. On uncheck, "checked"
         * and "pin" are removed from "SharedP" with separate synchronous commits.
         */
        private void pinLock ( boolean isChecked)
        {
            if (isChecked) {
                finish();
                startActivity(new Intent(SettingActivity.this, PinLockActivity.class));
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("SharedP", MODE_PRIVATE);
                sharedPreferences.edit().remove("checked").commit();
                sharedPreferences.edit().remove("pin").commit();
                SharedPreferencesUtil.setBoolean("ISLOCK", false);
                Lockscreen.getInstance(mContext).stopLockscreenService();
            }
        }

    /**
     * Turning it on does something only on API 23 and above and only when USE_FINGERPRINT is
     * granted. Otherwise nothing is stored, the button stays checked, and shared() shows it as off
     * on the next start.
     */
    private void fingerPrintLock(boolean isChecked) {

        if (isChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(FINGERPRINT_SERVICE);
                if (ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    // There are three outcomes: no sensor gives a toast; sensor without enrolled
                    // prints gives a toast and opens the system security settings; otherwise this
                    // screen closes and FingerPinLock opens.
                    if (!fingerprintManager.isHardwareDetected()) {
                        Toast.makeText(mContext, "Finger Print lock is't Supporting", Toast.LENGTH_SHORT).show();

                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Toast.makeText(mContext, "Not enrolled", Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 0);
                    } else {
                        finish();
                        startActivity(new Intent(SettingActivity.this, FingerPinLock.class));
                    }
                }
            }
        } else {
            // Disabling clears two files: the "SharedFinger" marker read by shared(), and the
            // "checked" and "pin" entries in "SharedFinPin".
            SharedPreferences sharedPreferencesF = getSharedPreferences("SharedFinPin", MODE_PRIVATE);
            SharedPreferences sharedPreferences = getSharedPreferences("SharedFinger", MODE_PRIVATE);
            sharedPreferences.edit().remove("checked").commit();
            sharedPreferencesF.edit().remove("checked").commit();
            sharedPreferencesF.edit().remove("pin").commit();
            SharedPreferencesUtil.setBoolean("ISLOCK", false);
            Lockscreen.getInstance(mContext).stopLockscreenService();
        }
    }

    /**
     * Mirrors pinLock, but uses the "SharedPat" file and the key "pat".
     */
    private void patternLock(boolean isChecked)

        {
            if (isChecked) {
                finish();
                startActivity(new Intent(SettingActivity.this, PatternActivity.class));

            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("SharedPat", MODE_PRIVATE);
                sharedPreferences.edit().remove("checked").commit();
                sharedPreferences.edit().remove("pat").commit();
                SharedPreferencesUtil.setBoolean("ISLOCK", false);
                Lockscreen.getInstance(mContext).stopLockscreenService();

            }
        }


    /**
     * On: stores the "CheckedSL" marker, clears the fingerprint marker and the PIN and pattern
     * data, sets "ISLOCK" true and starts the lock screen service. Off: removes only the marker
     * and stops the service, leaving "ISLOCK" as it was.
     */
    private void lockService ( boolean isChecked)
        {
            if (isChecked) {

                SharedPreferences sharedPreferencesSL = getSharedPreferences("SharedSL", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesSL.edit();
                editor.putString("checked", "CheckedSL");
                // apply() writes asynchronously, unlike the commit() calls in the rest of this
                // method.
                editor.apply();

                SharedPreferences sharedPreferencesF = getSharedPreferences("SharedFinger", MODE_PRIVATE);
                sharedPreferencesF.edit().remove("checked").commit();

                SharedPreferences sharedPreferences = getSharedPreferences("SharedP", MODE_PRIVATE);
                sharedPreferences.edit().remove("checked").commit();
                sharedPreferences.edit().remove("pin").commit();

                SharedPreferences sharedPreferencespat = getSharedPreferences("SharedPat", MODE_PRIVATE);
                sharedPreferencespat.edit().remove("checked").commit();
                sharedPreferencespat.edit().remove("pat").commit();

                // These calls must stay before "ISLOCK" is set and the service is started. If a
                // toggle was on, setChecked(false) runs pinLock(false) or patternLock(false),
                // which set "ISLOCK" false and stop the service. The two lines below then turn
                // both back on.
                mPinLock.setChecked(false);
                mPattern.setChecked(false);
                SharedPreferencesUtil.setBoolean("ISLOCK", true);
                Lockscreen.getInstance(mContext).startLockscreenService();
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("SharedSL", MODE_PRIVATE);
                sharedPreferences.edit().remove("checked").commit();
                Lockscreen.getInstance(mContext).stopLockscreenService();
            }
        }

       /**
        * On: stores the "CheckedB" marker, deletes the Base64 image kept under "Offline", stops
        * the hour, day, week and month services and clears their markers. Off: removes the marker
        * and the "Offline" image. Both branches delete the stored lock image that
        * image_set_activity writes.
        */
       private void backGround ( boolean isChecked)
        {
            if (isChecked) {
                SharedPreferences sharedPreferences = getSharedPreferences("SharedB", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("checked", "CheckedB");
                editor.apply();
                SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", MODE_PRIVATE);
                sharedPreferencesOff.edit().remove("Offline").commit();
                // Stop all scheduled wallpaper change services and clear their flags
                stopService(new Intent(SettingActivity.this, Hour_service.class));
                stopService(new Intent(SettingActivity.this, Day_service.class));
                stopService(new Intent(SettingActivity.this, Week_service.class));
                stopService(new Intent(SettingActivity.this, Month_service.class));

                SharedPreferences sharedPreferencesH = getSharedPreferences("SharedH", MODE_PRIVATE);
                SharedPreferences sharedPreferencesD = getSharedPreferences("SharedD", MODE_PRIVATE);
                SharedPreferences sharedPreferencesW = getSharedPreferences("SharedW", MODE_PRIVATE);
                SharedPreferences sharedPreferencesM = getSharedPreferences("SharedM", MODE_PRIVATE);

                sharedPreferencesH.edit().remove("checked").commit();
                sharedPreferencesD.edit().remove("checked").commit();
                sharedPreferencesW.edit().remove("checked").commit();
                sharedPreferencesM.edit().remove("checked").commit();

            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("SharedB", MODE_PRIVATE);
                sharedPreferences.edit().remove("checked").commit();
                SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", MODE_PRIVATE);
                sharedPreferencesOff.edit().remove("Offline").commit();
            }
        }



    /**
     * The Up arrow closes this screen; the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
