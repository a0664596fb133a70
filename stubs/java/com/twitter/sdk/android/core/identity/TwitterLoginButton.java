/* Stand-in for Twitter Kit's TwitterLoginButton (not served here): performClick() signs in the
   account of the run's `standin.twitter.account` (see TwitterAuthClient) and tells the callback set
   with setCallback on the main thread. The stand-in starts no Twitter screen, so no activity result
   belongs to it: onActivityResult handles nothing. */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        new TwitterAuthClient().signIn(callback);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
