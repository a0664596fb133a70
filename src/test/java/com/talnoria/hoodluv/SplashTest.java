package com.talnoria.hoodluv;

import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Test;

/** The launcher routes by the stored user. */
public class SplashTest extends AppTestBase {
    @Test
    public void noStoredUserGoesToLogin() {
        waitStarted(start(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void storedUserGoesHome() {
        ModelUser user = new ModelUser();
        user.setId("7");
        signIn(user);
        waitStarted(start(SplashActivity.class), MainActivity.class);
    }
}
