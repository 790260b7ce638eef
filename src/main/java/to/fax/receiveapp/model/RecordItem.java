/*
 * Realm-persisted item holding a label, a value and a count, whose string form is the value. The
 * getters and update wrappers go through the realmGet$/realmSet$ accessors, except updateValue,
 * which uses setValue.
 */
package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.to_fax_receiveapp_model_RecordItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecordItem extends RealmObject implements to_fax_receiveapp_model_RecordItemRealmProxyInterface {
    static {
        // The static initializer builds a Companion, which holds no state.
        new Companion(null);
    }

    /**
     * Has a getter and realmSet$count, but no update wrapper.
     */
    private int count;
    private String label;
    private String value;

    public RecordItem() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final String getValue() {
        return realmGet$value();
    }

    public final int getCount() {
        return realmGet$count();
    }

    /**
     * Returns the value and throws NullPointerException when it is unset, for example on an item
     * that was given only a label.
     */
    @Override
    public String toString() {
        String text = realmGet$value();
        if (text == null) {
            throw new NullPointerException();
        } else {
            return text;
        }
    }

    /**
     * Uses setValue, which assigns the field directly.
     */
    public final void updateValue(String value) {
        setValue(value);
    }

    public final void updateLabel(String label) {
        realmSet$label(label);
    }

    @Override
    public void realmSet$label(String label) {
      this.label = label;
    }

    @Override
    public int realmGet$count() {
        return this.count;
    }

    @Override
    public void realmSet$count(int count) {
      this.count = count;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void setValue(String value) {
      this.value = value;
    }


    /**
     * Has only constructors; the public one takes the marker argument that the static initializer
     * passes as null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
