package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.e0;
import io.realm.internal.RealmObjectProxy;

public class RecordItem extends RealmObject implements e0 {
    static {
        new Companion(null);
    }

    private int count;
    private String label;
    private String value;

    public RecordItem() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final String getValue() {
        return f();
    }

    public final int getCount() {
        return b();
    }

    @Override
    public String toString() {
        String text = f();
        if (text == null) {
            throw new NullPointerException();
        } else {
            return text;
        }
    }

    public final void updateValue(String value) {
        setValue(value);
    }

    public final void updateLabel(String label) {
        a(label);
    }

    @Override
    public void a(String label) {
      this.label = label;
    }

    @Override
    public int b() {
        return this.count;
    }

    @Override
    public void c(int count) {
      this.count = count;
    }

    @Override
    public String d() {
        return this.label;
    }

    @Override
    public String f() {
        return this.value;
    }

    public void setValue(String value) {
      this.value = value;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
