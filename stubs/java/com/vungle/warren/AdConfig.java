/* Stand-in for the Vungle SDK's AdConfig (not served here): playback options; the app passes null, and the stand-in reads none. */
package com.vungle.warren;

public class AdConfig {
}
