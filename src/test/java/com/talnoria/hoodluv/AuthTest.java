/*
 * Exercises login, sign-up, password reset, offline handling, the presence ping and the push token
 * against the server AppTestBase starts for the class. Each test registers its own users through
 * the API with unique emails, drives the real activities through Robolectric, then checks outcomes
 * both on screen (started intents, dialogs, snackbars, toasts) and on the server through direct
 * API calls. Facebook and Twitter accounts are given as JSON in system properties, and the Google
 * account through a faked activity result. clearAccounts removes the properties after every test,
 * so no account set by one test can log in during another.
 */
package com.talnoria.hoodluv;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.storage.StorageUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in (email, Facebook, Google, Twitter), sign up, forgotten password,
 * offline, the presence ping and the push token; then the error paths they rest on.
 */
public class AuthTest extends AppTestBase {

    /**
     * Runs after every test, pass or fail; noAccountNoLogin relies on both properties being unset.
     */
    @After
    public void clearAccounts() {
        System.clearProperty("standin.facebook.account");
        System.clearProperty("standin.twitter.account");
    }

    @Test
    public void logInWithEmail() {
        // The user is registered straight through the API, so only the login screen itself is
        // under test.
        ModelUser user = register("Ann", "Female", "1990-01-02");
        LoginActivity login = start(LoginActivity.class);
        logIn(login, user.getEmail(), "secret1");
        // Waits on the main looper until the login reply has arrived and home has been started;
        // the stored id is checked only after that.
        waitStarted(login, MainActivity.class);
        assertEquals(user.getId(), stored().getId());
    }

    @Test
    public void logInWithFacebook() throws IOException {
        // unique keeps the id and email fresh per run, so the server creates a new social user
        // instead of matching one from another test.
        String id = unique("fb"), email = id + "@mail.test";
        // The id, name, email and gender in this JSON are what the assertions below expect to come
        // back on the server's user.
        System.setProperty("standin.facebook.account", "{\"id\":\"" + id + "\",\"name\":\"Fay Bee\",\"email\":\""
                + email + "\",\"first_name\":\"Fay\",\"last_name\":\"Bee\",\"gender\":\"female\"}");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.img_btn_fb);
        ModelUser user = socialUser(login, email, "Fay Bee");
        // The gender arrives in lower case, exactly as given in the account JSON.
        assertEquals(id, user.getFbuserid());
        assertEquals("female", user.getGender());
    }

    @Test
    public void logInWithGoogle() throws IOException {
        String id = unique("g"), email = id + "@mail.test";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.img_btn_google);
        // The intent the Google button started is answered with RESULT_OK and the account in its
        // extras.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("id", id).putExtra("email", email).putExtra("display_name", "Gus Gee")
                .putExtra("given_name", "Gus").putExtra("family_name", "Gee"));
        assertEquals(id, socialUser(login, email, "Gus Gee").getGoogleuserid());
    }

    @Test
    public void logInWithTwitter() throws IOException {
        // nanoTime gives a numeric id; user_id is a JSON number, and the server hands it back as
        // text, hence the "" + id comparison.
        long id = System.nanoTime();
        String email = unique("tw") + "@mail.test";
        System.setProperty("standin.twitter.account",
                "{\"user_id\":" + id + ",\"user_name\":\"tess\",\"email\":\"" + email + "\"}");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.img_btn_twitter);
        assertEquals("" + id, socialUser(login, email, "tess").getTwitteruserid());
    }

    /** Facebook, Google and Twitter: with no account given, no sign-in stand-in logs anyone in. */
    @Test
    public void noAccountNoLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.img_btn_fb);
        click(login, R.id.img_btn_twitter);
        click(login, R.id.img_btn_google);
        // The Google sign-in intent is answered with RESULT_CANCELED and no data, as when the user
        // backs out.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a Facebook sign-in shows the progress dialog", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The test expects the stored id to be the empty string, not null, while no one is signed
        // in.
        assertEquals("", stored().getId());
    }

    /** Sign-up: photo from the gallery, birthday, gender, terms, register, home. */
    @Test
    public void signUp() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_sign_up);
        // SignUpActivity is built from the intent the login screen started, so it gets whatever
        // that intent carries.
        SignUpActivity signUp = start(SignUpActivity.class, waitStarted(login, SignUpActivity.class));
        String email = unique("sue") + "@mail.test";
        Dialog terms = fillSignUp(signUp, email);
        // The terms dialog's submit button stays disabled until its checkbox is ticked.
        assertFalse(terms.findViewById(R.id.btn_submit).isEnabled());
        tap(terms.findViewById(R.id.checkbox_tnc));
        tap(terms.findViewById(R.id.btn_submit));
        waitStarted(signUp, MainActivity.class);

        // The profile is read from the server through get_profile_info, so these checks cover what
        // registration actually sent.
        ModelUser onServer = profile(stored().getId());
        assertEquals(email, onServer.getEmail());
        assertEquals("Sue Park", onServer.getName());
        // The birthday shown on screen as day, month name and year must reach the server in
        // year-month-day form.
        assertEquals("1990-03-05", onServer.getDob());
        assertEquals("Female", onServer.getGender());
        // The image path is the assertion message, so a failure shows what the server stored.
        assertTrue(onServer.getImage(), onServer.getImage().endsWith(".jpg"));
    }

    /** Forgotten password: the server's message shows, the screen closes and the old password no longer works. */
    @Test
    public void forgotPassword() throws IOException {
        ModelUser user = register("Flo", "Female", "1990-01-02");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_forgot_password);
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class,
                waitStarted(login, ForgotPasswordActivity.class));
        type(forgot, R.id.et_email, user.getEmail());
        click(forgot, R.id.btn_send_password);
        // isFinishing turns true once the screen finishes after the server's reply, so this also
        // waits for that reply.
        waitUntil("the reset", forgot::isFinishing);
        assertEquals("A new password has been sent to " + user.getEmail() + ".", ShadowToast.getTextOfLatestToast());
        // A reset replaces the password, so an API login with the old one must now fail.
        assertFalse(api().login(body("email", user.getEmail(), "password", "secret1")).execute().body().isSuccess());
    }

    /**
     * Offline, login and sign-up show the no-connection alert and send nothing; Explore opened by a free
     * member shows it too, while its ads fail to load.
     */
    @Test
    public void offlineShowsAlertAndSendsNothing() throws Exception {
        ModelUser user = register("Oz", "Male", "1990-01-02");
        LoginActivity login = start(LoginActivity.class);
        // Going offline after the screen has started means only the button press meets the missing
        // connection.
        goOffline();
        logIn(login, user.getEmail(), "secret1");
        assertInternetAlert(login);
        // One more idle gives any queued work a chance to start a screen; none may.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", stored().getId());

        SignUpActivity signUp = start(SignUpActivity.class);
        String email = unique("off") + "@mail.test";
        Dialog terms = fillSignUp(signUp, email);
        tap(terms.findViewById(R.id.checkbox_tnc));
        tap(terms.findViewById(R.id.btn_submit));
        assertInternetAlert(signUp);
        // Tasks on AsyncTask.SERIAL_EXECUTOR run one at a time in order, so this countdown runs
        // only after any task queued before it, including the photo work, has finished.
        CountDownLatch compressed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(compressed::countDown);
        waitUntil("the photo task", () -> compressed.getCount() == 0);
        // settle then waits until no request is in flight, so a request sent after the photo task
        // would be over before the checks below.
        settle();
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // The server has no account for this email, which shows that sign-up sent nothing.
        assertFalse(api().login(body("email", email, "password", "secret1")).execute().body().isSuccess());

        // Explore needs a signed-in user; storing one directly sends no login request while
        // offline.
        signIn(user);
        ExploreActivity explore = start(ExploreActivity.class);
        // Letting Explore's failed requests finish first means the alert is looked for after every
        // failure has been handled.
        settle();
        assertInternetAlert(explore);

        // A Wi-Fi-only device (no mobile network at all) with Wi-Fi off is offline too.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // assertInternetAlert matches an alert by the activity it belongs to, so a new login
        // screen keeps this alert apart from the one shown over the first.
        LoginActivity wifiOnly = start(LoginActivity.class);
        logIn(wifiOnly, user.getEmail(), "secret1");
        assertInternetAlert(wifiOnly);
    }

    /** Opening Explore from home pings the server, which then lists the user online to others. */
    @Test
    public void explorePingsPresence() throws IOException {
        ModelUser me = register("Pat", "Male", "1990-01-02"), other = register("Oli", "Female", "1990-01-02");
        // Setting the user offline first means an online status seen later can only come from the
        // ping.
        api().check_online_update(body("user_id", me.getId(), "user_online_status", "offline")).execute();
        assertEquals("offline", statusSeenBy(other, me));
        signIn(me);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.btn_explore);
        start(ExploreActivity.class, waitStarted(home, ExploreActivity.class));
        // The ping's reply is asynchronous, so the server's recently-online list is polled until
        // it shows the user online, failing after 10 s.
        waitUntil("Pat to be online", () -> "online".equals(statusSeenBy(other, me)));
    }

    /** A deleted account's ping opens the deleted-account dialog; OK logs out to the splash. */
    @Test
    public void deletedAccountPingLogsOut() throws IOException {
        ModelUser gone = signIn(register("Del", "Male", "1990-01-02"));
        // The account is removed on the server while the device still holds it as signed in.
        api().remove_account(body("user_id", gone.getId())).execute();
        ExploreActivity explore = start(ExploreActivity.class);
        String message = explore.getString(R.string.alert_already_deleted);
        View[] ok = new View[1];
        // The assignment inside the condition keeps the OK view found by the poll that succeeded.
        waitUntil("the deleted-account dialog", () -> (ok[0] = deletedDialogOk(message)) != null);
        tap(ok[0]);
        // OK must clear the stored user and start the splash; the splash built from that intent
        // then has to go on to login.
        Intent splash = waitStarted(explore, SplashActivity.class);
        assertEquals("", stored().getId());
        waitStarted(start(SplashActivity.class, splash), LoginActivity.class);
    }

    /** The token Firebase hands to MyInstanceIDListenerService goes with the login. */
    @Test
    public void loginSendsPushToken() {
        // The service's onTokenRefresh is called before logging in, so a token is in place when
        // the login is sent.
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        ModelUser user = register("Tom", "Male", "1990-01-02");
        LoginActivity login = start(LoginActivity.class);
        logIn(login, user.getEmail(), "secret1");
        waitStarted(login, MainActivity.class);
        assertTrue(token, token.startsWith("standin:"));
        // The app keeps the token under device_token in its shared preferences, and it must equal
        // the one Firebase handed over.
        assertEquals(token, new StorageUtil(login).getSharedPreferences().getString("device_token", null));
    }

    /** Validation messages of the forms, and a success-false reply showing the server's message. */
    @Test
    public void formErrorsShowTheirMessages() {
        ModelUser user = register("Eve", "Female", "1990-01-02");
        LoginActivity login = start(LoginActivity.class);
        // All bad inputs are tried in turn on one screen, retyping both fields before each press.
        logIn(login, "", "secret1");
        waitSnackbar(login, login.getString(R.string.alert_enter_email));
        logIn(login, "eve@mail", "secret1");
        waitSnackbar(login, login.getString(R.string.alert_invalid_email));
        // A lone space must count as no password at all.
        logIn(login, user.getEmail(), " ");
        waitSnackbar(login, login.getString(R.string.alert_enter_password));
        logIn(login, user.getEmail(), "wrong1");
        // Unlike the checks above, this text is the server's own message from a success-false
        // reply.
        waitSnackbar(login, "Invalid email or password.");
        assertEquals("", stored().getId());

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.et_email, "flo@");
        click(forgot, R.id.btn_send_password);
        waitSnackbar(forgot, forgot.getString(R.string.alert_invalid_email));
        type(forgot, R.id.et_email, unique("nobody") + "@mail.test");
        click(forgot, R.id.btn_send_password);
        waitSnackbar(forgot, "No account is registered with this email.");
        // An unknown email leaves the reset screen open, unlike a successful reset.
        assertFalse(forgot.isFinishing());

        SignUpActivity signUp = start(SignUpActivity.class);
        // Pressing get-started on an empty form stops at the first missing field, the name.
        click(signUp, R.id.btn_get_started);
        waitSnackbar(signUp, signUp.getString(R.string.alert_enter_name));
    }

    /** Fills the sign-up form (photo from the gallery, birthday, gender) and returns the terms dialog it opens. */
    private static Dialog fillSignUp(SignUpActivity signUp, String email) throws Exception {
        type(signUp, R.id.et_name, "Sue Park");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_input_password, "secret1");
        click(signUp, R.id.et_birthday);
        // Tapping the birthday field opens a DatePickerDialog, which is then the latest dialog
        // shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MARCH, 5);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The field shows the chosen date as a two-digit day, a short month name and the year.
        assertEquals("05 Mar 1990", text(signUp, R.id.et_birthday));
        click(signUp, R.id.radio_female);

        // The camera, opened and then cancelled, gives no photo, so the form still asks for one.
        ComponentName camera = new ComponentName("standin.camera", "Camera");
        // Robolectric's package manager knows no camera app; this one, with an
        // ACTION_IMAGE_CAPTURE filter, gives the capture intent an activity to resolve to.
        shadowOf(signUp.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(signUp.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Granting these up front keeps the screen from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's external storage and its public folders lie apart; on a device the latter lie within. FileProvider
        // keeps the first root it is given, so that root is the folder that holds every test's files.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath().getParent().getParent());
        click(signUp, R.id.iv_user_pic);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_camera));
        Intent shoot = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // A cancelled capture with no data must leave the photo unset, so the next press asks for
        // an image.
        shadowOf(signUp).receiveResult(shoot, Activity.RESULT_CANCELED, null);
        click(signUp, R.id.btn_get_started);
        waitSnackbar(signUp, signUp.getString(R.string.alert_select_img));

        click(signUp, R.id.iv_user_pic);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_pick_gallery));
        Intent pick = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with a file URI of a real JPEG, so decoding it succeeds.
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(signUp, R.id.btn_get_started);
        // With every field set, get-started opens the terms dialog, which is then the latest
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** An internet alert shows over this activity. */
    private static void assertInternetAlert(Activity a) {
        Context c = waitDialog(android.R.id.message, a.getString(R.string.alert_internet_not_connected)).getContext();
        // A dialog's context can be a wrapper over the activity, so base contexts are unwrapped
        // until the activity or a non-wrapper is reached; assertSame then proves the alert belongs
        // to this activity.
        while (c instanceof ContextWrapper && c != a) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        assertSame(a, c);
    }

    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.et_input_name, email);
        type(login, R.id.et_input_password, password);
        click(login, R.id.btn_login);
    }

    /** Waits for home and checks the stored user is the server's user of that email and name. */
    private static ModelUser socialUser(LoginActivity login, String email, String name) throws IOException {
        waitStarted(login, MainActivity.class);
        // The stored id is the one the server returned at login; reading its profile from the
        // server proves the account exists there with this email and name.
        ModelUser user = profile(stored().getId());
        assertEquals(email, user.getEmail());
        assertEquals(name, user.getName());
        return user;
    }

    private static ModelUser profile(String id) throws IOException {
        return api().get_profile_info(body("user_id", id)).execute().body().getUserInfo();
    }

    private static String statusSeenBy(ModelUser viewer, ModelUser user) {
        try {
            // The list is asked for as the viewer; the loop finds the user by id and returns null
            // if the list leaves them out.
            List<ModelUser> list = api().recently_online(body("user_id", viewer.getId())).execute().body()
                    .getUserArrayList();
            for (ModelUser u : list) {
                if (u.getId().equals(user.getId())) {
                    return u.getUser_online_status();
                }
            }
            return null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static View deletedDialogOk(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(R.id.tv_msg);
            // A dialog is matched by its message text and only while showing; its tv_save view is
            // the OK button.
            if (d.isShowing() && msg != null && message.equals(msg.getText().toString())) {
                return d.findViewById(R.id.tv_save);
            }
        }
        return null;
    }

    private static void tap(View v) {
        // Unlike click, this takes the view itself, as needed for views inside dialogs; idling
        // runs what the click posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real small JPEG, as a gallery holds. */
    private static File photo() throws IOException {
        File file = File.createTempFile("gallery", ".jpg");
        // The magenta fill gives the bitmap content, and JPEG at quality 90 makes a file that
        // decodes, unlike the three-byte file register uploads.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

}
