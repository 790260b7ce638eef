package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.i0;
import io.realm.internal.RealmObjectProxy;

public class FaxRecord extends RealmObject implements i0 {
    static {
        new Companion(null);
    }

    private String name;
    private String tag;
    private String description;
    private String notes;
    private String subtitle;
    private String summary;
    private String title;
    private int count;
    private int priority;
    private int pageCount;

    public FaxRecord() {
      if (this instanceof RealmObjectProxy)
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public final void updateNotes(String notes) {
        l(notes);
    }

    public final String readTitle() {
        return m();
    }

    public final String readTag() {
        return z();
    }

    public final String readName() {
        return k();
    }

    public final String readDescription() {
        return u();
    }

    public final String readNotes() {
        return w();
    }

    public final int readPriority() {
        return j();
    }

    public final void updateCount(int count) {
        b(count);
    }

    public final void updatePageCount(int pageCount) {
        setPageCount(pageCount);
    }

    public final void updatePriority(int priority) {
        a(priority);
    }

    public final void updateTitle(String title) {
        d(title);
    }

    public final void updateTag(String tag) {
        h(tag);
    }

    public final void updateName(String name) {
        i(name);
    }

    public final void updateSubtitle(String subtitle) {
        o(subtitle);
    }

    public final void updateDescription(String description) {
        g(description);
    }

    public final void updateSummary(String summary) {
        c(summary);
    }

    @Override
    public void a(int priority) {
        this.priority = priority;
    }

    @Override
    public void b(int count) {
        this.count = count;
    }

    @Override
    public void c(String summary) {
        this.summary = summary;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void d(String title) {
        this.title = title;
    }

    @Override
    public void g(String description) {
        this.description = description;
    }

    @Override
    public int h() {
        return this.count;
    }


    @Override
    public void h(String tag) {
        this.tag = tag;
    }

    @Override
    public String i() {
        return this.subtitle;
    }


    @Override
    public void i(String name) {
        this.name = name;
    }

    @Override
    public int j() {
        return this.priority;
    }


    @Override
    public String k() {
        return this.name;
    }

    @Override
    public String l() {
        return this.summary;
    }

    @Override
    public void l(String notes) {
        this.notes = notes;
    }

    @Override
    public String m() {
        return this.title;
    }


    @Override
    public int n() {
        return this.pageCount;
    }

    @Override
    public void o(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String u() {
        return this.description;
    }


    @Override
    public String w() {
        return this.notes;
    }


    @Override
    public String z() {
        return this.tag;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
