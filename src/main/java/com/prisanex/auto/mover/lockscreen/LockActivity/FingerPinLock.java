/*
 * Sets up a fingerprint-plus-PIN lock. On a valid PIN it stores the PIN, marks this mode active,
 * clears the other modes' markers and stored secrets, starts the lock screen service and moves to
 * SettingActivity. Each lock mode has its own preference file with a checked key. This screen sets
 * the keys in SharedFinPin and SharedFinger and removes those in SharedSL, SharedP and SharedPat.
 */
package com.prisanex.auto.mover.lockscreen.LockActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prisanex.auto.mover.lockscreen.Activities.SettingActivity;
import com.prisanex.auto.mover.lockscreen.LockScreen.Lockscreen;
import com.prisanex.auto.mover.lockscreen.LockScreen.SharedPreferencesUtil;
import com.prisanex.auto.mover.lockscreen.R;

public class FingerPinLock extends AppCompatActivity {
    Button btPin;
    EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_pin_lock);

        etPin = findViewById(R.id.editTextFingerPIN);
        btPin = findViewById(R.id.ButtonFingerPIN);

        btPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the length is tested, so any four characters pass, while "123" or "12345"
                // gets the toast.
                String Pin = etPin.getText().toString();

                // The lock screen's keypad checks a PIN at its fourth digit, so only four digits
                // are taken.
                if (Pin.length() != 4) {
                    Toast.makeText(FingerPinLock.this, "Please Enter PIN 4 Digit Code", Toast.LENGTH_SHORT).show();
                } else {

                    // Global flag that a lock is configured, set before the mode-specific values
                    // are written.
                    SharedPreferencesUtil.setBoolean("ISLOCK", true);

                    SharedPreferences sharedPreferences = getSharedPreferences("SharedFinPin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The PIN is stored as the entered string under "pin" in SharedFinPin, next to
                    // a checked marker, in a single apply().
                    editor.putString("pin", Pin);

                    editor.putString("checked", "SharedFinPin");
                    editor.apply();

                    // SharedFinger gets only a checked marker and no secret.
                    SharedPreferences sharedPreferencesFinger = getSharedPreferences("SharedFinger", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorFinger = sharedPreferencesFinger.edit();


                    editorFinger.putString("checked", "SharedFinger");
                    editorFinger.apply();



                    Toast.makeText(FingerPinLock.this, "Pattern Set Successfully", Toast.LENGTH_SHORT).show();

                    // commit() writes synchronously, so the other modes' markers, PIN and pattern
                    // are gone before the service is started below.
                    SharedPreferences sharedPreferencesSL = getSharedPreferences("SharedSL", MODE_PRIVATE);
                    sharedPreferencesSL.edit().remove("checked").commit();
                    SharedPreferences sharedPreferencesP = getSharedPreferences("SharedP", MODE_PRIVATE);
                    sharedPreferencesP.edit().remove("checked").commit();
                    sharedPreferencesP.edit().remove("pin").commit();
                    SharedPreferences sharedPreferencesPat = getSharedPreferences("SharedPat", MODE_PRIVATE);
                    sharedPreferencesPat.edit().remove("checked").commit();
                    sharedPreferencesPat.edit().remove("pat").commit();
                    Lockscreen.getInstance(getApplicationContext()).startLockscreenService();
                    Lockscreen.getInstance(getApplicationContext()).startLockscreenService();

                    // Finishing first keeps this setup screen off the back stack once
                    // SettingActivity opens.
                    finish();
                    startActivity(new Intent(FingerPinLock.this, SettingActivity.class));

                }

            }
        });
    }
}
