package com.talnoria.hoodluv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.staticmethod.DialogClasses;
import com.talnoria.hoodluv.storage.StorageUtil;
import com.talnoria.hoodluv.webservices.RestService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Retrofit;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free loopback port and points the app at it; small UI helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    private static int counter;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
        System.setProperty("hoodluv.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app keeps its internet alert in a static field; one left by an earlier test's window is gone now. */
    @Before
    public void forgetEarlierInternetAlert() throws Exception {
        Field alert = DialogClasses.class.getDeclaredField("alertDialogInternet");
        alert.setAccessible(true);
        alert.set(null, null);
    }

    /** Idles the main looper until the condition holds (replies arrive there), failing after 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Takes the device offline: Wi-Fi and mobile disconnected, and no active network. */
    protected static void goOffline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Idles the main looper until the app has no request in flight and no reply left to handle. */
    protected static void settle() {
        try {
            InvocationHandler handler = Proxy.getInvocationHandler(api());
            for (Field field : handler.getClass().getDeclaredFields()) {
                if (field.getType() == Retrofit.class) {
                    field.setAccessible(true);
                    Dispatcher calls = ((OkHttpClient) ((Retrofit) field.get(handler)).callFactory()).dispatcher();
                    waitUntil("the replies", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                            && shadowOf(Looper.getMainLooper()).isIdle());
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        fail("no Retrofit behind the app's API");
    }

    /** Waits for a showing dialog holding a view with this id (and this text, unless null); the newest wins. */
    protected static Dialog waitDialog(int id, String text) {
        Dialog[] found = new Dialog[1];
        waitUntil("dialog with " + (text == null ? "view " + id : text), () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = shown.get(i);
                View v = d.isShowing() ? d.findViewById(id) : null;
                if (v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitStarted(Activity from, Class<?> expected) {
        final Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, letting the clock run (snackbars animate in and out), until a snackbar shows the text. */
    protected static void waitSnackbar(Activity a, String text) {
        waitUntil("snackbar \"" + text + "\"", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return hasSnackbar(a.getWindow().getDecorView(), text);
        });
    }

    private static boolean hasSnackbar(View v, String text) {
        if (v.getId() == android.support.design.R.id.snackbar_text && v.isShown()
                && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasSnackbar(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String unique(String prefix) {
        return prefix + (++counter) + "_" + System.nanoTime();
    }

    protected static <T> T exec(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The signed-in user as stored on the device. */
    protected static ModelUser stored() {
        return new StorageUtil(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    /** Row i as the screen's adapter binds it (with its click listeners). */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Stores the user as the signed-in one, as login does. */
    protected static ModelUser signIn(ModelUser user) {
        new StorageUtil(RuntimeEnvironment.getApplication()).storeUserInfo(user);
        return user;
    }

    protected static RestService api() {
        return AppController.getInstance().getAPIInterface();
    }

    /** A JSON request body from key, value pairs, as the app builds them. */
    protected static RequestBody body(String... keyValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
            return RestService.requestBodyJsonObject(json + "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a new user on the server (with a photo) and returns the server's user; password "secret1". */
    protected static ModelUser register(String name, String gender, String dob) {
        try {
            Map<String, RequestBody> parts = new HashMap<>();
            String[] fields = {"name", name, "email", unique(name.toLowerCase()) + "@mail.test", "password", "secret1",
                    "dob", dob, "gender", gender, "device_type", "Android", "device_token", "t"};
            for (int i = 0; i < fields.length; i += 2) {
                parts.put(fields[i], RequestBody.create(MediaType.parse("multipart/form-data"), fields[i + 1]));
            }
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            MultipartBody.Part image = MultipartBody.Part.createFormData("image", photo.getName(),
                    RequestBody.create(MediaType.parse("image/*"), photo));
            return api().register(parts, image).execute().body().getUserInfo();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the user's location on the server, as the home screen does. */
    protected static void locate(ModelUser user, double lat, double lng) {
        try {
            api().update_lat_long(body("user_id", user.getId(), "latitude", "" + lat, "longitude", "" + lng)).execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
