/*
 * Hosts the app's screens in one frame. On creation it shows the login screen when the application
 * holds no API key, and otherwise the new fax screen with a working bottom navigation bar.
 * Selecting a bar entry swaps the matching fragment into the frame and checks that entry by hand.
 * Logging out through the dialog clears the stored key, swaps in the login screen, and unchecks
 * and disables every entry, while showHomeFragment turns the bar back on. Bar lookups go through a
 * per-activity view cache, which needs the layout to be set first in onCreate.
 */
package to.fax.receiveapp.pages;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import to.fax.receiveapp.R;
import to.fax.receiveapp.ReceiveAppApplication;
import to.fax.receiveapp.ResourceIds;
import to.fax.receiveapp.fragments.FaxNumbersFragment;
import to.fax.receiveapp.fragments.InboxFragment;
import to.fax.receiveapp.fragments.InformationFragment;
import to.fax.receiveapp.fragments.LoginFragment;
import to.fax.receiveapp.fragments.NewFaxFragment;

public final class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String tag;
    /**
     * Maps view ids to the views found by findCachedViewById; it is created on first use and kept
     * for the activity's life.
     */
    private HashMap viewCache;

    static {
        new Companion(null);
        tag = HomeActivity.class.getSimpleName();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static entry point that the logout callback uses to lock the bar after the login screen is
     * swapped in.
     */
    public static final void lockNavigation(HomeActivity activity) {
        activity.disableMenuItems();
    }

    // Unchecks and disables every bottom navigation entry.
    private final void disableMenuItems() {
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_new_fax).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_fax_numbers).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_inbox).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_information).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_new_fax).setEnabled(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_fax_numbers).setEnabled(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_inbox).setEnabled(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_information).setEnabled(false);
    }

    /**
     * Re-enables all four entries and leaves their checked state as it is; only checkMenuItem sets
     * a checked entry on a selection.
     */
    private final void enableMenuItems() {
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_new_fax).setEnabled(true);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_fax_numbers).setEnabled(true);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_inbox).setEnabled(true);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_information).setEnabled(true);
    }

    // Leaves only the entry with the given id checked.
    private final void checkMenuItem(int id) {
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_new_fax).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_fax_numbers).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_inbox).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(R.id.action_information).setChecked(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).getMenu().findItem(id).setChecked(true);
    }

    /**
     * Asks for confirmation before logging out; no callback is set for Cancel, so the positive
     * callback does all the work.
     */
    public final void showLogoutDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.app_name));
        builder.content(getString(R.string.logout_message));
        builder.positiveText(getString(R.string.logout));
        builder.negativeText(getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction which) {
                // Stores an empty key; setupInitialFragment treats a zero-length key as logged
                // out.
                ReceiveAppApplication.companion.createApplication().setApiKey("");
                FragmentTransaction fragmentTransaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framelayoutHome, LoginFragment.Companion.newInstance());
                fragmentTransaction.commit();
                // Runs after the commit, so the bar is locked while the login screen shows; the
                // listener stays registered, but disabled entries cannot be selected.
                HomeActivity.lockNavigation(HomeActivity.this);
            }
        });
        builder.show();
    }

    /**
     * Switches to the new fax screen and makes the bar usable. Registering the listener here
     * matters because a start without a key leaves the bar with no listener, so taps do nothing
     * until this runs.
     */
    public final void showHomeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayoutHome, NewFaxFragment.Companion.newInstance());
        fragmentTransaction.commit();
        BottomNavigationViewEx bottomNavigationViewEx = (BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome);
        bottomNavigationViewEx.setOnNavigationItemSelectedListener(this);
        enableMenuItems();
    }

    // Shows the login screen while no API key is stored, otherwise the new fax screen.
    private final void setupInitialFragment() {
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).enableAnimation(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).enableShiftingMode(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).enableItemShiftingMode(false);
        ((BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome)).setOnClickListener(null);
        // One transaction serves both branches and is committed at the end, so exactly one
        // fragment replaces the frame's content.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A zero-length key means not logged in; the bar then gets no listener, and its entries
        // are not enabled here.
        if (ReceiveAppApplication.companion.createApplication().getApiKey().length() == 0) {
            Log.d(tag, "isEmpty");
            fragmentTransaction.replace(R.id.framelayoutHome, LoginFragment.Companion.newInstance());
        } else {
            Log.d(tag, "is NOT Empty");
            fragmentTransaction.replace(R.id.framelayoutHome, NewFaxFragment.Companion.newInstance());
            BottomNavigationViewEx bottomNavigationViewEx = (BottomNavigationViewEx) findCachedViewById(ResourceIds.bottomNavigationHome);
            bottomNavigationViewEx.setOnNavigationItemSelectedListener(this);
            enableMenuItems();
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setupInitialFragment, because otherwise its view lookups
        // would find no bottom navigation bar and the calls on the cast result would fail.
        setContentView(R.layout.activity_home);
        setupInitialFragment();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // An id that matches none of the four entries commits an empty transaction and leaves the
        // current fragment in place.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (menuItem.getItemId() == R.id.action_new_fax) {
            fragmentTransaction.replace(R.id.framelayoutHome, NewFaxFragment.Companion.newInstance());
        } else if (menuItem.getItemId() == R.id.action_fax_numbers) {
            fragmentTransaction.replace(R.id.framelayoutHome, FaxNumbersFragment.companion.newInstance());
        } else if (menuItem.getItemId() == R.id.action_inbox) {
            fragmentTransaction.replace(R.id.framelayoutHome, InboxFragment.companion.newInstance());
        } else if (menuItem.getItemId() == R.id.action_information) {
            fragmentTransaction.replace(R.id.framelayoutHome, InformationFragment.Companion.newInstance());
        }
        fragmentTransaction.commit();
        checkMenuItem(menuItem.getItemId());
        // Returning false tells the bar not to mark the item selected itself, so checkMenuItem
        // above sets the checked state explicitly.
        return false;
    }

    /**
     * Looks an id up in viewCache and falls back to findViewById, storing the result. A null
     * result is stored too, but because it reads back as null it triggers a fresh lookup on the
     * next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
