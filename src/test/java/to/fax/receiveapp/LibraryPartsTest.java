package to.fax.receiveapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import collections.CollectionToArrayKtKt;

import io.realm.Realm;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.c_2;
import io.realm.internal.p;
import io.realm.internal.q;
import io.realm.internal.u.a_2;
import io.realm.internal.u.b_2;
import io.realm.t;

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

import reflect.ClassMappingKtKt;
import to.fax.receiveapp.model.CodeRecord;
import to.fax.receiveapp.model.FaxRecord;
import to.fax.receiveapp.model.RecordItem;
import to.fax.receiveapp.utils.CaseConverter;

/** The library parts of the first commit, called as their callers call them. */
public class LibraryPartsTest {
    /** A mediator of the caller's own: internal names per class; copies are recorded. */
    static final class Mediator extends p {
        final Map<Class<? extends t>, String> names = new LinkedHashMap<>();
        final Map<Class<? extends t>, OsObjectSchemaInfo> schema = new HashMap<>();
        final List<t> copied = new ArrayList<>();
        final boolean upToDate;

        Mediator(boolean upToDate, Class<? extends t> clazz, String name) {
            this.upToDate = upToDate;
            add(clazz, name);
        }

        Mediator add(Class<? extends t> clazz, String name) {
            names.put(clazz, name);
            schema.put(clazz, new OsObjectSchemaInfo());
            return this;
        }

        @Override
        public Map<Class<? extends t>, OsObjectSchemaInfo> a() {
            return schema;
        }

        @Override
        protected String b(Class<? extends t> clazz) {
            return names.get(clazz);
        }

        @Override
        public boolean c() {
            return upToDate;
        }

        @Override
        public Set<Class<? extends t>> b() {
            return names.keySet();
        }

        @Override
        public c_2 a(Class<? extends t> clazz, OsSchemaInfo schemaInfo) {
            return null;
        }

        @Override
        public <E extends t> E a(Class<E> clazz, Object baseRealm, q row, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            return null;
        }

        @Override
        public <E extends t> E a(Realm realm, E object, boolean update, Map<t, RealmObjectProxy> cache) {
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
        a_2 combined = new a_2(faxes, codes);

        assertEquals(Set.of(FaxRecord.class, CodeRecord.class, RecordItem.class), combined.b());
        assertEquals("Item", combined.a(RecordItem.class));
        assertEquals(3, combined.a().size());
        assertFalse(combined.c());
        FaxRecord proxy = new FaxRecordProxy();
        assertSame(proxy, combined.a(null, proxy, false, new HashMap<>()));
        assertEquals(List.of(proxy), faxes.copied);
        assertTrue(codes.copied.isEmpty());

        RealmException unknown = assertThrows(RealmException.class,
                () -> new a_2(faxes).a(CodeRecord.class));
        assertEquals("CodeRecord is not part of the schema for this Realm", unknown.getMessage());
        assertTrue(new a_2((p[]) null).b().isEmpty());
    }

    @Test
    public void combinedMediatorRejectsTwoClassesUnderOneName() {
        Mediator first = new Mediator(true, FaxRecord.class, "Fax");
        assertThrows(IllegalStateException.class, () -> new a_2(first, new Mediator(true, CodeRecord.class, "Fax")));

        Mediator later = new Mediator(true, FaxRecord.class, "Fax");
        new a_2(first, later).a(null, new FaxRecord(), true, new HashMap<>());
        assertEquals(1, later.copied.size());
        assertTrue(first.copied.isEmpty());
    }

    @Test
    public void subsetMediatorKeepsOnlyAllowedClassesTheDelegateKnows() {
        Mediator delegate = new Mediator(false, FaxRecord.class, "Fax").add(CodeRecord.class, "Code");
        b_2 subset = new b_2(delegate, List.of(CodeRecord.class, RecordItem.class));

        assertEquals(Set.of(CodeRecord.class), subset.b());
        assertEquals(Set.of(CodeRecord.class), subset.a().keySet());
        assertEquals("Code", subset.a(CodeRecord.class));
        assertFalse(subset.c());
        IllegalArgumentException outside = assertThrows(IllegalArgumentException.class,
                () -> subset.a(null, new FaxRecordProxy(), false, new HashMap<>()));
        assertEquals("FaxRecord is not part of the schema for this Realm", outside.getMessage());
        assertTrue(delegate.copied.isEmpty());

        b_2 empty = new b_2(null, List.of(FaxRecord.class));
        assertTrue(empty.b().isEmpty());
        assertTrue(empty.c());
    }

    @Test
    public void observableFactoriesAreAllEqual() {
        io.realm.c0.a_2 factory = new io.realm.c0.a_2();
        assertEquals(new io.realm.c0.a_2(), factory);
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
        assertArrayEquals(new Object[] {"a", "b", "c"}, CollectionToArrayKtKt.toArray(claiming(2, "a", "b", "c")));
        assertArrayEquals(new Object[] {"a"}, CollectionToArrayKtKt.toArray(claiming(3, "a")));
        assertEquals(0, CollectionToArrayKtKt.toArray(claiming(0)).length);
        assertEquals(0, CollectionToArrayKtKt.toArray(claiming(2)).length);
    }

    @Test
    public void toArrayIntoAnArrayUsesItWhenItFits() {
        String[] roomy = {"x", "x", "x", "x"};
        assertSame(roomy, CollectionToArrayKtKt.toArray(claiming(2, "a", "b"), roomy));
        assertArrayEquals(new String[] {"a", "b", null, "x"}, roomy);

        String[] small = {"x"};
        Object[] grown = CollectionToArrayKtKt.toArray(claiming(1, "a", "b", "c"), small);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        assertArrayEquals(new String[] {"a"}, CollectionToArrayKtKt.toArray(claiming(3, "a"), small));

        String[] unused = {"x", "x"};
        assertSame(unused, CollectionToArrayKtKt.toArray(claiming(0), unused));
        assertArrayEquals(new String[] {null, "x"}, unused);
        assertThrows(NullPointerException.class, () -> CollectionToArrayKtKt.toArray(claiming(1, "a"), null));
    }

    @Test
    public void javaObjectTypeBoxesPrimitivesOnly() {
        Class<?>[][] pairs = {{double.class, Double.class}, {int.class, Integer.class}, {byte.class, Byte.class},
                {char.class, Character.class}, {long.class, Long.class}, {void.class, Void.class},
                {boolean.class, Boolean.class}, {float.class, Float.class}, {short.class, Short.class},
                {String.class, String.class}};
        for (Class<?>[] pair : pairs) {
            assertEquals(pair[1], ClassMappingKtKt.javaObjectType(JvmClassMappingKt.getKotlinClass(pair[0])));
        }
    }

    @Test
    public void caseConverterCapitalisesAsciiWordStartsAfterSpaces() {
        assertEquals("United States", CaseConverter.Companion.convert("united states"));
        assertEquals("Hello-world\tfoo élan 9a", CaseConverter.Companion.convert("hello-world\tfoo élan 9a"));
    }
}
