package com.talnoria.hoodluv.staticmethod;

import android.util.Patterns;

/**
 * Input checks shared by the login, sign-up, forgot-password and contact forms.
 */
public class ValidationMethod {

    /**
     * True when the text has the syntax of an e-mail address (Android's EMAIL_ADDRESS pattern).
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
