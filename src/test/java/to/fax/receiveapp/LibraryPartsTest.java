package to.fax.receiveapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import collections.CollectionToArrayKt;

import io.realm.Realm;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.modules.CompositeMediator;
import io.realm.internal.modules.FilterableMediator;
import io.realm.rx.RealmObservableFactory;
import io.realm.RealmModel;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

import reflect.ClassMappingKt;
import to.fax.receiveapp.model.CodeRecord;
import to.fax.receiveapp.model.FaxRecord;
import to.fax.receiveapp.model.RecordItem;
import to.fax.receiveapp.utils.CaseConverter;

/** The library parts of the first commit, called as their callers call them. */
public class LibraryPartsTest {
    /** A mediator of the caller's own: internal names per class; copies are recorded. */
    static final class Mediator extends RealmProxyMediator {
        final Map<Class<? extends RealmModel>, String> names = new LinkedHashMap<>();
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> schema = new HashMap<>();
        final List<RealmModel> copied = new ArrayList<>();
        final boolean upToDate;

        Mediator(boolean upToDate, Class<? extends RealmModel> clazz, String name) {
            this.upToDate = upToDate;
            add(clazz, name);
        }

        Mediator add(Class<? extends RealmModel> clazz, String name) {
            names.put(clazz, name);
            schema.put(clazz, new OsObjectSchemaInfo());
            return this;
        }

        @Override
        public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
            return schema;
        }

        @Override
        protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
            return names.get(clazz);
        }

        @Override
        public boolean transformerApplied() {
            return upToDate;
        }

        @Override
        public Set<Class<? extends RealmModel>> getModelClasses() {
            return names.keySet();
        }

        @Override
        public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
            return null;
        }

        @Override
        public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            return null;
        }

        @Override
        public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
            copied.add(object);
            return object;
        }
    }

    /** What Realm's processor makes of a model: a subclass that is a proxy. */
    static final class FaxRecordProxy extends FaxRecord implements RealmObjectProxy {
        @Override
        public void realm$injectObjectContext() {
        }
    }

    @Test
    public void combinedMediatorRoutesEachClassToItsOwner() {
        Mediator faxes = new Mediator(true, FaxRecord.class, "Fax");
        Mediator codes = new Mediator(false, CodeRecord.class, "Code").add(RecordItem.class, "Item");
        CompositeMediator combined = new CompositeMediator(faxes, codes);

        assertEquals(Set.of(FaxRecord.class, CodeRecord.class, RecordItem.class), combined.getModelClasses());
        assertEquals("Item", combined.getSimpleClassName(RecordItem.class));
        assertEquals(3, combined.getExpectedObjectSchemaInfoMap().size());
        assertFalse(combined.transformerApplied());
        FaxRecord proxy = new FaxRecordProxy();
        assertSame(proxy, combined.copyOrUpdate(null, proxy, false, new HashMap<>()));
        assertEquals(List.of(proxy), faxes.copied);
        assertTrue(codes.copied.isEmpty());

        RealmException unknown = assertThrows(RealmException.class,
                () -> new CompositeMediator(faxes).getSimpleClassName(CodeRecord.class));
        assertEquals("CodeRecord is not part of the schema for this Realm", unknown.getMessage());
        assertTrue(new CompositeMediator((RealmProxyMediator[]) null).getModelClasses().isEmpty());
    }

    @Test
    public void combinedMediatorRejectsTwoClassesUnderOneName() {
        Mediator first = new Mediator(true, FaxRecord.class, "Fax");
        assertThrows(IllegalStateException.class, () -> new CompositeMediator(first, new Mediator(true, CodeRecord.class, "Fax")));

        Mediator later = new Mediator(true, FaxRecord.class, "Fax");
        new CompositeMediator(first, later).copyOrUpdate(null, new FaxRecord(), true, new HashMap<>());
        assertEquals(1, later.copied.size());
        assertTrue(first.copied.isEmpty());
    }

    @Test
    public void subsetMediatorKeepsOnlyAllowedClassesTheDelegateKnows() {
        Mediator delegate = new Mediator(false, FaxRecord.class, "Fax").add(CodeRecord.class, "Code");
        FilterableMediator subset = new FilterableMediator(delegate, List.of(CodeRecord.class, RecordItem.class));

        assertEquals(Set.of(CodeRecord.class), subset.getModelClasses());
        assertEquals(Set.of(CodeRecord.class), subset.getExpectedObjectSchemaInfoMap().keySet());
        assertEquals("Code", subset.getSimpleClassName(CodeRecord.class));
        assertFalse(subset.transformerApplied());
        IllegalArgumentException outside = assertThrows(IllegalArgumentException.class,
                () -> subset.copyOrUpdate(null, new FaxRecordProxy(), false, new HashMap<>()));
        assertEquals("FaxRecord is not part of the schema for this Realm", outside.getMessage());
        assertTrue(delegate.copied.isEmpty());

        FilterableMediator empty = new FilterableMediator(null, List.of(FaxRecord.class));
        assertTrue(empty.getModelClasses().isEmpty());
        assertTrue(empty.transformerApplied());
    }

    @Test
    public void observableFactoriesAreAllEqual() {
        RealmObservableFactory factory = new RealmObservableFactory();
        assertEquals(new RealmObservableFactory(), factory);
        assertEquals(37, factory.hashCode());
        assertNotEquals(factory, new Object());
    }

    /** A collection whose size may differ from what its iterator yields. */
    private static Collection<Object> claiming(int size, Object... items) {
        return new AbstractCollection<>() {
            @Override
            public Iterator<Object> iterator() {
                return List.of(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArrayCopiesWhatTheCollectionYields() {
        assertArrayEquals(new Object[] {"a", "b", "c"}, CollectionToArrayKt.toArray(claiming(2, "a", "b", "c")));
        assertArrayEquals(new Object[] {"a"}, CollectionToArrayKt.toArray(claiming(3, "a")));
        assertEquals(0, CollectionToArrayKt.toArray(claiming(0)).length);
        assertEquals(0, CollectionToArrayKt.toArray(claiming(2)).length);
    }

    @Test
    public void toArrayIntoAnArrayUsesItWhenItFits() {
        String[] roomy = {"x", "x", "x", "x"};
        assertSame(roomy, CollectionToArrayKt.toArray(claiming(2, "a", "b"), roomy));
        assertArrayEquals(new String[] {"a", "b", null, "x"}, roomy);

        String[] small = {"x"};
        Object[] grown = CollectionToArrayKt.toArray(claiming(1, "a", "b", "c"), small);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        assertArrayEquals(new String[] {"a"}, CollectionToArrayKt.toArray(claiming(3, "a"), small));

        String[] unused = {"x", "x"};
        assertSame(unused, CollectionToArrayKt.toArray(claiming(0), unused));
        assertArrayEquals(new String[] {null, "x"}, unused);
        assertThrows(NullPointerException.class, () -> CollectionToArrayKt.toArray(claiming(1, "a"), null));
    }

    @Test
    public void javaObjectTypeBoxesPrimitivesOnly() {
        Class<?>[][] pairs = {{double.class, Double.class}, {int.class, Integer.class}, {byte.class, Byte.class},
                {char.class, Character.class}, {long.class, Long.class}, {void.class, Void.class},
                {boolean.class, Boolean.class}, {float.class, Float.class}, {short.class, Short.class},
                {String.class, String.class}};
        for (Class<?>[] pair : pairs) {
            assertEquals(pair[1], ClassMappingKt.javaObjectType(JvmClassMappingKt.getKotlinClass(pair[0])));
        }
    }

    @Test
    public void caseConverterCapitalisesAsciiWordStartsAfterSpaces() {
        assertEquals("United States", CaseConverter.Companion.convert("united states"));
        assertEquals("Hello-world\tfoo élan 9a", CaseConverter.Companion.convert("hello-world\tfoo élan 9a"));
    }
}
