/*
 * Nine string properties (remark, memo, label, caption, flagText, tooltip, hint, heading, footer)
 * each have a getter and a setter, declared in no grouped order.
 */
package io.realm;

/** The accessor interface Realm's annotation processor generates for ContactRecord. */
public interface to_fax_receiveapp_model_ContactRecordRealmProxyInterface {
    String realmGet$remark();
    String realmGet$memo();
    void realmSet$label(String label);
    void realmSet$caption(String caption);
    String realmGet$label();
    String realmGet$caption();
    void realmSet$flagText(String flagText);
    String realmGet$tooltip();
    void realmSet$hint(String hint);
    void realmSet$memo(String memo);
    void realmSet$remark(String remark);
    String realmGet$heading();
    String realmGet$flagText();
    String realmGet$footer();
    void realmSet$heading(String heading);
    String realmGet$hint();
    void realmSet$tooltip(String tooltip);
    void realmSet$footer(String footer);
    /**
     * sortOrder has no setter here, so this interface can only read it.
     */
    int realmGet$sortOrder();
}
