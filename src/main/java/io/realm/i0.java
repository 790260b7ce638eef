package io.realm;

/** The accessor interface Realm's annotation processor generates for FaxRecord. */
public interface i0 {
    void a(int priority);
    void b(int count);
    void c(String summary);
    void d(String title);
    void g(String description);
    int h();
    void h(String tag);
    String i();
    void i(String name);
    int j();
    String k();
    String l();
    void l(String notes);
    String m();
    int n();
    void o(String subtitle);
    String u();
    String w();
    String z();
}
