/*
 * Sets up a four-character PIN lock. A valid entry sets the global lock flag and saves the PIN
 * with its checked marker in SharedP. It then removes the markers of SharedSL, SharedPat and
 * SharedFinger along with the stored pattern, starts the lock screen service and opens
 * SettingActivity.
 */
package com.prisanex.auto.mover.lockscreen.LockActivity;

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

public class PinLockActivity extends AppCompatActivity {
    Button btPin;
    EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);

        // SharedPreferencesUtil gets this context here, before the click handler calls setBoolean.
        SharedPreferencesUtil.init(PinLockActivity.this);

        etPin = findViewById(R.id.editTextPIN);
        btPin = findViewById(R.id.ButtonPIN);

        btPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Only the length is tested, so "12a4" passes, while "123" or "12345" is refused
               // with a toast.
               String Pin = etPin.getText().toString();
               // The lock screen's keypad checks a PIN at its fourth digit, so only four digits
               // are taken.
               if(Pin.length() != 4)
               {
                   Toast.makeText(PinLockActivity.this,"Please Enter PIN 4 Digit Code",Toast.LENGTH_SHORT).show();
               }

               else{

                   SharedPreferencesUtil.setBoolean("ISLOCK",true);

                   SharedPreferences sharedPreferences= getSharedPreferences("SharedP",MODE_PRIVATE);
                   SharedPreferences.Editor editor = sharedPreferences.edit();
                   // Stored under "pin", with the marker "SharedP" beside it, in one apply(),
                   // which writes in the background.
                   editor.putString("pin",Pin);

                   editor.putString("checked","SharedP");
                   editor.apply();

                   Toast.makeText(PinLockActivity.this,"Pin Code set Successfully",Toast.LENGTH_SHORT).show();


                   SharedPreferences sharedPreferencesSL = getSharedPreferences("SharedSL", MODE_PRIVATE);
                   sharedPreferencesSL.edit().remove("checked").commit();

                   // The marker and the stored pattern string are removed, each with its own
                   // synchronous commit.
                   SharedPreferences sharedPreferencesPat = getSharedPreferences("SharedPat", MODE_PRIVATE);
                   sharedPreferencesPat.edit().remove("checked").commit();
                   sharedPreferencesPat.edit().remove("pat").commit();

                   SharedPreferences sharedPreferencesfinger = getSharedPreferences("SharedFinger", MODE_PRIVATE);
                   sharedPreferencesfinger.edit().remove("checked").commit();



                   Lockscreen.getInstance(getApplicationContext()).startLockscreenService();


                   // Finishing before starting SettingActivity keeps this screen off the back
                   // stack.
                   finish();
                   startActivity(new Intent(PinLockActivity.this,SettingActivity.class));

               }

            }
        });




    }
}
