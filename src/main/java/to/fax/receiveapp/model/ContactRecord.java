package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.k0;

public class ContactRecord extends RealmObject implements k0 {
    static {
        new Companion(null);
    }

    private String flagText;
    private int sortOrder;
    private String label;
    private String hint;
    private String heading;
    private String caption;
    private String remark;
    private String footer;
    private String memo;
    private String tooltip;

    public ContactRecord() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final void updateMemo(String memo) {
        j(memo);
    }

    public final void updateHeading(String heading) {
        r(heading);
    }

    public final void updateFlagText(String flagText) {
        e(flagText);
    }

    public final String readLabel() {
        return d();
    }

    public final String readRemark() {
        return B();
    }

    public final String readFlagText() {
        return q();
    }

    public final void updateSortOrder(int sortOrder) {
        setSortOrder(sortOrder);
    }

    public final void updateTooltip(String tooltip) {
        s(tooltip);
    }

    public final void updateFooter(String footer) {
        t(footer);
    }

    public final void updateCaption(String caption) {
        b(caption);
    }

    public final void updateLabel(String label) {
        a(label);
    }

    public final void updateHint(String hint) {
        f(hint);
    }

    public final void updateRemark(String remark) {
        n(remark);
    }

    @Override
    public String B() {
        return this.remark;
    }

    @Override
    public String C() {
        return this.memo;
    }

    @Override
    public void a(String label) {
        this.label = label;
    }

    @Override
    public void b(String caption) {
        this.caption = caption;
    }

    @Override
    public String d() {
        return this.label;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String e() {
        return this.caption;
    }

    @Override
    public void e(String flagText) {
        this.flagText = flagText;
    }

    @Override
    public String f() {
        return this.tooltip;
    }

    @Override
    public void f(String hint) {
        this.hint = hint;
    }

    @Override
    public void j(String memo) {
        this.memo = memo;
    }


    @Override
    public void n(String remark) {
        this.remark = remark;
    }

    @Override
    public String o() {
        return this.heading;
    }

    @Override
    public String q() {
        return this.flagText;
    }

    @Override
    public String r() {
        return this.footer;
    }

    @Override
    public void r(String heading) {
        this.heading = heading;
    }

    @Override
    public String s() {
        return this.hint;
    }

    @Override
    public void s(String tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void t(String footer) {
        this.footer = footer;
    }

    @Override
    public int y() {
        return this.sortOrder;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
