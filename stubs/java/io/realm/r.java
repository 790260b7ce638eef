// Stand-in for a Realm collection type that io.realm.c0.a_2 names (see Realm.java).
package io.realm;

public class r {
}
