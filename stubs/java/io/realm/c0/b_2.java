// Stand-in for the Realm observable factory interface that io.realm.c0.a_2 implements (see Realm.java).
package io.realm.c0;

public interface b_2 {
}
