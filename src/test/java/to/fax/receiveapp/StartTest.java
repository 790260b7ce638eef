package to.fax.receiveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;

import to.fax.receiveapp.fragments.LoginFragment;
import to.fax.receiveapp.fragments.NewFaxFragment;
import to.fax.receiveapp.pages.HomeActivity;

public class StartTest extends AppTest {
    static final int[] ENTRIES = {R.id.action_new_fax, R.id.action_fax_numbers, R.id.action_inbox, R.id.action_information};

    static void assertNavigation(HomeActivity home, boolean enabled) {
        Menu menu = ((BottomNavigationViewEx) home.findViewById(R.id.bottomNavigationHome)).getMenu();
        for (int id : ENTRIES) {
            assertEquals(enabled, menu.findItem(id).isEnabled());
        }
    }

    @Test
    public void withoutKeyShowsLoginWithNavigationLocked() {
        HomeActivity home = startHome();
        assertTrue(shown(home) instanceof LoginFragment);
        assertNavigation(home, false);
    }

    @Test
    public void withStoredKeyShowsNewFaxWithNavigationEnabled() {
        ReceiveAppApplication.companion.createApplication().setApiKey("stored-key");
        HomeActivity home = startHome();
        assertTrue(shown(home) instanceof NewFaxFragment);
        assertNavigation(home, true);
    }
}
