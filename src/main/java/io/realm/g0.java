package io.realm;

/** The accessor interface Realm's annotation processor generates for RecordDetail. */
public interface g0 {
    void b(String summary);
    String e();
    void k(String tertiaryText);
    void m(String secondaryText);
    String p();
    String t();
    String v();
}
