// Stand-in for Realm's query (see Realm.java): equal-to on a model field, find all.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private List<E> matches;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.matches = objects;
    }

    /** The field is the model's own field of that name. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keepEqual(fieldName, value);
    }

    /** On a whole-number field. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keepEqual(fieldName, value);
    }

    private RealmQuery<E> keepEqual(String fieldName, Object value) {
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        field.setAccessible(true);
        List<E> kept = new ArrayList<>();
        for (E object : matches) {
            try {
                // An Integer matches only int or Integer fields; a long field never matches here,
                // while Realm accepts it.
                if (Objects.equals(field.get(object), value)) {
                    kept.add(object);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        matches = kept;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }
}
