// Stand-in for the interface of the proxies Realm generates for managed objects (see io/realm/Realm.java).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
