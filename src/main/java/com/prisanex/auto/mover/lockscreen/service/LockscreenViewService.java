/*
 * Shows a full-screen lock overlay window while the "ISLOCK" preference is true, and sets up the
 * chosen unlock method on it. onStartCommand removes any earlier overlay and then calls initState,
 * initView and attachLockScreenView in that order: window params and manager first, then the
 * inflated layout, then the add to the window manager. Once the view is added, settingLockView
 * reads several SharedPreferences files to pick a background from a list of bundled drawables. It
 * also decides which of the PIN keypad, pattern grid or fingerprint prompt a right swipe reveals.
 * A drag that starts near the foreground layout's left edge slides it sideways, and releasing past
 * half the screen width animates it away and detaches the overlay.
 */
package com.prisanex.auto.mover.lockscreen.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.prisanex.auto.mover.lockscreen.LockScreen.LockscreenUtil;
import com.prisanex.auto.mover.lockscreen.LockScreen.OnSwipeTouchListener;
import com.prisanex.auto.mover.lockscreen.LockScreen.PermissionActivity;
import com.prisanex.auto.mover.lockscreen.LockScreen.SharedPreferencesUtil;
import com.prisanex.auto.mover.lockscreen.MOdels.Model;
import com.prisanex.auto.mover.lockscreen.MOdels.Off_Models;
import com.prisanex.auto.mover.lockscreen.R;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LockscreenViewService extends Service {
    /**
     * Touch-down x, in pixels relative to the foreground layout, at or below which a drag arms the
     * slide-to-unlock. For example, a touch at x=30 arms it and a touch at x=80 does not.
     */
    private final int LOCK_OPEN_OFFSET_VALUE = 50;


    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private View mLockscreenView = null;
    private RelativeLayout mBackgroundInLayout = null;
    private ImageView mBackgroundLockImageView = null;
    private ImageView mBAckGround = null;
    private TextView mTime = null;
    private EditText etPin = null;
    private Button bt0 = null;
    private RelativeLayout mForgroundLayout = null;
    private RelativeLayout pinLockLayout = null;
    private RelativeLayout fingerLayout = null;
    private RelativeLayout mStatusBackgruondDummyView = null;
    private RelativeLayout mStatusForgruondDummyView = null;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    private ShimmerTextView mShimmerTextView = null;
    private Shimmer mShimmer = null;
    /**
     * Set by initState from the keyguard state. It selects the overlay window type and whether
     * setBackGroundLockView shows the background lock image.
     */
    private boolean mIsLockEnable = false;
    /**
     * Read only in initState, and it is not assigned in this class, so it keeps its false default
     * and Lollipop devices take the draws-system-bar-backgrounds branch.
     */
    private boolean mIsSoftkeyEnable = false;

    private int mDeviceWidth = 0;
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private Button bt5;
    private Button bt6;
    private Button bt7;
    private Button bt8;
    private Button bt9;
    private PatternLockView mPatternLockView;


    /**
     * Static, so every instance of the service shares it. settingLockView refills it from the
     * bundled drawables, and it is shuffled in place when the "SharedB" flag is set, so any index
     * stored under "j" refers to the list's current order.
     */
    private static ArrayList<Off_Models> modeList = new ArrayList<>();
    /**
     * Index of the background chosen by the last left swipe, defaulting to 0. The later
     * String.valueOf checks against "" and null do not match an int's digit string, so this value
     * is used directly as the list index.
     */
    int currentModeIndex;
    private static ArrayList<Model> modeListOn = new ArrayList<>();
    private RelativeLayout patternLayout;


    /**
     * Default display width and height in pixels, filled in settingLockView and used to scale the
     * bitmap handed to WallpaperManager.
     */
    int width = 0;
    int height = 0;
    /**
     * Hold the last "j" value read from the "Back" preferences, using a default of 1 when no value
     * is stored.
     */
    int patternSavedIndex = 0;
    int pinSavedIndex = 0;
    /**
     * Half of mDeviceWidth. It is the release threshold in optimizeForground and the starting left
     * offset of the background image; for example, a 1080 px width gives 540.
     */
    private int mDevideDeviceWidth = 0;
    /**
     * Foreground x that the touch listener hands to SendMassgeHandler, which passes it to
     * changeBackGroundLockView.
     */
    private float mLastLayoutX = 0;
    /**
     * Start id passed to stopSelf when dettachLockScreenView removes the overlay.
     */
    private int mServiceStartId = 0;

    /**
     * Created anew on each onStartCommand. The slide listener sends it one empty message per move
     * step.
     */
    private SendMassgeHandler mMainHandler = null;
    FingerPrintAuthHelper mFingerPrintAuthHelper;


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Must run before onStartCommand, because isLockScreenAble reads the "ISLOCK" flag through
        // SharedPreferencesUtil.
        SharedPreferencesUtil.init(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // for lock screen
        mMainHandler = new SendMassgeHandler();
        // When the flag is false, the start command shows nothing and just returns.
        if (isLockScreenAble()) {
            // A repeated start while an overlay exists removes the old view and clears the fields,
            // so initView inflates a fresh layout instead of adding a view that is already
            // attached.
            if (mWindowManager != null) {
                if (mLockscreenView != null) {
                    mWindowManager.removeView(mLockscreenView);
                }
                mWindowManager = null;
                mParams = null;
                mInflater = null;
                mLockscreenView = null;
            }
            // Order matters here: initState builds mParams and mWindowManager, and initView
            // inflates mLockscreenView. addLockScreenView only adds the view when all three are
            // non-null.
            initState();
            initView();
            attachLockScreenView();
        }

        // The system does not recreate this service on its own after killing it; onTaskRemoved
        // schedules the restart instead.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the overlay only if it is still attached; see dettachLockScreenView.
        dettachLockScreenView();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is swiped away, a one-shot alarm on elapsed real time (not a wakeup
        // alarm) starts this service again one second later. That new start reattaches the overlay
        // if "ISLOCK" is still true.
        Intent myIntent = new Intent(getApplicationContext(), LockscreenViewService.class);
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 0, myIntent, 0);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartPendingIntent);
    }

    /**
     * get current lock state, window params and windowManager.
     */
    private void initState() {
        // get keyguard state
        mIsLockEnable = LockscreenUtil.getInstance(mContext).isStandardKeyguardState();
        // With a standard keyguard present, the overlay uses the system-error window type so it
        // can sit above it. Otherwise it uses a phone-type window whose flags show it over the
        // keyguard and dismiss the keyguard.
        if (mIsLockEnable) {
            // FLAG_NOT_FOCUSABLE keeps key focus away from the window, so the PIN field is filled
            // by the on-screen digit buttons rather than a soft keyboard.
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        } else {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }

        // add full screen for Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent status flag is used only when both the keyguard and soft keys are
            // enabled; in every other case the window draws the system bar backgrounds itself.
            if (mIsLockEnable && mIsSoftkeyEnable) {
                mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                mParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
        } else {
            // Before Lollipop, the status bar is made translucent so the layout extends under it.
            mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // The window manager is fetched once and then reused until onStartCommand clears it.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    private void initView() {
        // The inflater and view are created lazily. After onStartCommand clears them, the next
        // call rebuilds both.
        if (mInflater == null) {
            mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (mLockscreenView == null) {
            // Inflated without a parent because the view is added straight to the window manager
            // rather than to a view group.
            mLockscreenView = mInflater.inflate(R.layout.view_locokscreen, null);
        }
    }

    private boolean isLockScreenAble() {
        // Boolean "ISLOCK" flag that gates whether onStartCommand shows the overlay.
        return SharedPreferencesUtil.get("ISLOCK");
    }

    private void attachLockScreenView() {
        // check permission overlay for Marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and later, without overlay permission the service opens
            // PermissionActivity in a new task (required when starting an activity from a
            // service). It then waits on LockscreenUtil's permission-check subject, and each
            // emission calls addLockScreenView whatever Boolean it carries.
            if (!Settings.canDrawOverlays(mContext)) {
                Intent permissionActivityIntent = new Intent(mContext, PermissionActivity.class);
                permissionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(permissionActivityIntent);
                LockscreenUtil.getInstance(mContext).getPermissionCheckSubject()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                addLockScreenView();
                            }
                        });
            } else {
                // Permission is already granted, so the overlay is added straight away.
                addLockScreenView();
            }
        } else {
            // Before Android M, the overlay permission is not checked at runtime.
            addLockScreenView();
        }
    }

    private void addLockScreenView() {
        // Skips the add unless initState and initView have both run since the last teardown.
        if (mWindowManager != null && mLockscreenView != null && mParams != null) {
            // Returning false leaves touches unconsumed at the root, so they reach the child views
            // that carry the swipe, slide and button listeners.
            mLockscreenView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            mWindowManager.addView(mLockscreenView, mParams);
            // Binds the children and applies all preference-driven state only after the view is in
            // the window.
            settingLockView();
        }

    }

    /**
     * Returns true only when the view was attached and has now been removed. In that case it also
     * cancels the shimmer, clears the view and manager fields, and calls stopSelf.
     */
    private boolean dettachLockScreenView() {
        boolean result = false;
        if (mWindowManager != null && mLockscreenView != null) {
            if (isAttachedToWindow()) {
                // mShimmer is assigned in settingLockView, which runs right after addView, so it
                // is set whenever the view is attached.
                mShimmer.cancel();
                mWindowManager.removeView(mLockscreenView);
                mLockscreenView = null;
                mWindowManager = null;
                stopSelf(mServiceStartId);
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isAttachedToWindow() {
        return mLockscreenView.isAttachedToWindow();
    }

    /**
     * Binds every child view, starts the shimmer hint and builds the 26-image background list. It
     * then applies the background in several passes, where a later pass can replace the image an
     * earlier one chose. Finally it sets up the pattern, PIN and fingerprint unlock paths, the
     * background swipe gestures, the foreground slide listener and the status-bar spacer heights.
     */
    private void settingLockView() {

        // setting
        mBackgroundInLayout = mLockscreenView.findViewById(R.id.lockscreen_background_in_layout);
        mBackgroundLockImageView = mLockscreenView.findViewById(R.id.lockscreen_background_image);
        mTime = mLockscreenView.findViewById(R.id.time);
        etPin = mLockscreenView.findViewById(R.id.etPin);
        bt1 = mLockscreenView.findViewById(R.id.text1);
        bt2 = mLockscreenView.findViewById(R.id.text2);
        bt3 = mLockscreenView.findViewById(R.id.text3);
        bt4 = mLockscreenView.findViewById(R.id.text4);
        bt5 = mLockscreenView.findViewById(R.id.text5);
        bt6 = mLockscreenView.findViewById(R.id.text6);
        bt7 = mLockscreenView.findViewById(R.id.text7);
        bt8 = mLockscreenView.findViewById(R.id.text8);
        bt9 = mLockscreenView.findViewById(R.id.text9);
        bt0 = mLockscreenView.findViewById(R.id.text0);
        mBAckGround = mLockscreenView.findViewById(R.id.backImage);
        patternLayout = mLockscreenView.findViewById(R.id.pattern_layout);
        mPatternLockView = mLockscreenView.findViewById(R.id.lock_Pattern);
        pinLockLayout = mLockscreenView.findViewById(R.id.pinLockLayout);
        fingerLayout = mLockscreenView.findViewById(R.id.finger_layout);
        mShimmerTextView = mLockscreenView.findViewById(R.id.shimmer_tv);

        // Shimmer animation on txt; the one on a replaced view stops
        if (mShimmer != null) mShimmer.cancel();
        mShimmer = new Shimmer();
        mShimmer.start(mShimmerTextView);
        // The display size captured here scales the wallpaper bitmap, both below and in
        // onSwipeLeft.
        WindowManager window = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Bundled backgrounds in their unshuffled order; until a shuffle, list position matches
        // position in this array.
        int[] arr = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b26};
        // Cleared before refilling so repeated calls do not pile up duplicates; each call decodes
        // every bitmap again and tags it "free".
        modeList.clear();
        for (int i = 0; i < arr.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), arr[i]);
            Off_Models models = new Off_Models(bitmap, "free");
            modeList.add(models);
        }

//offLineBackgroundSetLockScreen

        SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", Context.MODE_PRIVATE);
        // When "SharedB".checked equals "CheckedB", the list is shuffled, one entry is shown, and
        // the same image is set as the system wallpaper.
        if (sharedPreferencesBa.getString("checked", null) != null
                && TextUtils.equals(sharedPreferencesBa.getString("checked", null), "CheckedB")) {
            final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            // Removing "checked" from the "Back" file makes the later "Back"-based blocks in this
            // method skip their own image choice, so the shuffled pick stays unless an "Offline"
            // image exists.
            getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE).edit().remove("checked").commit();
            Collections.shuffle(modeList);
            Off_Models model;
            // currentModeIndex is still 0 on a freshly created service, so the first shuffled
            // entry is shown then.
            if (TextUtils.equals(String.valueOf(currentModeIndex), "") || TextUtils.equals(String.valueOf(currentModeIndex), null)) {
                model = modeList.get(0);
            } else {
                model = modeList.get(currentModeIndex);
            }
            mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBAckGround.setImageBitmap(model.getImage());
            try {
                // The bitmap is scaled to the full display size before becoming the wallpaper. An
                // IOException is only printed, and the in-app background has already been set.
                myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(
                        model.getImage(), width, height, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // "Offline" holds a Base64 string that is decoded into a bitmap and shown as the
            // background. If the bytes do not form an image, decodeByteArray returns null and the
            // view is left empty.
            final SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", Context.MODE_PRIVATE);
            if (sharedPreferencesOff.getString("Offline", null) != null) {
                String encodedImage = sharedPreferencesOff.getString("Offline", null);
                byte[] decodedByte = Base64.decode(encodedImage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBAckGround.setImageBitmap(bitmap);
            } else {
                final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
                // With "Back".checked equal to "Back", the stored index "j" (default 0 here) is
                // used, falling back to 0 when out of range. For example, j=26 with 26 entries
                // shows entry 0; any other "checked" value, or none, also shows entry 0.
                if (sharedPreferencesB.getString("checked", null) != null) {
                    if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                        int k = sharedPreferencesB.getInt("j", 0);
                        if (k >= modeList.size()) {
                            k = 0;
                            Off_Models model = modeList.get(k);
                            mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mBAckGround.setImageBitmap(model.getImage());
                        } else {
                            Off_Models model = modeList.get(k);
                            mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mBAckGround.setImageBitmap(model.getImage());
                        }
                    } else {
                        Off_Models model = modeList.get(0);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                } else {
                    Off_Models model = modeList.get(0);
                    mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBAckGround.setImageBitmap(model.getImage());
                }
            }
        }


        // Runs after the chain above, so a stored "Offline" image wins over the shuffled pick; the
        // wallpaper set in the "SharedB" branch stays as it is.
        final SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", Context.MODE_PRIVATE);
        if (sharedPreferencesOff.getString("Offline", null) != null) {
            String encodedImage = sharedPreferencesOff.getString("Offline", null);
            byte[] decodedByte = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBAckGround.setImageBitmap(bitmap);
        }


        // A pattern counts as configured when "SharedPat" has a "pat" string and its "checked"
        // equals "SharedPat". The grid stays hidden and the shimmer hint stays visible until a
        // right swipe reveals it.
        SharedPreferences sharedPreferencesPat = getApplicationContext().getSharedPreferences("SharedPat", Context.MODE_PRIVATE);
        if (sharedPreferencesPat.getString("pat", null) != null
                && TextUtils.equals(sharedPreferencesPat.getString("checked", null), "SharedPat")) {
            mShimmerTextView.setVisibility(View.VISIBLE);
            patternLayout.setVisibility(View.INVISIBLE);
            final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
            if (sharedPreferencesB.getString("checked", null) != null) {
                if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                    // This pass defaults "j" to 1 rather than 0. So with "Back".checked set but no
                    // "j" stored, entry 1 is shown here, replacing the entry 0 chosen earlier.
                    int k = sharedPreferencesB.getInt("j", 1);
                    patternSavedIndex = sharedPreferencesB.getInt("j", 1);
                    if (k >= modeList.size()) {
                        k = 0;
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    } else {
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                }
            }


            // When a pattern is completed, the dots are turned into a string and compared with the
            // "pat" entry in Paper's default book, not the "SharedPat" preference. A match hides
            // the overlay view, but the service keeps running; a mismatch shows a toast.
            mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                }

                @Override
                public void onComplete(List<PatternLockView.Dot> pattern) {
                    String pat = PatternLockUtils.patternToString(mPatternLockView, pattern);
                    // Paper is initialised on each completion before the read, so the read does
                    // not depend on initialisation having happened elsewhere.
                    Paper.init(getApplicationContext());
                    String storedPattern = Paper.book().read("pat");

                    if (TextUtils.equals(pat, storedPattern)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(mContext, "Incorrect Password", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onCleared() {
                }
            });
        } else {
            // No pattern is configured: the same indexed-background pass runs and the pattern grid
            // stays hidden.
            final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
            if (sharedPreferencesB.getString("checked", null) != null) {
                if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                    int k = sharedPreferencesB.getInt("j", 1);
                    pinSavedIndex = sharedPreferencesB.getInt("j", 1);
                    if (k >= modeList.size()) {
                        k = 0;
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    } else {
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                }
            }
            mShimmerTextView.setVisibility(View.VISIBLE);
            patternLayout.setVisibility(View.INVISIBLE);

        }

        // A PIN counts as configured when "SharedP" has a "pin" and its "checked" equals
        // "SharedP". The keypad stays hidden until a right swipe shows it.
        SharedPreferences sharedPreferencesP = getApplicationContext().getSharedPreferences("SharedP", Context.MODE_PRIVATE);
        if (sharedPreferencesP.getString("pin", null) != null
                && TextUtils.equals(sharedPreferencesP.getString("checked", null), "SharedP")) {
            mShimmerTextView.setVisibility(View.VISIBLE);
            pinLockLayout.setVisibility(View.INVISIBLE);

            final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
            if (sharedPreferencesB.getString("checked", null) != null) {
                if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                    int k = sharedPreferencesB.getInt("j", 1);
                    patternSavedIndex = sharedPreferencesB.getInt("j", 1);
                    if (k >= modeList.size()) {
                        k = 0;
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    } else {
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                }
            }


            // Captured once for the digit listeners, so a PIN changed later is only seen after
            // settingLockView runs again.
            final String PIN = sharedPreferencesP.getString("pin", null);

            // Each digit button appends its digit, trims the field and compares the whole text
            // with PIN. A match hides the overlay; a non-matching 4-character entry clears the
            // field. For example, with PIN "1234", pressing 1, 2, 3 and then 5 gives "1235", which
            // is cleared.
            bt0.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    String txt = etPin.getText().toString();

                    etPin.setText(txt + "0");

                    String InPIN = etPin.getText().toString().trim();

                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });
            // Same append, compare and clear-at-four behaviour as the 0 button, with digit 1;
            // buttons 2 to 9 below follow the same scheme.
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "1");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "2");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "3");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });

            // Digit 4 follows the same scheme; a match only hides the view and leaves the service
            // running.
            bt4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "4");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });

            bt5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "5");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });

            bt6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "6");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });

            bt7.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "7");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });

            bt8.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "8");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });
            // Digit 9 follows the same scheme, which completes the keypad for the plain PIN mode.
            bt9.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String txt = etPin.getText().toString();
                    etPin.setText(txt + "9");
                    String InPIN = etPin.getText().toString().trim();
                    if (TextUtils.equals(PIN, InPIN)) {
                        mLockscreenView.setVisibility(View.GONE);
                    } else {
                        if (InPIN.length() == 4) {
                            etPin.setText("");
                        }
                    }
                }
            });
        } else {
            // No PIN is configured: the indexed background pass runs and the keypad stays hidden.
            final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
            if (sharedPreferencesB.getString("checked", null) != null) {
                if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                    int k = sharedPreferencesB.getInt("j", 1);
                    pinSavedIndex = sharedPreferencesB.getInt("j", 1);
                    if (k >= modeList.size()) {
                        k = 0;
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    } else {
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                }
            }
            mShimmerTextView.setVisibility(View.VISIBLE);
            pinLockLayout.setVisibility(View.INVISIBLE);
        }


        // Fingerprint mode shows its layout at once and starts authentication immediately through
        // showfinger, instead of waiting for a right swipe.
        final SharedPreferences sharedPreferencesfinger = getApplicationContext().getSharedPreferences("SharedFinger", Context.MODE_PRIVATE);
        if (sharedPreferencesfinger.getString("checked", null) != null
                && TextUtils.equals(sharedPreferencesfinger.getString("checked", null), "SharedFinger")) {
            mShimmerTextView.setVisibility(View.INVISIBLE);
            fingerLayout.setVisibility(View.VISIBLE);
            final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
            if (sharedPreferencesB.getString("checked", null) != null) {
                if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                    int k = sharedPreferencesB.getInt("j", 1);
                    patternSavedIndex = sharedPreferencesB.getInt("j", 1);
                    // Hidden again in this branch because the fingerprint layout replaces the
                    // shimmer hint.
                    mShimmerTextView.setVisibility(View.INVISIBLE);
                    if (k >= modeList.size()) {
                        k = 0;
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    } else {
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                }
            }

            showfinger();

        } else {
            // Without fingerprint mode only the indexed background pass runs, and this is the last
            // of those passes in this method.
            final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
            if (sharedPreferencesB.getString("checked", null) != null) {
                if (TextUtils.equals(sharedPreferencesB.getString("checked", null), "Back")) {
                    int k = sharedPreferencesB.getInt("j", 1);
                    pinSavedIndex = sharedPreferencesB.getInt("j", 1);
                    if (k >= modeList.size()) {
                        k = 0;
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    } else {
                        Off_Models model = modeList.get(k);
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(model.getImage());
                    }
                }
            }
        }


        // Swipe gestures on the background image: right reveals an unlock method, left cycles the
        // background, and up and down do nothing.
        mBAckGround.setOnTouchListener(new OnSwipeTouchListener(LockscreenViewService.this) {

            @Override
            public void onSwipeRight() {


                // The preferences are read again on each swipe, so the method shown follows
                // current settings. PIN takes priority, then pattern, then fingerprint; if none is
                // configured, the overlay view is hidden at once.
                SharedPreferences sharedPreferencesFinger = getApplicationContext().getSharedPreferences("SharedFinger", Context.MODE_PRIVATE);

                SharedPreferences sharedPreferencesP = getApplicationContext().getSharedPreferences("SharedP", Context.MODE_PRIVATE);
                SharedPreferences sharedPreferencesPat = getApplicationContext().getSharedPreferences("SharedPat", Context.MODE_PRIVATE);

                if (sharedPreferencesP.getString("pin", null) != null
                        && TextUtils.equals(sharedPreferencesP.getString("checked", null), "SharedP")) {
                    mShimmerTextView.setVisibility(View.INVISIBLE);
                    Animation banner = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    pinLockLayout.setVisibility(View.VISIBLE);
                    // The banner animation is attached to the revealed layout and plays when that
                    // layout is next drawn.
                    pinLockLayout.setAnimation(banner);
                } else if (sharedPreferencesPat.getString("pat", null) != null
                        && TextUtils.equals(sharedPreferencesPat.getString("checked", null), "SharedPat")) {
                    mShimmerTextView.setVisibility(View.INVISIBLE);
                    Animation banner = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    patternLayout.setVisibility(View.VISIBLE);
                    patternLayout.setAnimation(banner);
                } else if (sharedPreferencesFinger.getString("checked", null) != null
                        && TextUtils.equals(sharedPreferencesFinger.getString("checked", null), "SharedFinger")) {
                    mShimmerTextView.setVisibility(View.INVISIBLE);
                    Animation banner = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    fingerLayout.setVisibility(View.VISIBLE);
                    fingerLayout.setAnimation(banner);
                } else {
                    mLockscreenView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onSwipeLeft() {
                //offBackgroundSetLockScreen

                SharedPreferences sharedPreferencesOff = getApplicationContext().getSharedPreferences("Offline", Context.MODE_PRIVATE);
                // Removing the "Offline" image makes later setups use the bundled list, which
                // makes the choice stored below take effect.
                sharedPreferencesOff.edit().remove("Offline").commit();
                final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
                int j = sharedPreferences.getInt("j", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Advances the stored index with wrap-around and marks "Back".checked as "Back".
                // With 26 entries, j=24 moves to 25 and j=25 wraps to 0.
                if (j >= modeList.size() - 1) {
                    j = 0;
                    currentModeIndex = j;
                    Off_Models model = modeList.get(j);
                    mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBAckGround.setImageBitmap(model.getImage());
                    editor.putString("checked", "Back");
                    editor.putInt("j", j);
                    editor.apply();
                    editor.commit();
                    // When the "SharedB" flag is set, the "Back".checked value just written is
                    // removed again. The list is reshuffled, the entry at currentModeIndex in the
                    // new order is shown, and it is set as the wallpaper.
                    SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", Context.MODE_PRIVATE);
                    if (sharedPreferencesBa.getString("checked", null) != null
                            && TextUtils.equals(sharedPreferencesBa.getString("checked", null), "CheckedB")) {
                        final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
                        sharedPreferencesB.edit().remove("checked").commit();
                        Collections.shuffle(modeList);
                        Off_Models mode;
                        if (TextUtils.equals(String.valueOf(currentModeIndex), "") || TextUtils.equals(String.valueOf(currentModeIndex), null)) {
                            mode = modeList.get(0);
                        } else {
                            mode = modeList.get(currentModeIndex);
                        }
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(mode.getImage());
                        try {
                            myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(
                                    mode.getImage(), width, height, true));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // k stays in range because this branch only runs when j is below size minus 1.
                    int k = j + 1;
                    currentModeIndex = k;
                    Off_Models model = modeList.get(k);
                    mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBAckGround.setImageBitmap(model.getImage());
                    editor.putString("checked", "Back");
                    editor.putInt("j", k);
                    editor.apply();
                    editor.commit();
                    // Same "SharedB" shuffle-and-wallpaper step as in the wrap-around branch,
                    // applied after the advance.
                    SharedPreferences sharedPreferencesBa = getApplicationContext().getSharedPreferences("SharedB", Context.MODE_PRIVATE);
                    if (sharedPreferencesBa.getString("checked", null) != null
                            && TextUtils.equals(sharedPreferencesBa.getString("checked", null), "CheckedB")) {
                        final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        final SharedPreferences sharedPreferencesB = getApplicationContext().getSharedPreferences("Back", Context.MODE_PRIVATE);
                        sharedPreferencesB.edit().remove("checked").commit();
                        Collections.shuffle(modeList);
                        Off_Models mode;
                        if (TextUtils.equals(String.valueOf(currentModeIndex), "") || TextUtils.equals(String.valueOf(currentModeIndex), null)) {
                            mode = modeList.get(0);
                        } else {
                            mode = modeList.get(currentModeIndex);
                        }
                        mBAckGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mBAckGround.setImageBitmap(mode.getImage());
                        try {
                            myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(
                                    mode.getImage(), width, height, true));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Vertical swipes are ignored on the background.
            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeDown() {
            }

        });


        // The slide-to-unlock listener is attached to the foreground layout, not to the
        // background.
        mForgroundLayout = mLockscreenView.findViewById(R.id.lockscreen_forground_layout);
        mForgroundLayout.setOnTouchListener(mViewTouchListener);
        mStatusBackgruondDummyView = mLockscreenView.findViewById(R.id.lockscreen_background_status_dummy);
        mStatusForgruondDummyView = mLockscreenView.findViewById(R.id.lockscreen_forground_status_dummy);


        // setting backgruond view for lock
        setBackGroundLockView();


        mDeviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px width gives 540, used both as the release threshold and as the
        // image's starting offset.
        mDevideDeviceWidth = mDeviceWidth / 2;


        // The background image starts half a screen to the left, and the slide moves it right at
        // 1/1.8 of the finger speed.
        mBackgroundLockImageView.setX(mDevideDeviceWidth * -1);

        // On KitKat and later, both status-bar spacer views are sized to the status bar height so
        // content starts below the translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int val = LockscreenUtil.getInstance(mContext).getStatusBarHeight();
            RelativeLayout.LayoutParams forgroundParam = (RelativeLayout.LayoutParams) mStatusForgruondDummyView
                    .getLayoutParams();
            forgroundParam.height = val;
            mStatusForgruondDummyView.setLayoutParams(forgroundParam);
            // A zero-length alpha animation with fill-after keeps the foreground spacer at 50%
            // opacity.
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 0.5f);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            mStatusForgruondDummyView.startAnimation(alpha);

            RelativeLayout.LayoutParams backgroundParam = (RelativeLayout.LayoutParams) mStatusBackgruondDummyView
                    .getLayoutParams();
            backgroundParam.height = val;
            mStatusBackgruondDummyView.setLayoutParams(backgroundParam);
        }

    }

    /**
     * With a keyguard present the background gets the lock colour and shows the lock image;
     * otherwise it is transparent and the image is removed from layout.
     */
    private void setBackGroundLockView() {
        if (mIsLockEnable) {
            mBackgroundInLayout.setBackgroundColor(getResources().getColor(R.color.lock_background_color));
            mBackgroundLockImageView.setVisibility(View.VISIBLE);
        } else {
            mBackgroundInLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mBackgroundLockImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Each comparison sets the same "load" drawable in both branches, so the result does not
     * depend on forgroundX. Only the API level chooses between setBackground and the older
     * setBackgroundDrawable.
     */
    private void changeBackGroundLockView(float forgroundX) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (forgroundX < mDeviceWidth) {
                mBackgroundLockImageView.setBackground(getResources().getDrawable(R.drawable.load));
            } else {
                mBackgroundLockImageView.setBackground(getResources().getDrawable(R.drawable.load));
            }
        } else {
            if (forgroundX < mDeviceWidth) {
                mBackgroundLockImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.load));
            } else {
                mBackgroundLockImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.load));
            }
        }
    }

    /**
     * Called when an armed slide is released. Below half the width, the loop runs on the UI thread
     * with no frame drawn between steps, so the layout simply lands at x=0. Otherwise a 300 ms
     * slide plays, after which the layout is parked at half width and the overlay is detached,
     * which stops the service. With a 1080 px width, release at 400 snaps back and release at 600
     * detaches.
     */
    private void optimizeForground(float forgroundX) {
        if (forgroundX < mDevideDeviceWidth) {
            int startPostion = mDevideDeviceWidth;
            while (startPostion >= 0) {
                mForgroundLayout.setX(startPostion);
                startPostion--;
            }
        } else {
            // TranslateAnimation deltas are relative to the view's current position, so the slide
            // covers another half width from wherever it was released.
            TranslateAnimation animation = new TranslateAnimation(0, mDevideDeviceWidth, 0, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mForgroundLayout.setX(mDevideDeviceWidth);
                    mForgroundLayout.setY(0);
                    dettachLockScreenView();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mForgroundLayout.startAnimation(animation);
        }
    }


    //***********Finger *****//

    private void showfinger() {

        // Reprint is initialised before authenticate, and a successful fingerprint hides the
        // overlay, stops this service and cancels authentication.
        Reprint.initialize(this);

        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                mLockscreenView.setVisibility(View.GONE);
                stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                Reprint.cancelAuthentication();
            }

            @Override
            public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {

                // Any failure, fatal or not, ends fingerprint authentication and switches to the
                // keypad.
                Reprint.cancelAuthentication();
                fingerLayout.setVisibility(View.INVISIBLE);
                pinLockLayout.setVisibility(View.VISIBLE);
                // The fallback PIN comes from "SharedFinPin", not "SharedP". If it is missing, PIN
                // is null, no typed text equals it, and each 4-character entry is simply cleared.
                SharedPreferences sharedPreferencesFinPin = getApplicationContext().getSharedPreferences("SharedFinPin", Context.MODE_PRIVATE);
                final String PIN = sharedPreferencesFinPin.getString("pin", null);
                // These listeners replace the ones set in settingLockView; on a match they also
                // stop the service instead of only hiding the view.
                bt0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String txt = etPin.getText().toString();

                        etPin.setText(txt + "0");

                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }

                        }

                    }
                });

                // Same behaviour with digit 1; on a match this button and the 2 button also call
                // cancelAuthentication before stopping the service.
                bt1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        String txt = etPin.getText().toString();

                        etPin.setText(txt + "1");

                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            Reprint.cancelAuthentication();
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }
                        }

                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        String txt = etPin.getText().toString();

                        etPin.setText(txt + "2");

                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            Reprint.cancelAuthentication();
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }
                        }

                    }
                });
                // Digit 3 follows the fallback scheme: append, compare with the "SharedFinPin"
                // value, stop the service on a match, and clear at four characters.
                bt3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();

                        etPin.setText(txt + "3");

                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }

                        }


                    }

                });

                bt4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();

                        etPin.setText(txt + "4");

                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }
                        }

                    }
                });

                // Digit 5 follows the same fallback scheme.
                bt5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();
                        etPin.setText(txt + "5");
                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {
                                etPin.setText("");
                            }
                        }

                    }
                });

                bt6.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();
                        etPin.setText(txt + "6");
                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {
                                etPin.setText("");

                            }
                        }

                    }
                });

                bt7.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();
                        etPin.setText(txt + "7");
                        String InPIN = etPin.getText().toString().trim();

                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }
                        }

                    }
                });

                bt8.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();
                        etPin.setText(txt + "8");
                        String InPIN = etPin.getText().toString().trim();
                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);
                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }
                        }

                    }
                });
                // Digit 9 completes the fallback keypad; a match hides the view and then stops the
                // service.
                bt9.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String txt = etPin.getText().toString();
                        etPin.setText(txt + "9");
                        String InPIN = etPin.getText().toString().trim();
                        if (TextUtils.equals(PIN, InPIN)) {
                            mLockscreenView.setVisibility(View.GONE);

                            stopService(new Intent(LockscreenViewService.this, LockscreenViewService.class));
                        } else {
                            if (InPIN.length() == 4) {

                                etPin.setText("");

                            }
                        }

                    }
                });


            }
        });
    }


    /**
     * Per-gesture state for slide-to-unlock: where the finger went down, where both layouts
     * started, the last clamped foreground x, and whether this gesture is armed.
     */
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
        private float firstTouchX = 0;
        private float layoutPrevX = 0;
        private float lastLayoutX = 0;
        private float layoutInPrevX = 0;
        private boolean isLockOpen = false;
        private int touchMoveX = 0;
        private int touchInMoveX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Masking the action also matches the pointer-indexed forms of these actions as DOWN,
            // UP and MOVE.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    firstTouchX = event.getX();
                    layoutPrevX = mForgroundLayout.getX();
                    layoutInPrevX = mBackgroundLockImageView.getX();
                    // Records the start positions and arms the gesture only when the finger lands
                    // within LOCK_OPEN_OFFSET_VALUE of the view's left edge.
                    if (firstTouchX <= LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, an armed gesture pins the layout at its last x and lets
                    // optimizeForground snap it back or finish the unlock. All fields are then
                    // reset so the next gesture starts clean.
                    if (isLockOpen) {
                        mForgroundLayout.setX(lastLayoutX);
                        mForgroundLayout.setY(0);
                        optimizeForground(lastLayoutX);
                    }
                    isLockOpen = false;
                    firstTouchX = 0;
                    layoutPrevX = 0;
                    layoutInPrevX = 0;
                    touchMoveX = 0;
                    lastLayoutX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isLockOpen) {
                        // Raw screen x minus the view-relative down x. For example, with the
                        // layout at 0, a down at 20 and a move to raw x 320 give 300: the
                        // foreground goes to 300 and the image to (int)(-540 + 300/1.8) = -373.
                        touchMoveX = (int) (event.getRawX() - firstTouchX);
                        if (mForgroundLayout.getX() >= 0) {
                            mForgroundLayout.setX((int) (layoutPrevX + touchMoveX));
                            mBackgroundLockImageView.setX((int) (layoutInPrevX
                                    + touchMoveX / 1.8));
                            // The handler receives the previous step's x, because lastLayoutX is
                            // only updated after the message is sent.
                            mLastLayoutX = lastLayoutX;
                            mMainHandler.sendEmptyMessage(0);
                            // Clamped so a leftward drag cannot move the layout past the screen's
                            // left edge.
                            if (mForgroundLayout.getX() < 0) {
                                mForgroundLayout.setX(0);
                            }
                            lastLayoutX = mForgroundLayout.getX();
                        }
                    } else {
                        // Unarmed moves are not consumed, leaving them to other handlers.
                        return false;
                    }
                    break;
            }
            // Consuming DOWN, even when not armed, keeps the rest of the gesture coming to this
            // listener.
            return true;
        }
    };

    /**
     * Created in onStartCommand, which runs on the main thread, so background changes are applied
     * on the UI thread.
     */
    private class SendMassgeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            changeBackGroundLockView(mLastLayoutX);
        }
    }
}
