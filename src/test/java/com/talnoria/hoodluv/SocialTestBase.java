package com.talnoria.hoodluv;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.model.ResponseModelRecentlyOnline;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the profile, hook-me-up and chat tests. */
public abstract class SocialTestBase extends AppTestBase {
    /** Everyone here is born on 1 January 1990, so the profile shows this age. */
    protected static final int AGE = Calendar.getInstance().get(Calendar.YEAR) - 1990;

    protected static ModelUser user(String name) {
        ModelUser u = register(name, "female", "1990-01-01");
        locate(u, 40.71, -74.0);
        return u;
    }

    /** The intent a user row (or the chat button) gives: that user's id, name and image. */
    protected static Intent userIntent(Class<?> cls, ModelUser u) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", u.getId())
                .putExtra("name", u.getName()).putExtra("image", u.getImage());
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    protected static String text(View v, int viewId) {
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }


    /** Ids of the user's favourites, as the server lists them. */
    protected static List<String> favourites(ModelUser u) {
        List<String> ids = new ArrayList<>();
        ResponseModelRecentlyOnline r = exec(api().my_favourites(body("user_id", u.getId())));
        if (r.isSuccess()) {
            for (ModelUser f : r.getUserArrayList()) {
                ids.add(f.getId());
            }
        }
        return ids;
    }

    protected static void favourite(ModelUser u, ModelUser other) {
        exec(api().set_favourite(body("user_id", u.getId(), "favourite_user_id", other.getId())));
    }

    protected static void block(ModelUser u, ModelUser other) {
        exec(api().block_user(body("user_id", u.getId(), "blocked_id", other.getId(), "type", "block")));
    }
}
