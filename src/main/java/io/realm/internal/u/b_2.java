package io.realm.internal.u;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.p;
import io.realm.internal.q;
import io.realm.Realm;
import io.realm.t;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class enabling to select a subset of model classes from
 * a mediator.
 */
public class b_2 extends p {

    private final p a;
    private final Set<Class<? extends t>> b;

    /**
     * Keeps only allowed classes the delegate also knows; others are dropped without error. For
     * example, delegate {A, B} with allowed {B, C} gives {B}. A null delegate gives an empty
     * subset.
     */
    public b_2(p delegate, Collection<Class<? extends t>> allowedClasses) {
        this.a = delegate;
        Set<Class<? extends t>> allowedClassesSet = new HashSet<>();
        if (delegate != null) {
            Set<Class<? extends t>> delegateClasses = delegate.b();
            for (Class<? extends t> clazz : allowedClasses) {
                if (delegateClasses.contains(clazz)) {
                    allowedClassesSet.add(clazz);
                }
            }
        }
        this.b = Collections.unmodifiableSet(allowedClassesSet);
    }

    /**
     * Every per-class call checks membership first. A class outside the subset fails with
     * IllegalArgumentException even if the delegate supports it. With a null delegate the set is
     * empty, so this throws before the delegate is used.
     */
    private void e(Class<? extends t> clazz) {
        if (!b.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Map<Class<? extends t>, OsObjectSchemaInfo> a() {
        Map<Class<? extends t>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        // A null delegate gives the empty subset's empty map.
        if (a == null) {
            return infoMap;
        }
        // The delegate's full schema map is filtered down to the selected subset.
        for (Map.Entry<Class<? extends t>, OsObjectSchemaInfo> entry : a.a().entrySet()) {
            if (b.contains(entry.getKey())) {
                infoMap.put(entry.getKey(), entry.getValue());
            }
        }
        return infoMap;
    }

    @Override
    protected String b(Class<? extends t> clazz) {
        e(clazz);
        return a.a(clazz);
    }

    @Override
    public boolean c() {
        // A null delegate counts as true. Otherwise the delegate's answer is passed through.
        return a == null || a.c();
    }

    @Override
    public Set<Class<? extends t>> b() {
        // Unmodifiable, built once in the constructor.
        return b;
    }

    @Override
    public c_2 a(Class<? extends t> clazz, OsSchemaInfo schemaInfo) {
        e(clazz);
        return a.a(clazz, schemaInfo);
    }

    @Override
    public <E extends t> E a(Class<E> clazz, Object baseRealm, q row, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        e(clazz);
        return a.a(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends t> E a(Realm realm, E obj, boolean update, Map<t, RealmObjectProxy> cache) {
        // Membership is tested on the class Util.a derives from the runtime class, the same one
        // the delegate receives.
        e(Util.a(obj.getClass()));
        return a.a(realm, obj, update, cache);
    }
}
