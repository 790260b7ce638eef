package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.m0;

public class CodeRecord extends RealmObject implements m0 {
    static {
        new Companion(null);
    }

    private int count;
    private String name;
    private String code;

    public CodeRecord() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final int readCount() {
        return b();
    }

    public final String readName() {
        return A();
    }

    public final void updateCount(int count) {
        setCount(count);
    }

    @Override
    public String toString() {
        String text = A();
        if (text == null) {
            throw new NullPointerException();
        } else {
            return text;
        }
    }

    public final void updateCode(String code) {
        q(code);
    }

    public final void updateName(String name) {
        p(name);
    }

    @Override
    public String A() {
        return this.name;
    }

    @Override
    public int b() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void p(String name) {
        this.name = name;
    }

    @Override
    public void q(String code) {
        this.code = code;
    }


    @Override
    public String x() {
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
