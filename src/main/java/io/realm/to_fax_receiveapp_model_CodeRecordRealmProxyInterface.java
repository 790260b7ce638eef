/*
 * name and code each have a getter and a setter, while count can only be read through this
 * interface.
 */
package io.realm;

/** The accessor interface Realm's annotation processor generates for CodeRecord. */
public interface to_fax_receiveapp_model_CodeRecordRealmProxyInterface {
    String realmGet$name();
    int realmGet$count();
    void realmSet$name(String name);
    void realmSet$code(String code);
    String realmGet$code();
}
