/*
 * Picks one wallpaper service to start when a broadcast arrives, based on which of six preference
 * files holds its expected string under key checked. Branches are tested in a fixed order (hour,
 * day, week, month, then SL and P), and only the first match starts a service; SL and P both start
 * Day_service. startWakefulService holds a wake lock until the started service calls
 * completeWakefulIntent with that intent, which Month_service and Week_service do in
 * onStartCommand.
 */
package com.prisanex.auto.mover.lockscreen.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;

public class MyWakefulReceiver extends WakefulBroadcastReceiver {

    /**
     * A public no-argument constructor lets the system instantiate the receiver.
     */
    public MyWakefulReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing key reads as null and fails its branch, so with nothing saved, control reaches
        // the final else.
        SharedPreferences sharedPreferencesH = context.getSharedPreferences("SharedH", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesSL = context.getSharedPreferences("SharedSL", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesP = context.getSharedPreferences("SharedP", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesD = context.getSharedPreferences("SharedD", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesW = context.getSharedPreferences("SharedW", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesM = context.getSharedPreferences("SharedM", Context.MODE_PRIVATE);

        // If several files are marked, the earlier branch wins. For instance, with hour and month
        // both marked, only Hour_service starts.
        if (sharedPreferencesH.getString("checked", null) != null && TextUtils.equals(sharedPreferencesH.getString("checked", null), "CheckedH")) {
            Intent i = new Intent(context, Hour_service.class);
            startWakefulService(context, i);
        } else if (sharedPreferencesD.getString("checked", null) != null && TextUtils.equals(sharedPreferencesD.getString("checked", null), "CheckedD")) {
            Intent i = new Intent(context, Day_service.class);
            startWakefulService(context, i);
        } else if (sharedPreferencesW.getString("checked", null) != null && TextUtils.equals(sharedPreferencesW.getString("checked", null), "CheckedW")) {
            Intent i = new Intent(context, Week_service.class);
            startWakefulService(context, i);
        } else if (sharedPreferencesM.getString("checked", null) != null && TextUtils.equals(sharedPreferencesM.getString("checked", null), "CheckedM")) {
            Intent i = new Intent(context, Month_service.class);
            startWakefulService(context, i);
        } else if (sharedPreferencesSL.getString("checked", null) != null && TextUtils.equals(sharedPreferencesSL.getString("checked", null), "CheckedSL")) {
            Intent i = new Intent(context, Day_service.class);
            startWakefulService(context, i);
        } else if (sharedPreferencesP.getString("checked", null) != null && TextUtils.equals(sharedPreferencesP.getString("checked", null), "SharedP")) {
            Intent i = new Intent(context, Day_service.class);
            startWakefulService(context, i);
        } else {
            // Fallback when no setting matches: no service is started, and any exception from
            // release is caught and logged.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
            try {
                wakeLock.release();
            } catch (Exception e) {
                Log.e("Release", e.getMessage());
            }
        }
    }
}
