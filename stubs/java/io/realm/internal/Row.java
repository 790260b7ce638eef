// Stand-in for Realm's row of a table (see io/realm/Realm.java).
package io.realm.internal;

public interface Row {
}
