package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.g0;
import io.realm.internal.RealmObjectProxy;

public class RecordDetail extends RealmObject implements g0 {
  static {
    new Companion(null);
  }

  private String summary;
  private String tertiaryText;
  private String secondaryText;
  private String primaryText;

  public RecordDetail() {
    if (this instanceof RealmObjectProxy)
      ((RealmObjectProxy) this).realm$injectObjectContext();
  }

  public final String readPrimaryText() {
    return v();
  }

  public final String readSummary() {
    return e();
  }

  public final String readSecondaryText() {
    return t();
  }

  @Override
  public String toString() {
    String text = e();
    if (text == null) {
      throw new NullPointerException();
    } else {
      return text;
    }
  }

  public final void updatePrimaryText(String text) {
    setPrimaryText(text);
  }

  public final void updateSummary(String text) {
    b(text);
  }

  public final void updateSecondaryText(String text) {
    m(text);
  }

  public final void updateTertiaryText(String text) {
    k(text);
  }

  @Override
  public void b(String summary) {
    this.summary = summary;
  }



  @Override
  public String e() {
    return this.summary;
  }


  @Override
  public void k(String tertiaryText) {
    this.tertiaryText = tertiaryText;
  }


  @Override
  public void m(String secondaryText) {
    this.secondaryText = secondaryText;
  }

  @Override
  public String p() {
    return this.tertiaryText;
  }

  @Override
  public String t() {
    return this.secondaryText;
  }


  public void setPrimaryText(String primaryText) {
    this.primaryText = primaryText;
  }

  @Override
  public String v() {
    return this.primaryText;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

  }
}
