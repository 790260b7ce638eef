/*
 * Builds one mediator out of several by routing each model class to the mediator that declared it.
 * The constructor walks every given mediator's classes once. It fills a class-to-mediator table
 * and an internal-name table, and the name table rejects two distinct classes that share a name.
 * Afterwards every per-class call goes through getMediator and is forwarded unchanged. The
 * whole-schema calls (getModelClasses, getExpectedObjectSchemaInfoMap, transformerApplied) instead
 * combine answers across the table, which cannot change after construction.
 */
package io.realm.internal.modules;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Combines several mediators, delegating each model class to the mediator that contains it.
 */
public class CompositeMediator extends RealmProxyMediator {

    /**
     * Keys are exactly the classes getModelClasses returns, each bound to the single mediator that
     * answers for it.
     */
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> mediators;
    /**
     * Maps each internal name to the class that claimed it; only the constructor reads or writes
     * it, to catch two different classes under one name.
     */
    private final Map<String, Class<? extends RealmModel>> internalClassNames;

    /**
     * A null argument yields an empty combination in which every class lookup fails.
     * Class-to-mediator routing is fixed here and never changes afterwards.
     */
    public CompositeMediator(RealmProxyMediator... mediators) {
        internalClassNames = new HashMap<>();
        Map<Class<? extends RealmModel>, RealmProxyMediator> modelToMediator = new HashMap<>();
        if (mediators != null) {
            // A null element inside the array fails with NullPointerException at getModelClasses;
            // only a null array as a whole is tolerated.
            for (RealmProxyMediator mediator : mediators) {
                for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                    String internalName = mediator.getSimpleClassName(clazz);
                    // Internal names must be unique across all mediators. If module A brings Foo
                    // and module B brings Bar, both named "Foo" internally, construction fails
                    // with IllegalStateException.
                    Class<? extends RealmModel> existingClass = internalClassNames.get(internalName);
                    if (existingClass == null || existingClass.equals(clazz)) {
                        // The same class offered by two mediators is allowed. The later mediator
                        // in argument order replaces the earlier one as its owner.
                        modelToMediator.put(clazz, mediator);
                        internalClassNames.put(internalName, clazz);
                    } else {
                        // Both module names in the message come from each mediator's toString;
                        // modelToMediator.get(existingClass) is whichever mediator currently owns
                        // the earlier class.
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
        this.mediators = Collections.unmodifiableMap(modelToMediator);
    }

    /**
     * Every per-class call routes through this lookup. A class unknown to all combined mediators
     * fails with RealmException naming its simple name.
     */
    private RealmProxyMediator getMediator(Class<? extends RealmModel> clazz) {
        // Lookup is by exact Class key, so a subclass of a registered model class is not found
        // here.
        RealmProxyMediator mediator = mediators.get(clazz);
        if (mediator == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A mediator owning several classes appears once per class in values(), so its map is
        // merged repeatedly. When two mediators describe the same class, the entry from whichever
        // comes last in HashMap order wins.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        for (RealmProxyMediator mediator : mediators.values()) {
            infoMap.putAll(mediator.getExpectedObjectSchemaInfoMap());
        }
        return infoMap;
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // An unknown class fails in getMediator with RealmException before any owning mediator is
        // asked for a name.
        return getMediator(clazz).getSimpleClassName(clazz);
    }

    @Override
    public boolean transformerApplied() {
        // True only if every owning mediator returns true. An empty combination returns true.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : mediators.entrySet()) {
            // Called once per class, not once per mediator, so a mediator owning three classes may
            // be asked three times; the first false ends the loop.
            if (!entry.getValue().transformerApplied()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Read-only, because the map itself is unmodifiable.
        return mediators.keySet();
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return getMediator(clazz).createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Instance creation follows the same routing: the mediator owning clazz builds the object
        // from row and columnInfo with the arguments untouched.
        return getMediator(clazz).newInstance(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The mediator is chosen from the class Util.getOriginalModelClass derives from the
        // object's runtime class, not from the static type E.
        return getMediator(Util.getOriginalModelClass(obj.getClass())).copyOrUpdate(realm, obj, update, cache);
    }
}
