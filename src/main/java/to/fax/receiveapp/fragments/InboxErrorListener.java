package to.fax.receiveapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Request errors are ignored.
final class InboxErrorListener implements Response.ErrorListener {

  /**
   * Holds no state, so one shared instance serves every request.
   */
  public final static InboxErrorListener INSTANCE = new InboxErrorListener();

  InboxErrorListener() {}

  @Override
  public final void onErrorResponse(VolleyError error) {}

}
