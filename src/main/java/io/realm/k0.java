package io.realm;

/** The accessor interface Realm's annotation processor generates for ContactRecord. */
public interface k0 {
    String B();
    String C();
    void a(String label);
    void b(String caption);
    String d();
    String e();
    void e(String flagText);
    String f();
    void f(String hint);
    void j(String memo);
    void n(String remark);
    String o();
    String q();
    String r();
    void r(String heading);
    String s();
    void s(String tooltip);
    void t(String footer);
    int y();
}
