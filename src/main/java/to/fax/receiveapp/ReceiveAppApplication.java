package to.fax.receiveapp;

import android.app.Application;
import android.content.SharedPreferences;

import c.b.b.n;
import c.b.b.v.m;

import com.crashlytics.android.Crashlytics;

import d.a.a.a.c_2;

import collections.g;
import collections.i;

public final class ReceiveAppApplication extends Application {

    public static final Companion companion = new Companion(null);

    /**
     * Both statics are assigned in onCreate. The accessors below never return null: while a field
     * is unset, they end in a throw instead.
     */
    public static SharedPreferences sharedPreferences;
    public static n requestQueue;

    // Static access to the request queue field, used by the companion.
    public static final n currentRequestQueue() {
        return requestQueue;
    }

    public final String getApiKey() {
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences == null) {
            i.c("sharedPreferences");
            throw null;
        }
        // The empty-string default means a missing key yields "" rather than null.
        String string = sharedPreferences.getString("api_key", "");
        if (string != null) {
            return string;
        }
        i.a();
        throw null;
    }

    public final String getEmail() {
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences == null) {
            i.c("sharedPreferences");
            throw null;
        }
        // The key includes a trailing colon and must match setEmail exactly. Changing it would
        // orphan values already stored.
        String string = sharedPreferences.getString("email:", "");
        if (string != null) {
            return string;
        }
        i.a();
        throw null;
    }

    public final n getRequestQueue() {
        n queue = requestQueue;
        if (queue != null) {
            return queue;
        }
        i.c("requestQueue");
        throw null;
    }

    public final void setApiKey(String apiKey) {
        i.b(apiKey, "apiKey");
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences != null) {
            // apply() writes to disk asynchronously, but the new value is visible to getString in
            // this process immediately.
            sharedPreferences.edit().putString("api_key", apiKey).apply();
        } else {
            i.c("sharedPreferences");
            throw null;
        }
    }

    public final void setEmail(String email) {
        i.b(email, "email");
        SharedPreferences sharedPreferences = ReceiveAppApplication.sharedPreferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("email:", email).apply();
        } else {
            i.c("sharedPreferences");
            throw null;
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // The file name must stay stable, or stored credentials are lost. Mode 0 is
        // Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("to.fax.settings", 0);
        i.a(sharedPreferences, "getSharedPreferences(\"to…s\", Context.MODE_PRIVATE)");
        // The preferences and request queue are published before the remaining library setup, so
        // the getters work for anything that setup triggers.
        ReceiveAppApplication.sharedPreferences = sharedPreferences;
        n newRequestQueue = m.a(this);
        i.a(newRequestQueue, "Volley.newRequestQueue(this)");
        ReceiveAppApplication.requestQueue = newRequestQueue;
        io.realm.n.b(this);
        c_2.a(this, new Crashlytics());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The instance created here is not started by Android and skips onCreate. Its getters
         * still see the shared static fields set by the running application.
         */
        public final ReceiveAppApplication createApplication() {
            return new ReceiveAppApplication();
        }

        /**
         * Same contract as the instance getter: it throws rather than returning null before
         * onCreate has run.
         */
        public final n getRequestQueue() {
            n queue = ReceiveAppApplication.currentRequestQueue();
            if (queue != null) {
                return queue;
            }
            i.c("requestQueue");
            throw null;
        }

        /**
         * The marker argument is ignored; this only forwards to the private constructor.
         */
        public /* synthetic */ Companion(g marker) {
            this();
        }
    }
}
