package com.talnoria.hoodluv;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talnoria.hoodluv.model.ModelUser;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the account tests: screens opened from Home, the server's user, dialogs, snackbars. */
public abstract class AccountTestBase extends AppTestBase {

    /** A new user on the server, signed in on the device (dob 1990-05-17). */
    protected static ModelUser newUser(String name) {
        return signIn(register(name, "Male", "1990-05-17"));
    }

    /** Opens Home, taps the button and starts the screen it opens with the Intent it gave. */
    protected static <A extends Activity> A fromHome(int button, Class<A> cls) {
        MainActivity home = start(MainActivity.class);
        click(home, button);
        return start(cls, waitStarted(home, cls));
    }

    /** The user's profile as the server now holds it. */
    protected static ModelUser profile(ModelUser user) {
        return exec(api().get_profile_info(body("user_id", user.getId()))).getUserInfo();
    }

    protected static boolean signedOut() {
        String id = stored().getId();
        return id == null || id.isEmpty();
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

}
