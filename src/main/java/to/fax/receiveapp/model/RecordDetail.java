package to.fax.receiveapp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.RealmObject;
import io.realm.to_fax_receiveapp_model_RecordDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecordDetail extends RealmObject implements to_fax_receiveapp_model_RecordDetailRealmProxyInterface {
  static {
    // The static initializer builds a Companion, which holds no state.
    new Companion(null);
  }

  private String summary;
  /**
   * Written by updateTertiaryText and read only through realmGet$tertiaryText.
   */
  private String tertiaryText;
  private String secondaryText;
  private String primaryText;

  /**
   * Injects the Realm object context only when this instance is a generated proxy.
   */
  public RecordDetail() {
    if (this instanceof RealmObjectProxy)
      ((RealmObjectProxy) this).realm$injectObjectContext();
  }

  public final String readPrimaryText() {
    return realmGet$primaryText();
  }

  public final String readSummary() {
    return realmGet$summary();
  }

  public final String readSecondaryText() {
    return realmGet$secondaryText();
  }

  /**
   * Returns the summary and throws NullPointerException when it is unset. updateSummary must
   * therefore run before this object is printed or concatenated into a string, since both call
   * toString.
   */
  @Override
  public String toString() {
    String text = realmGet$summary();
    if (text == null) {
      throw new NullPointerException();
    } else {
      return text;
    }
  }

  /**
   * Delegates to setPrimaryText, which assigns the field directly rather than through realmSet$.
   */
  public final void updatePrimaryText(String text) {
    setPrimaryText(text);
  }

  public final void updateSummary(String text) {
    realmSet$summary(text);
  }

  public final void updateSecondaryText(String text) {
    realmSet$secondaryText(text);
  }

  public final void updateTertiaryText(String text) {
    realmSet$tertiaryText(text);
  }

  @Override
  public void realmSet$summary(String summary) {
    this.summary = summary;
  }



  @Override
  public String realmGet$summary() {
    return this.summary;
  }


  @Override
  public void realmSet$tertiaryText(String tertiaryText) {
    this.tertiaryText = tertiaryText;
  }


  @Override
  public void realmSet$secondaryText(String secondaryText) {
    this.secondaryText = secondaryText;
  }

  @Override
  public String realmGet$tertiaryText() {
    return this.tertiaryText;
  }

  @Override
  public String realmGet$secondaryText() {
    return this.secondaryText;
  }


  public void setPrimaryText(String primaryText) {
    this.primaryText = primaryText;
  }

  @Override
  public String realmGet$primaryText() {
    return this.primaryText;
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
