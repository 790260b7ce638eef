// Stand-in for Realm's column info of a model class (see io/realm/Realm.java).
package io.realm.internal;

public abstract class ColumnInfo {
}
