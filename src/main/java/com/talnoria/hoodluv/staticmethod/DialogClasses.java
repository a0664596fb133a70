/*
 * Builds the app's alert and reward dialogs. Static methods cover simple messages, the no-internet
 * prompt and forced logout on deactivation. An instance, built with the activity, the user and
 * their current points, shows the redeem dialog and starts the redeem call. The two static
 * AlertDialog fields remember the last internet and deactivate dialogs, so a new request dismisses
 * one still showing and at most one of each is visible. As a redeem callback, the class stores the
 * returned model in a static field shared by all instances.
 */
package com.talnoria.hoodluv.staticmethod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoria.hoodluv.LoginActivity;
import com.talnoria.hoodluv.R;
import com.talnoria.hoodluv.interfaces.InterfaceUpdateUserData;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.RedeemPointsModel;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.CommonWebServices;

public class DialogClasses implements CommonWebServices.InterfaceRedeem {
    /**
     * Last internet alert shown. It is replaced on each call and is shared across every caller,
     * whatever their context.
     */
    private static AlertDialog alertDialogInternet;
    private static AlertDialog alertDialogDeactivate;
    private AppCompatActivity appCompatActivity;
    private ModelUser modelUser;
    /**
     * Static, so the last redeemed result is visible to every DialogClasses instance.
     */
    private static RedeemPointsModel redeemPointsModelLocal;
    private InterfaceUpdateUserData mInterfaceUpdateUserData;
    private String userID, currentPoints;

    public DialogClasses(AppCompatActivity appCompatActivity, ModelUser modelUser, InterfaceUpdateUserData mInterfaceUpdateUserData, String currentPoints) {
        this.appCompatActivity = appCompatActivity;
        this.modelUser = modelUser;
        this.mInterfaceUpdateUserData = mInterfaceUpdateUserData;
        this.currentPoints = currentPoints;
    }

    /**
     * One-button, non-cancelable message. The title is set only when it is non-null and non-empty.
     */
    public static void showDialogAlert(String msg, String title, String btnOK, Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(btnOK, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }

        builder.create().show();
    }

    /**
     * Same dialog as showDialogAlert but takes any Context, and its button only cancels.
     */
    public static void showDialog1(String msg, String title, String btnOK, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(btnOK, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }

        builder.create().show();
    }

    /**
     * Offers system Settings or Close. Any internet alert still showing is dismissed first, so
     * repeated offline checks don't stack dialogs.
     */
    public static void showDialogInternetAlert(final Context ctx) {
        String msg = ctx.getString(R.string.alert_internet_not_connected);
        String btnOKtxt = ctx.getString(R.string.btn_goto_setting);
        String btnClose = ctx.getString(R.string.btn_close);
        String title = "";

        if (alertDialogInternet != null && alertDialogInternet.isShowing()) {
            alertDialogInternet.dismiss();
            alertDialogInternet = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(btnOKtxt, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // The Settings screen is started from ctx. The dialog is then cancelled so
                        // it does not stay behind when the user returns.
                        ctx.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(btnClose, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        if (!title.isEmpty()) {
            builder.setTitle(title);
        }

        alertDialogInternet = builder.create();
        alertDialogInternet.show();
    }

    /**
     * Returns the dialog so the caller can dismiss it later.
     */
    public static AlertDialog showDialogDeactivate(Activity ctx, String msg) {
        String btnOKtxt = ctx.getString(R.string.btn_ok);
        String title = "";

        if (alertDialogDeactivate != null && alertDialogDeactivate.isShowing()) {
            alertDialogDeactivate.dismiss();
            alertDialogDeactivate = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(btnOKtxt, new DialogInterface.OnClickListener() {
                    // OK wipes stored user data, opens LoginActivity with CLEAR_TOP and finishes
                    // the current activity.
                    public void onClick(final DialogInterface dialog, int id) {
                        new StorageUtil(ctx).clearCache();
                        Intent intent = new Intent(ctx, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ctx.startActivity(intent);
                        ctx.finish();
                        dialog.cancel();
                    }
                });

        if (!title.equals("")) {
            builder.setTitle(title);
        }

        alertDialogDeactivate = builder.create();
        alertDialogDeactivate.show();

        return alertDialogDeactivate;
    }

    /**
     * Fills the redeem layout from modelUser and currentPoints. The redeem action appears only
     * when the user's points reach the threshold.
     */
    public void showRedeemDialog() {
        String msg = null;
        String days = null;
        if (modelUser.getCredit_days() != null) {
            days = modelUser.getCredit_days();
        }

        final Dialog dialog_redeem = new Dialog(appCompatActivity);
        dialog_redeem.setContentView(R.layout.dialog_redeem);

        dialog_redeem.setCancelable(false);

        TextView tv_redeem = (TextView) dialog_redeem.findViewById(R.id.tv_redeem);
        TextView tv_cancel = (TextView) dialog_redeem.findViewById(R.id.tv_cancel);
        TextView tv_rewards_message = (TextView) dialog_redeem.findViewById(R.id.tv_rewards_message);
        TextView tv_redeem_counts = (TextView) dialog_redeem.findViewById(R.id.tv_redeem_counts);
        if (days != null) {
            // Swaps the literal "3 days" in the layout text for the user's credit days. For
            // example, credit days "7" gives "7 days". If the text lacks "3 days", it stays
            // unchanged.
            msg = tv_rewards_message.getText().toString().replace("3 days", days + " days");
            tv_rewards_message.setText(msg);
        }
        // The displayed count comes from currentPoints, while the visibility check below reads
        // modelUser's points.
        tv_redeem_counts.setText(currentPoints + "");

        tv_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the redeem request for this user and closes the dialog right away,
                // without waiting for the result.
                new CommonWebServices(modelUser.getId(), appCompatActivity, mInterfaceUpdateUserData).RedeemPoints();
                dialog_redeem.dismiss();
            }
        });

        // The points string is parsed as an int, so text that is not a number throws
        // NumberFormatException. For example, "120" shows the redeem button and "99" hides it.
        if (Integer.parseInt(modelUser.getPoints()) >= 100) {
            tv_redeem.setVisibility(View.VISIBLE);
        } else {
            tv_redeem.setVisibility(View.GONE);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_redeem.dismiss();
            }
        });

        dialog_redeem.show();
    }

    /**
     * Reuses the redeem layout as a plain notice: the points row and the redeem button are hidden,
     * and cancel is relabelled OK.
     */
    public static void showDialogCredit(final AppCompatActivity appCompatActivity) {
        final Dialog dialog_redeem = new Dialog(appCompatActivity);
        dialog_redeem.setContentView(R.layout.dialog_redeem);

        dialog_redeem.setCancelable(false);

        TextView tv_redeem = (TextView) dialog_redeem.findViewById(R.id.tv_redeem);
        TextView tv_cancel = (TextView) dialog_redeem.findViewById(R.id.tv_cancel);
        LinearLayout ll_points = (LinearLayout) dialog_redeem.findViewById(R.id.ll_points);
        ll_points.setVisibility(View.GONE);

        tv_redeem.setVisibility(View.GONE);
        tv_cancel.setText("OK");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_redeem.dismiss();
            }
        });

        dialog_redeem.show();
    }

    /**
     * Called with the redeem result, which replaces whatever model the shared static field held
     * before.
     */
    @Override
    public void getRedeemedData(RedeemPointsModel redeemPointsModel) {
        redeemPointsModelLocal = redeemPointsModel;
    }
}
