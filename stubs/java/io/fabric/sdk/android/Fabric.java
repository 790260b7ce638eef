// Stand-in for the Fabric loader that starts crash-reporting kits: with no crash-reporting
// service here, starting a kit only logs that it was asked for.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /** Starts the given kits for the application. */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "crash reporting stand-in: " + kits.length + " kit(s), nothing is reported");
    }
}
