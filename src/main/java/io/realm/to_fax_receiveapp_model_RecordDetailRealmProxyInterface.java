/*
 * summary, secondaryText and tertiaryText have getters and setters, while primaryText is read-only
 * through this interface.
 */
package io.realm;

/** The accessor interface Realm's annotation processor generates for RecordDetail. */
public interface to_fax_receiveapp_model_RecordDetailRealmProxyInterface {
    void realmSet$summary(String summary);
    String realmGet$summary();
    void realmSet$tertiaryText(String tertiaryText);
    void realmSet$secondaryText(String secondaryText);
    String realmGet$tertiaryText();
    String realmGet$secondaryText();
    String realmGet$primaryText();
}
