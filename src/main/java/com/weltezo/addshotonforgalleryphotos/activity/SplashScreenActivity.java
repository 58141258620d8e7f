/*
 * Shows a splash screen that raises three stored counters, then after a short delay either loads a
 * full-screen interstitial ad or goes straight to HomeActivity. onResume starts two paths at once:
 * a Handler runnable after SPLASH_TIME that decides whether to request the ad, and a 6000 ms
 * CountDownTimer that navigates by itself if nothing else has. The ad listener cancels the timer
 * once an ad loads, and it navigates when the ad closes or fails to load. Each route reaches
 * continueExecution, and onPause clears both the runnable and the timer so onResume can build them
 * again.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

public class SplashScreenActivity extends AppCompatActivity {
    private AK ak;
    Handler mHandler;
    /**
     * Delay in milliseconds before the ad decision runs. The 6000 ms timer starts at the same
     * moment, so an ad request gets about 4500 ms to load before the timer navigates.
     */
    long SPLASH_TIME = 1500;
    private InterstitialAd mInterstitial;
    MyPreference myPreference;
    private CountDownTimer moCountDownTimer;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();

    static {
        // Loads libNative when the class is first initialized; if the library is absent,
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        TextView textView = findViewById(R.id.text_shoton);
        textView.setTypeface(mCommonFunction.getTypefacefromassets(this, "Roboto Regular.TTF"));
        TextView tvVersion = findViewById(R.id.text_version);
        tvVersion.setText("Version 1.3");

        // Runs inside onCreate, so each creation of this activity counts once, including
        // recreation after a configuration change.
        shareRateCount();
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mHandler is set here because onResume creates it before every onPause. Clearing all
        // callbacks drops the pending ad decision if the user leaves within 1500 ms.
        mHandler.removeCallbacksAndMessages(null);
        cancelTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadClassData.C(SplashScreenActivity.this);
        // A new Handler on each resume, so onPause only has to clear the current one.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Boolean isOptimize;
                isOptimize = false;
                // LoadClassData.FO runs on the main thread. The StrictMode policy is relaxed for
                // disk reads only around that call, and the finally block restores the previous
                // policy even if FO throws.
                StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                try {
                    isOptimize = LoadClassData.FO(SplashScreenActivity.this);
                } finally {
                    StrictMode.setThreadPolicy(oldPolicy);
                }
                // The ad is requested only when FO returns true and the connection check passes;
                // otherwise the app moves on as soon as the 1500 ms delay ends.
                if (isOptimize && mConnectionDetector.check_internet(SplashScreenActivity.this)) {
                    MobileAds.initialize(SplashScreenActivity.this, getResources().getString(R.string.Shot_on_Gallery_APP_ID));
                    inrequestadd();
                } else {
                    continueExecution();
                }
            }
        }, SPLASH_TIME);

        // Fallback navigation: if neither the ad path nor the direct path has moved on within 6000
        // ms, onFinish calls continueExecution.
        moCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                continueExecution();
            }
        };
        moCountDownTimer.start();
    }

    /**
     * Can be called repeatedly, because cancelling a stopped timer has no effect. The null check
     * covers calls made before onResume has created the timer.
     */
    private void cancelTimer() {
        if (moCountDownTimer != null) {
            moCountDownTimer.cancel();
        }
    }

    public void inrequestadd() {
        // A fresh interstitial each time, so every resume that reaches this point sends a new load
        // request.
        mInterstitial = new InterstitialAd(SplashScreenActivity.this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.Shot_on_Gallery_splash_FS));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(interstitialRequest);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                continueExecution();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                continueExecution();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The timer is cancelled before the ad is shown so the 6000 ms fallback cannot
                // navigate while the ad is on screen; navigation then waits for onAdClosed.
                if (mInterstitial.isLoaded()) {
                    cancelTimer();
                    // If the timer has already fired and finished the activity, the loaded ad is
                    // not shown.
                    if (!isFinishing()) {
                        mInterstitial.show();
                    }
                } else {
                    continueExecution();
                }
            }
        });
    }

    /**
     * Can be reached from the timer, the handler and the ad listener; only the first call opens
     * HomeActivity, and it cancels the timer so the timer does not fire a second navigation.
     */
    private void continueExecution() {
        if (isFinishing()) {
            return;
        }
        cancelTimer();
        Intent mainIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
        // Passes on the data URI of the intent that started the splash, so any URI the app was
        // opened with reaches HomeActivity.
        mainIntent.setData(getIntent().getData());
        startActivity(mainIntent);
        finish();
    }

    private void shareRateCount() {

        // onCreate runs on the UI thread, so runOnUiThread executes this Runnable at once and
        // myPreference is set before the reads below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(SplashScreenActivity.this);
            }
        });

        int r_count = myPreference.getInteger(this, MyPreference.RATE_COUNT, 0);
        // Each counter rises by one per launch up to its cap (6, 10 and 4) and then is no longer
        // written. For example, a RATE_COUNT of 5 becomes 6 and stays 6 on later launches.
        if (r_count < 6) {
            r_count = r_count + 1;
            myPreference.setInteger(this, MyPreference.RATE_COUNT, r_count);
        }
        int shareCount = myPreference.getInteger(this, MyPreference.SHARE_COUNT, 0);
        if (shareCount < 10) {
            shareCount = shareCount + 1;
            myPreference.setInteger(this, MyPreference.SHARE_COUNT, shareCount);
        }

        int countHeader = myPreference.getInteger(this, MyPreference.COUNT_HEADER, 0);
        if (countHeader < 4) {
            countHeader = countHeader + 1;
            myPreference.setInteger(this, MyPreference.COUNT_HEADER, countHeader);
        }

    }

    @Override
    public void onBackPressed() {

    }

}
