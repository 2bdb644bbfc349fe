/*
 * Shows a full-screen splash ad, then closes itself. On Android 6.0 and later it first asks for
 * any of three runtime permissions not yet granted, and fetches the ad only once all are held. The
 * activity is its own ad listener, so a dismissed ad or a failed fetch both reach next(), which
 * finishes with a fade. While the ad runs, each tick writes the seconds left into the skip view,
 * and the back key is swallowed.
 */
package com.mh.signature.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mh.signature.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ADActivity extends AppCompatActivity implements SplashADListener {

    /**
     * Holds the only SplashAD created here; it is set in fetchSplashAD and is null until then.
     */
    SplashAD splashAD = null;
    ViewGroup container = null;
    TextView skipView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ad);

        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);

        // Runtime permissions exist only from API 23; on older versions the ad is fetched at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID",
                    "YOUR_SPLASH_POS_ID", this, 0);
        }


    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID",
                    "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            // Request code 1024 is what onRequestPermissionsResult checks to recognise this
            // request.
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array has no denial and so counts as all
     * granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Another request code or any denial takes the else branch: the user is sent to this app's
        // page in system settings and the activity closes with no ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID",
                    "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(settingsIntent);
            finish();
        }

    }

    /**
     * Nothing else in this class starts the ad, so every listener callback below depends on this
     * construction.
     */
    void fetchSplashAD(Activity adActivity, ViewGroup adContainer, View skipContainer,
                       String appId, String posId, SplashADListener adListener, int fetchDelay) {
        splashAD = new SplashAD(adActivity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    void next() {
        finish();
        // Called right after finish() so that leaving uses a fade instead of the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed fetch logs the SDK's message and then leaves the same way a dismissed ad does.
        Log.e("Signature", adError.getErrorMsg());
        next();
    }

    @Override
    public void onADPresent() {
        Log.i("Signature", "onADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("Signature", "onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        skipView.setVisibility(View.VISIBLE);
        // Rounds the remaining time to whole seconds: 2600 ms gives 2.6, which rounds to 3, and
        // 400 ms rounds to 0.
        String text = String.format(Locale.getDefault(), getString(R.string.click_to_skip_formation),
                Math.round(millisUntilFinished / 1000f));
        skipView.setText(text);
    }

    @Override
    public void onADExposure() {
        Log.i("Signature", "onADExposure");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the event stops back from finishing the activity while the ad shows; other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // disable BACK and HOME
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
