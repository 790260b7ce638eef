/*
 * Narrows one delegate mediator to a fixed subset of its model classes. The constructor intersects
 * the requested classes with the delegate's and freezes the result. Per-class calls check
 * membership and then forward unchanged to the delegate. The schema map is the delegate's map
 * filtered to the subset, so classes the delegate supports but the subset excludes are refused as
 * if absent.
 */
package io.realm.internal.modules;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.Realm;
import io.realm.RealmModel;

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
public class FilterableMediator extends RealmProxyMediator {

    /**
     * May be null. The schema-map and transformer methods test for null themselves, and the
     * per-class methods reach it only after a membership check that an empty subset always fails.
     */
    private final RealmProxyMediator originalMediator;
    /**
     * Always a subset of the classes the delegate reported during construction; read-only.
     */
    private final Set<Class<? extends RealmModel>> classes;

    /**
     * Keeps only allowed classes the delegate also knows; others are dropped without error. For
     * example, delegate {A, B} with allowed {B, C} gives {B}. A null delegate gives an empty
     * subset.
     */
    public FilterableMediator(RealmProxyMediator delegate, Collection<Class<? extends RealmModel>> allowedClasses) {
        this.originalMediator = delegate;
        Set<Class<? extends RealmModel>> allowedClassesSet = new HashSet<>();
        if (delegate != null) {
            Set<Class<? extends RealmModel>> delegateClasses = delegate.getModelClasses();
            // allowedClasses is iterated only with a non-null delegate, so null is tolerated
            // alongside a null delegate; otherwise this loop throws NullPointerException.
            for (Class<? extends RealmModel> clazz : allowedClasses) {
                if (delegateClasses.contains(clazz)) {
                    // Duplicates in allowedClasses collapse in the set.
                    allowedClassesSet.add(clazz);
                }
            }
        }
        this.classes = Collections.unmodifiableSet(allowedClassesSet);
    }

    /**
     * Every per-class call checks membership first. A class outside the subset fails with
     * IllegalArgumentException even if the delegate supports it. With a null delegate the set is
     * empty, so this throws before the delegate is used.
     */
    private void checkSchemaHasClass(Class<? extends RealmModel> clazz) {
        if (!classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        // A null delegate gives the empty subset's empty map.
        if (originalMediator == null) {
            return infoMap;
        }
        // The delegate's full schema map is filtered down to the selected subset.
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : originalMediator.getExpectedObjectSchemaInfoMap().entrySet()) {
            // Entries for classes outside the subset are skipped; the delegate's own map is only
            // read.
            if (classes.contains(entry.getKey())) {
                infoMap.put(entry.getKey(), entry.getValue());
            }
        }
        return infoMap;
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkSchemaHasClass(clazz);
        return originalMediator.getSimpleClassName(clazz);
    }

    @Override
    public boolean transformerApplied() {
        // A null delegate counts as true. Otherwise the delegate's answer is passed through.
        return originalMediator == null || originalMediator.transformerApplied();
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Unmodifiable, built once in the constructor.
        return classes;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkSchemaHasClass(clazz);
        // A refused class raises IllegalArgumentException here, whereas CompositeMediator reports
        // an unknown class as RealmException.
        return originalMediator.createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        checkSchemaHasClass(clazz);
        return originalMediator.newInstance(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Membership is tested on the class Util.getOriginalModelClass derives from the runtime
        // class, the same one the delegate receives.
        checkSchemaHasClass(Util.getOriginalModelClass(obj.getClass()));
        // Only the subset check happens here; obj and the other arguments reach the delegate
        // unchanged.
        return originalMediator.copyOrUpdate(realm, obj, update, cache);
    }
}
