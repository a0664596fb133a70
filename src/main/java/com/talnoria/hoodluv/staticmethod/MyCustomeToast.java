package com.talnoria.hoodluv.staticmethod;

import android.content.Context;
import android.widget.Toast;

public class MyCustomeToast {

    /**
     * Shows a short toast. Call it on the main thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
