/*
 * Fetches the account's fax numbers from the web API and shows them in a list, with a progress bar
 * until the reply comes. onViewCreated sets up the list and the bar, then queues a GET request
 * that carries the API key. The reply, delivered later, is parsed into ContactRecord objects held
 * in a list owned by the fragment, and a new FaxNumberAdapter then shows them. Views are found
 * through findCachedView, whose map is emptied in onDestroyView so a recreated view is searched
 * afresh.
 */
package to.fax.receiveapp.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import to.fax.receiveapp.R;
import to.fax.receiveapp.ReceiveAppApplication;
import to.fax.receiveapp.ResourceIds;
import to.fax.receiveapp.adapters.FaxNumberAdapter;
import to.fax.receiveapp.model.ContactRecord;

public final class FaxNumbersFragment extends Fragment {

  public static final class FaxNumbersCompanion {

    private FaxNumbersCompanion() {}

    public final FaxNumbersFragment newInstance() {
      return new FaxNumbersFragment();
    }

  }

  private static final String TAG = FaxNumbersFragment.class.getSimpleName();

  public static final FaxNumbersCompanion companion = new FaxNumbersCompanion();

  /**
   * Lives as long as the fragment, not its view. Each load with numbers refills it.
   */
  private ArrayList<ContactRecord> faxNumbers;

  private HashMap viewCache;

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_fax_numbers, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    // getView() already returns the inflated view here, which findCachedView needs. The request is
    // queued only after the views are set up.
    setupViews(view);
    loadFaxNumbers();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Without this, the cache would hand out views of the destroyed layout once the fragment
    // builds a new one.
    clearViewCache();
  }

  private final void setupViews(View view) {
    RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerviewFaxNumbers);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressFaxNumbers);
    Drawable progressDrawable = progressBar.getIndeterminateDrawable();
    androidx.core.graphics.drawable.DrawableCompat.setTint(progressDrawable, androidx.core.content.ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
  }

  private final void loadFaxNumbers() {
    String url = "https://company.example/api/v2/numbers?api_key="
        + ReceiveAppApplication.companion.createApplication().getApiKey();
    StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

      @Override
      public final void onResponse(String response) {
        // The user may have left the screen before the reply came.
        if (getView() == null) {
          return;
        }
        try {
          JSONObject jsonObject = new JSONObject(response);
          // Any status but "success" changes nothing, so the progress bar stays visible. A success
          // reply without "numbers" keeps the previous list but still hides the bar and sets the
          // adapter.
          if ("success".equals(jsonObject.getString("status"))) {
            if (jsonObject.has("numbers")) {
              faxNumbers.clear();
              JSONArray array = jsonObject.getJSONArray("numbers");
              int count = array.length();
              // Each entry must have every key read below. getInt and getString throw
              // JSONException on a missing key, which leaves the list partly filled and leaves the
              // handler through rethrow.
              for (int i = 0; i < count; i++) {
                JSONObject arrayObject = array.getJSONObject(i);
                ContactRecord contact = new ContactRecord();
                contact.updateSortOrder(arrayObject.getInt("id"));
                contact.updateHeading(arrayObject.getString("order_reference"));
                // The country code becomes the label that the adapter turns into a flag. Further
                // down, did_number becomes the remark shown as the number text and status becomes
                // the flag text.
                contact.updateLabel(arrayObject.getString("country_code"));
                contact.updateCaption(arrayObject.getString("country"));
                contact.updateFooter(arrayObject.getString("city_name"));
                contact.updateTooltip(arrayObject.getString("area_code"));
                contact.updateHint(arrayObject.getString("did_group_id"));
                contact.updateRemark(arrayObject.getString("did_number"));
                contact.updateMemo(arrayObject.getString("expiration_date"));
                contact.updateFlagText(arrayObject.getString("status"));
                faxNumbers.add(contact);
              }
            }
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressFaxNumbers);
            progressBar.setVisibility(View.GONE);
            // A fresh adapter over the same list is set on each reply instead of notifying the old
            // one.
            FaxNumberAdapter faxNumbersAdapter = new FaxNumberAdapter(faxNumbers);
            RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerviewFaxNumbers);
            recyclerView.setAdapter(faxNumbersAdapter);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }

      // Rethrows checked exceptions without wrapping them.
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable leaves unchanged. The throw in front of the call only tells the
        // compiler that the block ends.
        throw (T) thrown;
      }

    }, new FaxNumbersErrorListener(this)) {};
    ReceiveAppApplication.companion.createApplication().getRequestQueue().add(request);
  }

  public FaxNumbersFragment() {
    super();
    faxNumbers = new ArrayList<>();
  }

  /**
   * Looks the id up in the map first, then in the current view. With no view it returns null and
   * caches nothing, which is how the reply handler's callers detect a closed screen. A null from
   * findViewById is stored, but being null it triggers a fresh lookup next time.
   */
  public View findCachedView(int resourceId) {
    if (viewCache == null)
      viewCache = new HashMap();
    View cachedView = (View) viewCache.get(resourceId);
    if (cachedView == null) {
      View view = getView();
      if (view == null)
        return null;
      cachedView = view.findViewById(resourceId);
      viewCache.put(resourceId, cachedView);
    }
    return cachedView;
  }

  public void clearViewCache() {
    HashMap map = viewCache;
    if (map != null)
      map.clear();
  }

}
