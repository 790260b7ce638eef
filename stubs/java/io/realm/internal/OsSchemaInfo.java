// Stand-in for Realm's schema of a whole Realm (see io/realm/Realm.java).
package io.realm.internal;

public class OsSchemaInfo {
}
