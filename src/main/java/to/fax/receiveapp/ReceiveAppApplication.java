/*
 * Sets up app-wide services at startup and exposes stored credentials through them. onCreate opens
 * a private preferences store and a Volley request queue, keeps both in static fields, then
 * initializes Realm and Crashlytics. The instance methods read and write the API key and email in
 * that shared store, and the request queue is reachable from an instance or the companion. Every
 * accessor needs onCreate to have run first; before that, each one throws an
 * uninitialized-property exception instead of returning null.
 */
package to.fax.receiveapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiveAppApplication extends Application {

    /**
     * Single shared instance that gives static-style access to the queue; its public constructor
     * takes only an unused null marker.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Assigned only in onCreate and read by every credential accessor.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Stays null until onCreate runs, which is why each reader checks it before returning it.
     */
    public static RequestQueue requestQueue;

    // Static access to the request queue field, used by the companion.
    public static final RequestQueue currentRequestQueue() {
        return requestQueue;
    }

    public final String getApiKey() {
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // A missing key yields the empty default, so a first launch returns an empty string; the
        // null branch below only throws.
        String string = sharedPreferences.getString("api_key", "");
        if (string != null) {
            return string;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final String getEmail() {
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // The key keeps its trailing colon; setEmail writes the same literal, so the two must
        // change together.
        String string = sharedPreferences.getString("email:", "");
        if (string != null) {
            return string;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final RequestQueue getRequestQueue() {
        RequestQueue queue = requestQueue;
        if (queue != null) {
            return queue;
        }
        Intrinsics.throwUninitializedPropertyAccessException("requestQueue");
        throw null;
    }

    public final void setApiKey(String apiKey) {
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences != null) {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a following getApiKey already sees the new value.
            sharedPreferences.edit().putString("api_key", apiKey).apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
    }

    public final void setEmail(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("email:", email).apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // The file name must stay stable, or stored credentials are lost.
        SharedPreferences sharedPreferences = getSharedPreferences("to.fax.settings", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "getSharedPreferences(\"to…s\", Context.MODE_PRIVATE)");
        // Must be set before any accessor runs; Android calls onCreate before any activity starts.
        ReceiveAppApplication.sharedPreferences = sharedPreferences;
        RequestQueue newRequestQueue = Volley.newRequestQueue(this);
        Intrinsics.checkExpressionValueIsNotNull(newRequestQueue, "Volley.newRequestQueue(this)");
        ReceiveAppApplication.requestQueue = newRequestQueue;
        // Realm must be initialized here, before any code opens a database.
        Realm.init(this);
        Fabric.with(this, new Crashlytics());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a plain instance whose accessors still work because the fields they read are
         * static and filled by the system-started application.
         */
        public final ReceiveAppApplication createApplication() {
            return new ReceiveAppApplication();
        }

        public final RequestQueue getRequestQueue() {
            RequestQueue queue = ReceiveAppApplication.currentRequestQueue();
            if (queue != null) {
                return queue;
            }
            Intrinsics.throwUninitializedPropertyAccessException("requestQueue");
            throw null;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
