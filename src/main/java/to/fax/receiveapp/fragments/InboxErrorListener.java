package to.fax.receiveapp.fragments;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import to.fax.receiveapp.R;
import to.fax.receiveapp.ResourceIds;

// Request errors stop the progress bar and are told in a toast.
final class InboxErrorListener implements Response.ErrorListener {

  private final InboxFragment fragment;

  InboxErrorListener(InboxFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    View progressBar = fragment.findCachedView(ResourceIds.progressFax);
    // Null once the user has left the screen.
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
      Toast.makeText(fragment.getActivity(), R.string.load_failed, Toast.LENGTH_LONG).show();
    }
  }

}
