// Stand-in for Realm's abstract mediator between model classes and their proxies (see io/realm/Realm.java).
package io.realm.internal;

import io.realm.Realm;
import io.realm.t;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class p {
    public abstract Map<Class<? extends t>, OsObjectSchemaInfo> a();

    /** The internal name of a model class. */
    public String a(Class<? extends t> clazz) {
        return b(clazz);
    }

    protected abstract String b(Class<? extends t> clazz);

    public abstract boolean c();

    public abstract Set<Class<? extends t>> b();

    public abstract c_2 a(Class<? extends t> clazz, OsSchemaInfo schemaInfo);

    public abstract <E extends t> E a(Class<E> clazz, Object baseRealm, q row, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    public abstract <E extends t> E a(Realm realm, E object, boolean update, Map<t, RealmObjectProxy> cache);
}
