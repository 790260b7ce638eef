package to.fax.receiveapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Request errors are ignored.
final class FaxNumbersErrorListener implements Response.ErrorListener {

  /**
   * Holds no state, so one shared instance serves every request.
   */
  public final static FaxNumbersErrorListener INSTANCE = new FaxNumbersErrorListener();

  FaxNumbersErrorListener() {}

  @Override
  public final void onErrorResponse(VolleyError error) {}

}
