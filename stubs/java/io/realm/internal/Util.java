// Stand-in for Realm's internal helpers (see io/realm/Realm.java).
package io.realm.internal;

import io.realm.RealmModel;

public class Util {
    /** The model class of an object: a generated proxy stands for its superclass. */
    @SuppressWarnings("unchecked")
    public static Class<? extends RealmModel> getOriginalModelClass(Class<? extends RealmModel> clazz) {
        if (RealmObjectProxy.class.isAssignableFrom(clazz) && RealmModel.class.isAssignableFrom(clazz.getSuperclass())) {
            return (Class<? extends RealmModel>) clazz.getSuperclass();
        }
        return clazz;
    }
}
