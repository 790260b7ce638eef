// Stand-in for Realm's internal helpers (see io/realm/Realm.java).
package io.realm.internal;

import io.realm.t;

public class Util {
    /** The model class of an object: a generated proxy stands for its superclass. */
    @SuppressWarnings("unchecked")
    public static Class<? extends t> a(Class<? extends t> clazz) {
        if (RealmObjectProxy.class.isAssignableFrom(clazz) && t.class.isAssignableFrom(clazz.getSuperclass())) {
            return (Class<? extends t>) clazz.getSuperclass();
        }
        return clazz;
    }
}
