/*
 * Sets up a pattern lock. The PatternLockView listener keeps the latest completed pattern as a
 * string, and the button saves it, makes pattern the active lock mode and starts the lock screen
 * service. The pattern is written twice: to the Paper book under "pat" and to the SharedPat
 * preferences. The checked markers of SharedSL, SharedP and SharedFinger are removed.
 */
package com.prisanex.auto.mover.lockscreen.LockActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.prisanex.auto.mover.lockscreen.Activities.SettingActivity;
import com.prisanex.auto.mover.lockscreen.LockScreen.Lockscreen;
import com.prisanex.auto.mover.lockscreen.LockScreen.SharedPreferencesUtil;
import com.prisanex.auto.mover.lockscreen.R;

import io.paperdb.Paper;

import java.util.List;

public class PatternActivity extends AppCompatActivity {

    PatternLockView patternLockView;
    Button button;
    /**
     * Overwritten by each later completed pattern, and it keeps its value even if the view is
     * cleared afterwards.
     */
    String final_pattern;
    String save_pattern_key = "Pattern Key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);


        button = findViewById(R.id.btPattern);

        patternLockView = findViewById(R.id.pattern_lock);
        // onStarted, onProgress and onCleared are empty; only onComplete changes state.
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {


                // Only the last completed pattern is kept; if none was drawn, final_pattern stays
                // null and saving is refused.
                final_pattern = PatternLockUtils.patternToString(patternLockView,pattern);


            }

            @Override
            public void onCleared() {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (final_pattern == null) {
                    Toast.makeText(PatternActivity.this, "Please Draw a Pattern", Toast.LENGTH_SHORT).show();
                    return;
                }

                // ISLOCK is set before the pattern is saved, as in the PIN screens.
                SharedPreferencesUtil.setBoolean("ISLOCK",true);

                // Paper needs init with a context before book() is called.
                Paper.init(getApplicationContext());
                Paper.book().write("pat",final_pattern);


                // SharedPat holds the same string as the Paper book, plus the checked marker that
                // names this mode.
                SharedPreferences sharedPreferences= getSharedPreferences("SharedPat",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pat",final_pattern);
                editor.putString("checked","SharedPat");
                editor.apply();


                Toast.makeText(PatternActivity.this,"Pattern Set Successfully",Toast.LENGTH_SHORT).show();

                // Each remove is committed synchronously, so SharedSL, SharedP and SharedFinger
                // lose their markers, and SharedP its pin, before the service starts.
                SharedPreferences sharedPreferencesSL = getSharedPreferences("SharedSL", MODE_PRIVATE);
                sharedPreferencesSL.edit().remove("checked").commit();

                SharedPreferences sharedPreferencesP = getSharedPreferences("SharedP", MODE_PRIVATE);
                sharedPreferencesP.edit().remove("checked").commit();
                sharedPreferencesP.edit().remove("pin").commit();


                SharedPreferences sharedPreferencesFinger = getSharedPreferences("SharedFinger", MODE_PRIVATE);
                sharedPreferencesFinger.edit().remove("checked").commit();


                Lockscreen.getInstance(getApplicationContext()).startLockscreenService();



                // Finishing before starting SettingActivity keeps this screen off the back stack.
                finish();
                startActivity(new Intent(PatternActivity.this,SettingActivity.class));



            }
        });


    }
}
