/*
 * Realm-persisted record holding a name, a code and a count. Most read and update methods go
 * through the realmGet$/realmSet$ accessors, which Realm-generated proxy subclasses override for
 * managed objects. toString exposes the name.
 */
package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.to_fax_receiveapp_model_CodeRecordRealmProxyInterface;

public class CodeRecord extends RealmObject implements to_fax_receiveapp_model_CodeRecordRealmProxyInterface {
    static {
        // The static initializer builds a Companion, which carries no state and no methods.
        new Companion(null);
    }

    private int count;
    private String name;
    private String code;

    /**
     * Realm proxy subclasses need their object context injected at construction; for a plain
     * instance the check is false and nothing happens.
     */
    public CodeRecord() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final int readCount() {
        return realmGet$count();
    }

    public final String readName() {
        return realmGet$name();
    }

    /**
     * Goes through setCount, which assigns the field directly instead of using a realmSet$
     * accessor.
     */
    public final void updateCount(int count) {
        setCount(count);
    }

    /**
     * Returns the name and throws NullPointerException if no name has been set, for example on a
     * fresh CodeRecord where only updateCode was called.
     */
    @Override
    public String toString() {
        String text = realmGet$name();
        if (text == null) {
            throw new NullPointerException();
        } else {
            return text;
        }
    }

    public final void updateCode(String code) {
        realmSet$code(code);
    }

    public final void updateName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$count() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }


    @Override
    public String realmGet$code() {
        return this.code;
    }

    public static final class Companion {


        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
