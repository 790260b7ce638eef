/*
 * Fetches received faxes from the web API, stores new ones in Realm, shows them in a list and lets
 * the user filter them by the number they came in on. The Realm instance lives from onCreateView
 * to onDestroyView. onViewCreated sets up the list, the spinner and the progress bar, then queues
 * the request. The reply refills the fax list and the list of numbers, fills the spinner and sets
 * a new InboxAdapter. Choosing a number then replaces the list with matching records queried from
 * Realm.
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

import com.jaredrummler.materialspinner.MaterialSpinner;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import to.fax.receiveapp.R;
import to.fax.receiveapp.ReceiveAppApplication;
import to.fax.receiveapp.ResourceIds;
import to.fax.receiveapp.adapters.InboxAdapter;
import to.fax.receiveapp.model.FaxRecord;

public final class InboxFragment extends Fragment implements MaterialSpinner.OnItemSelectedListener<String> {

  public static final class InboxCompanion {

    private InboxCompanion() {}

    public final InboxFragment newInstance() {
      return new InboxFragment();
    }

  }

  private static final String TAG = InboxFragment.class.getSimpleName();

  public static final InboxCompanion companion = new InboxCompanion();

  /**
   * This list is replaced, not cleared, on each spinner selection. A later load then clears and
   * refills whichever list is current.
   */
  private ArrayList<FaxRecord> faxes;

  /**
   * Holds the numbers of the faxes from the last load, with duplicates removed after parsing.
   */
  private ArrayList<String> numbers;

  private InboxAdapter adapter;

  private Realm realm;

  private HashMap viewCache;

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_inbox, container, false);
    // Opened along with the view and closed with it. Both the response handler and the spinner
    // selection use it.
    realm = Realm.getDefaultInstance();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    setupViews(view);
    // getView() already returns the inflated view here, so findCachedView works. The request
    // starts only after setup.
    loadInboxFaxes();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
    // A reply that arrives after this finds no view and returns before touching realm.
    realm.close();
  }

  private final void setupViews(View view) {
    RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerviewFax);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    MaterialSpinner spinner = (MaterialSpinner) findCachedView(ResourceIds.spinnerFaxNumbers);
    spinner.setOnItemSelectedListener(this);
    ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressFax);
    Drawable progressDrawable = progressBar.getIndeterminateDrawable();
    androidx.core.graphics.drawable.DrawableCompat.setTint(progressDrawable,
        androidx.core.content.ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
  }

  private final void loadInboxFaxes() {
    String url = "https://company.example/api/v2/incoming-faxes?api_key="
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
          // Any status but "success" leaves the screen unchanged, with the progress bar showing. A
          // success reply without "inbox" skips parsing and the spinner, but still hides the bar
          // and shows the existing list.
          if ("success".equals(jsonObject.getString("status"))) {
            if (jsonObject.has("inbox")) {
              faxes.clear();
              numbers.clear();
              JSONArray array = jsonObject.getJSONArray("inbox");
              int count = array.length();
              for (int i = 0; i < count; i++) {
                JSONObject arrayObject = array.getJSONObject(i);
                FaxRecord fax = new FaxRecord();
                // The API's id is stored as pageCount, the field the duplicate check below
                // queries. The fax number is stored as description, the field the spinner filter
                // queries.
                fax.updatePageCount(arrayObject.getInt("id"));
                fax.updateCount(arrayObject.getInt("did_id"));
                fax.updateName(arrayObject.getString("filename"));
                fax.updateSubtitle(arrayObject.getString("filesize"));
                fax.updateDescription(arrayObject.getString("number"));
                fax.updateNotes(arrayObject.getString("sender"));
                fax.updatePriority(arrayObject.getInt("total_pages"));
                fax.updateSummary(arrayObject.getString("preview_file"));
                fax.updateTag(arrayObject.getString("file_url"));
                // The timestamp sits in a nested object. Only its "date" string is kept, as the
                // title.
                JSONObject dateObject = arrayObject.getJSONObject("created_at");
                fax.updateTitle(dateObject.getString("date"));
                // A record reaches the in-memory list only after these realm calls return. If one
                // throws, the record is not shown. A fax stored by an earlier load is not copied
                // again.
                if (realm.where(FaxRecord.class).equalTo("pageCount", arrayObject.getInt("id")).findAll().isEmpty()) {
                  realm.beginTransaction();
                  realm.copyToRealm(fax);
                  realm.commitTransaction();
                }
                // The record is added whether or not it was stored just now, so a fax already in
                // Realm still appears in this load's list.
                faxes.add(fax);
                String number = fax.readDescription();
                if (number == null) {
                  throw new NullPointerException();
                }
                numbers.add(number);
              }
              // Drop duplicate numbers before filling the spinner.
              HashSet<String> setNumbers = new HashSet(numbers);
              numbers.clear();
              numbers.addAll(setNumbers);
              MaterialSpinner spinner = (MaterialSpinner) findCachedView(ResourceIds.spinnerFaxNumbers);
              spinner.setItems(numbers);
              spinner.setSelectedIndex(0);
            }
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressFax);
            progressBar.setVisibility(View.GONE);
            // The adapter gets every fax from this reply, not only those matching the selected
            // number.
            adapter = new InboxAdapter(faxes);
            RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerviewFax);
            recyclerView.setAdapter(adapter);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }

      // Rethrows checked exceptions without wrapping them.
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }

    }, new InboxErrorListener(this)) {};
    ReceiveAppApplication.companion.createApplication().getRequestQueue().add(request);
  }

  /**
   * Looks the id up in the map, then in the current view. With no view it returns null and caches
   * nothing, which InboxErrorListener relies on to skip a closed screen. A null from findViewById
   * is stored, but being null it triggers a fresh lookup next time.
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

  @Override
  public void onItemSelected(MaterialSpinner spinner, int index, long id, String value) {
    // Builds a query from the spinner's value on the field "description", where FaxRecord keeps
    // the number. The results replace both the list and the adapter.
    RealmQuery realmQuery = realm.where(FaxRecord.class);
    if (value == null) {
      throw new NullPointerException();
    }
    realmQuery.equalTo("description", value);
    // The query runs over everything stored in Realm, so it also returns faxes stored by earlier
    // loads, not only those in the last reply.
    RealmResults filtered = realmQuery.findAll();
    // The new list holds Realm-managed records, which are usable only while realm is open.
    faxes = new ArrayList(filtered);
    adapter = new InboxAdapter(faxes);
    RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerviewFax);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Both lists live as long as the fragment. Each load with faxes refills them.
   */
  public InboxFragment() {
    super();
    faxes = new ArrayList<>();
    numbers = new ArrayList<>();
  }

}
