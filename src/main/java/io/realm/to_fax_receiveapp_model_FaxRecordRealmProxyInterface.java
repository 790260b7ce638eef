/*
 * Nine properties, seven strings plus the ints priority and count, each have a getter and a
 * setter, declared in mixed order.
 */
package io.realm;

/** The accessor interface Realm's annotation processor generates for FaxRecord. */
public interface to_fax_receiveapp_model_FaxRecordRealmProxyInterface {
    void realmSet$priority(int priority);
    void realmSet$count(int count);
    void realmSet$summary(String summary);
    void realmSet$title(String title);
    void realmSet$description(String description);
    int realmGet$count();
    void realmSet$tag(String tag);
    String realmGet$subtitle();
    void realmSet$name(String name);
    int realmGet$priority();
    String realmGet$name();
    String realmGet$summary();
    void realmSet$notes(String notes);
    String realmGet$title();
    /**
     * pageCount has only a getter, so code holding this interface cannot set it.
     */
    int realmGet$pageCount();
    void realmSet$subtitle(String subtitle);
    String realmGet$description();
    String realmGet$notes();
    String realmGet$tag();
}
