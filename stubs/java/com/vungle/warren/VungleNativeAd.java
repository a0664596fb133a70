/* Stand-in for the Vungle SDK's VungleNativeAd (not served here): only a field type in the app, never assigned. */
package com.vungle.warren;

public interface VungleNativeAd {
}
