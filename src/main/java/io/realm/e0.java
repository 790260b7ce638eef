package io.realm;

/** The accessor interface Realm's annotation processor generates for RecordItem. */
public interface e0 {
    void a(String label);
    int b();
    void c(int count);
    String d();
    String f();
}
