// Stand-in for Realm's schema of one model class (see io/realm/Realm.java).
package io.realm.internal;

public class OsObjectSchemaInfo {
}
