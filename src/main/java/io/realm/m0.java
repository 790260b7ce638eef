package io.realm;

/** The accessor interface Realm's annotation processor generates for CodeRecord. */
public interface m0 {
    String A();
    int b();
    void p(String name);
    void q(String code);
    String x();
}
