/*
 * Realm-persisted record of nine text fields and one integer sort order, with no logic beyond
 * storage. The update* methods write and the read* methods return values through the
 * realmGet$/realmSet$ accessors, which Realm-generated proxies override when the object is
 * managed. updateSortOrder is the exception and goes through setSortOrder.
 */
package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.to_fax_receiveapp_model_ContactRecordRealmProxyInterface;

public class ContactRecord extends RealmObject implements to_fax_receiveapp_model_ContactRecordRealmProxyInterface {
    static {
        // The static initializer builds a Companion, which holds no state.
        new Companion(null);
    }

    private String flagText;
    /**
     * Read back only through realmGet$sortOrder and written through setSortOrder.
     */
    private int sortOrder;
    private String label;
    private String hint;
    private String heading;
    private String caption;
    private String remark;
    private String footer;
    private String memo;
    private String tooltip;

    /**
     * Injects the Realm object context only when this instance is a generated proxy; for plain
     * instances nothing happens.
     */
    public ContactRecord() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Wrappers like this one forward the argument unchanged, so null is stored as null and no
     * field is validated or trimmed.
     */
    public final void updateMemo(String memo) {
        realmSet$memo(memo);
    }

    public final void updateHeading(String heading) {
        realmSet$heading(heading);
    }

    public final void updateFlagText(String flagText) {
        realmSet$flagText(flagText);
    }

    /**
     * Only label, remark and flagText have read wrappers; the other fields are read through their
     * realmGet$ accessors.
     */
    public final String readLabel() {
        return realmGet$label();
    }

    public final String readRemark() {
        return realmGet$remark();
    }

    public final String readFlagText() {
        return realmGet$flagText();
    }

    /**
     * Uses setSortOrder, which assigns the field directly, unlike the realmSet$ path the other
     * update methods take.
     */
    public final void updateSortOrder(int sortOrder) {
        setSortOrder(sortOrder);
    }

    public final void updateTooltip(String tooltip) {
        realmSet$tooltip(tooltip);
    }

    public final void updateFooter(String footer) {
        realmSet$footer(footer);
    }

    public final void updateCaption(String caption) {
        realmSet$caption(caption);
    }

    public final void updateLabel(String label) {
        realmSet$label(label);
    }

    public final void updateHint(String hint) {
        realmSet$hint(hint);
    }

    public final void updateRemark(String remark) {
        realmSet$remark(remark);
    }

    /**
     * Each realmGet$/realmSet$ method touches only its own backing field; on a managed object the
     * proxy's overrides run instead.
     */
    @Override
    public String realmGet$remark() {
        return this.remark;
    }

    @Override
    public String realmGet$memo() {
        return this.memo;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String realmGet$caption() {
        return this.caption;
    }

    @Override
    public void realmSet$flagText(String flagText) {
        this.flagText = flagText;
    }

    @Override
    public String realmGet$tooltip() {
        return this.tooltip;
    }

    @Override
    public void realmSet$hint(String hint) {
        this.hint = hint;
    }

    @Override
    public void realmSet$memo(String memo) {
        this.memo = memo;
    }


    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    @Override
    public String realmGet$heading() {
        return this.heading;
    }

    @Override
    public String realmGet$flagText() {
        return this.flagText;
    }

    @Override
    public String realmGet$footer() {
        return this.footer;
    }

    @Override
    public void realmSet$heading(String heading) {
        this.heading = heading;
    }

    @Override
    public String realmGet$hint() {
        return this.hint;
    }

    @Override
    public void realmSet$tooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void realmSet$footer(String footer) {
        this.footer = footer;
    }

    @Override
    public int realmGet$sortOrder() {
        return this.sortOrder;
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
