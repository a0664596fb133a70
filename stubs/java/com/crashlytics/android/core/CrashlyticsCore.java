/* Stand-in for Fabric Crashlytics' CrashlyticsCore (the Fabric service is shut down and not served): core settings for the Crashlytics kit; holds none. */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private CrashlyticsCore() {
    }

    public static class Builder {

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
