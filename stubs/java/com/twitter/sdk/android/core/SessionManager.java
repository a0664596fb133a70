/* Stand-in for Twitter Kit's SessionManager (not served here): holds the session of the last
   successful stand-in sign-in. */
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        this.activeSession = session;
    }
}
