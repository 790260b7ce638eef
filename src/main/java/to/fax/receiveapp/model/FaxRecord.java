/*
 * Realm-persisted fax record with seven text fields and three integers: count, priority and
 * pageCount. The update* methods write and the read* methods return values through the
 * realmGet$/realmSet$ accessors, which Realm-generated proxies override on managed objects;
 * updatePageCount alone goes through setPageCount. There is no validation and no derived data:
 * every wrapper stores or returns its value unchanged.
 */
package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.to_fax_receiveapp_model_FaxRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class FaxRecord extends RealmObject implements to_fax_receiveapp_model_FaxRecordRealmProxyInterface {
    static {
        // The static initializer builds a Companion, which holds no state.
        new Companion(null);
    }

    private String name;
    private String tag;
    private String description;
    private String notes;
    /**
     * subtitle and summary have update wrappers but no read wrappers, and count likewise is
     * written by updateCount and read only through realmGet$count.
     */
    private String subtitle;
    private String summary;
    private String title;
    private int count;
    /**
     * Stored as given: updatePriority does not clamp, so negative or very large values are kept.
     */
    private int priority;
    private int pageCount;

    /**
     * Injects the Realm object context only when this instance is a generated proxy.
     */
    public FaxRecord() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final void updateNotes(String notes) {
        realmSet$notes(notes);
    }

    /**
     * Read wrappers exist only for title, tag, name, description, notes and priority.
     */
    public final String readTitle() {
        return realmGet$title();
    }

    public final String readTag() {
        return realmGet$tag();
    }

    public final String readName() {
        return realmGet$name();
    }

    public final String readDescription() {
        return realmGet$description();
    }

    public final String readNotes() {
        return realmGet$notes();
    }

    public final int readPriority() {
        return realmGet$priority();
    }

    public final void updateCount(int count) {
        realmSet$count(count);
    }

    /**
     * Uses setPageCount, which assigns the field directly, unlike the other update methods that
     * call a realmSet$ accessor.
     */
    public final void updatePageCount(int pageCount) {
        setPageCount(pageCount);
    }

    public final void updatePriority(int priority) {
        realmSet$priority(priority);
    }

    public final void updateTitle(String title) {
        realmSet$title(title);
    }

    public final void updateTag(String tag) {
        realmSet$tag(tag);
    }

    public final void updateName(String name) {
        realmSet$name(name);
    }

    public final void updateSubtitle(String subtitle) {
        realmSet$subtitle(subtitle);
    }

    public final void updateDescription(String description) {
        realmSet$description(description);
    }

    public final void updateSummary(String summary) {
        realmSet$summary(summary);
    }

    /**
     * Each accessor touches only its own field; on a managed object the proxy's overrides run
     * instead.
     */
    @Override
    public void realmSet$priority(int priority) {
        this.priority = priority;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$count() {
        return this.count;
    }


    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public String realmGet$subtitle() {
        return this.subtitle;
    }


    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public int realmGet$priority() {
        return this.priority;
    }


    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$summary() {
        return this.summary;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }


    @Override
    public int realmGet$pageCount() {
        return this.pageCount;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }


    @Override
    public String realmGet$notes() {
        return this.notes;
    }


    @Override
    public String realmGet$tag() {
        return this.tag;
    }

    /**
     * Has only constructors; the public one takes the marker argument that the static initializer
     * passes as null.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
