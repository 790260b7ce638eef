// Stand-in for the Realm observable factory interface that io.realm.rx.RealmObservableFactory implements (see io/realm/Realm.java).
package io.realm.rx;

public interface RxObservableFactory {
}
