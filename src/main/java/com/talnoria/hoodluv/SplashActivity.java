package com.talnoria.hoodluv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talnoria.hoodluv.staticmethod.StringStaticMethods;
import com.talnoria.hoodluv.storage.StorageUtil;

/**
 * Launcher. Also started after the stored user is cleared (deleted-account dialog), so it routes
 * on what storage holds now: a stored user goes home, none goes to login.
 */
public class SplashActivity extends AppCompatActivity {
    private AppCompatActivity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String userId = StringStaticMethods.checkNullString(new StorageUtil(mActivity).getUserInfo().getId());
        Intent intent;
        if (userId.isEmpty()) {
            intent = new Intent(mActivity, LoginActivity.class);
        } else {
            intent = new Intent(mActivity, MainActivity.class);
        }
        startActivity(intent);
        // Like login and sign-up, finishAffinity also closes the screens left below this one when
        // it is reached from the deleted-account dialog, so Back cannot return to them.
        finishAffinity();
    }
}
