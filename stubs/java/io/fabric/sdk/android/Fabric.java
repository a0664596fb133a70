/* Stand-in for Fabric's Fabric class (the Fabric service is shut down and not served): with() starts nothing; crash reporting is a no-op. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
