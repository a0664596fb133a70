/*
 * Opens the user's mail app pre-filled with recipients, subject and body, preferring an app whose
 * package or activity name contains "gmail".
 */
package com.talnoria.hoodluv.staticmethod;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talnoria.hoodluv.R;

import java.util.List;

public class ContactUs {
    public void contactUsEmailIntent(Activity activity, String[] sendTo, String subject, String msg) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, sendTo);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        emailIntent.setType("text/html");
        emailIntent.setType("message/rfc822");
        // Lists the activities that can handle the mail intent so one can be chosen as the target.
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> emailApps = pm.queryIntentActivities(emailIntent, 0);
        if (!emailApps.isEmpty()) {
            // Each match overwrites the package, so the last Gmail-like entry wins. With no match
            // the intent stays open and the chooser lists every mail app.
            for (ResolveInfo info : emailApps) {
                if (info.activityInfo.packageName.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    emailIntent.setPackage(info.activityInfo.packageName);
            }
        }

        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.title_select_option)));
    }
}
