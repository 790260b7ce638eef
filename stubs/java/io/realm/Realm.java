// Stand-in for the Realm database, which needs native Android libraries and can't run here.
// It keeps the objects copied in, per class, in memory, and answers equal-to queries from them.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Realm defaultInstance;

    private final Map<Class<?>, List<Object>> objects = new HashMap<>();
    private List<Object> transaction;

    /** Starts an empty store. */
    public static void init(Context context) {
        // A second init drops all stored objects; the real init keeps the database on disk.
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
        }
        return defaultInstance;
    }

    public void beginTransaction() {
        if (transaction != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        transaction = new ArrayList<>();
    }

    /** The object is kept when the transaction commits. */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (transaction == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        transaction.add(object);
        // Returns the argument itself, not a managed copy as Realm does, so later changes to it
        // reach the store.
        return object;
    }

    public void commitTransaction() {
        if (transaction == null) {
            throw new IllegalStateException("Not in a transaction.");
        }
        for (Object object : transaction) {
            objects.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
        }
        transaction = null;
    }

    /** The store is in memory with nothing to release; its objects stay for the next instance. */
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        List<E> stored = new ArrayList<>();
        for (Object object : objects.getOrDefault(clazz, new ArrayList<>())) {
            stored.add(clazz.cast(object));
        }
        return new RealmQuery<>(clazz, stored);
    }
}
