/*
 * label and count can be read and written; value has only a getter here.
 */
package io.realm;

/** The accessor interface Realm's annotation processor generates for RecordItem. */
public interface to_fax_receiveapp_model_RecordItemRealmProxyInterface {
    void realmSet$label(String label);
    int realmGet$count();
    void realmSet$count(int count);
    String realmGet$label();
    String realmGet$value();
}
