package io.realm.internal.u;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.p;
import io.realm.internal.q;
import io.realm.Realm;
import io.realm.t;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Combines several mediators, delegating each model class to the mediator that contains it.
 */
public class a_2 extends p {

    private final Map<Class<? extends t>, p> a;
    private final Map<String, Class<? extends t>> b;

    /**
     * A null argument yields an empty combination in which every class lookup fails.
     * Class-to-mediator routing is fixed here and never changes afterwards.
     */
    public a_2(p... mediators) {
        b = new HashMap<>();
        Map<Class<? extends t>, p> modelToMediator = new HashMap<>();
        if (mediators != null) {
            for (p mediator : mediators) {
                for (Class<? extends t> clazz : mediator.b()) {
                    String internalName = mediator.a(clazz);
                    // Internal names must be unique across all mediators. If module A brings Foo
                    // and module B brings Bar, both named "Foo" internally, construction fails
                    // with IllegalStateException.
                    Class<? extends t> existingClass = b.get(internalName);
                    if (existingClass == null || existingClass.equals(clazz)) {
                        // The same class offered by two mediators is allowed. The later mediator
                        // in argument order replaces the earlier one as its owner.
                        modelToMediator.put(clazz, mediator);
                        b.put(internalName, clazz);
                    } else {
                        throw new IllegalStateException(String.format(
                                "It is not allowed for two different model classes to share the same internal name in Realm. " +
                                        "The classes %s and %s are being included from the modules '%s' and '%s' and they " +
                                        "share the same internal name '%s'.",
                            existingClass,
                            clazz,
                            modelToMediator.get(existingClass),
                            mediator,
                            internalName
                        ));
                    }
                }
            }
        }
        // Only this read-only view of the local map is kept, so the routing table cannot be
        // modified after construction.
        a = Collections.unmodifiableMap(modelToMediator);
    }

    /**
     * Every per-class call routes through this lookup. A class unknown to all combined mediators
     * fails with RealmException naming its simple name.
     */
    private p e(Class<? extends t> clazz) {
        p mediator = a.get(clazz);
        if (mediator == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }

    @Override
    public Map<Class<? extends t>, OsObjectSchemaInfo> a() {
        // A mediator owning several classes appears once per class in values(), so its map is
        // merged repeatedly. When two mediators describe the same class, the entry from whichever
        // comes last in HashMap order wins.
        Map<Class<? extends t>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        for (p mediator : a.values()) {
            infoMap.putAll(mediator.a());
        }
        return infoMap;
    }

    @Override
    protected String b(Class<? extends t> clazz) {
        return e(clazz).a(clazz);
    }

    @Override
    public boolean c() {
        // True only if every owning mediator returns true. An empty combination returns true.
        for (Map.Entry<Class<? extends t>, p> entry : a.entrySet()) {
            if (!entry.getValue().c()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Set<Class<? extends t>> b() {
        // Read-only, because the map itself is unmodifiable.
        return a.keySet();
    }

    @Override
    public c_2 a(Class<? extends t> clazz, OsSchemaInfo schemaInfo) {
        return e(clazz).a(clazz, schemaInfo);
    }

    @Override
    public <E extends t> E a(Class<E> clazz, Object baseRealm, q row, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        return e(clazz).a(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends t> E a(Realm realm, E obj, boolean update, Map<t, RealmObjectProxy> cache) {
        // The mediator is chosen from the class Util.a derives from the object's runtime class,
        // not from the static type E.
        return e(Util.a(obj.getClass())).a(realm, obj, update, cache);
    }
}
