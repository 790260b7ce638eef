// Stand-in for Realm's list type, which io.realm.rx.RealmObservableFactory names (see Realm.java).
package io.realm;

public class RealmList {
}
