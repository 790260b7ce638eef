// Stand-in for the Fabric loader that starts crash-reporting kits: with no crash-reporting
// service here, starting a kit only logs that it was asked for.
package d.a.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    /** Starts the given kits for the application. */
    public static void a(Context context, Object... kits) {
        Log.i("Fabric", "crash reporting stand-in: " + kits.length + " kit(s), nothing is reported");
    }
}
