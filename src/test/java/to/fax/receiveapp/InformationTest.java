package to.fax.receiveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import to.fax.receiveapp.fragments.FaxNumbersFragment;
import to.fax.receiveapp.fragments.InboxFragment;
import to.fax.receiveapp.fragments.InformationFragment;
import to.fax.receiveapp.fragments.LoginFragment;
import to.fax.receiveapp.fragments.NewFaxFragment;
import to.fax.receiveapp.pages.HomeActivity;

public class InformationTest extends AppTest {
    private HomeActivity loggedIn() {
        ReceiveAppApplication app = ReceiveAppApplication.companion.createApplication();
        app.setApiKey("stored-key");
        app.setEmail("lea@example.com");
        return startHome();
    }

    private List<View> informationRows(HomeActivity home) {
        navigate(home, R.id.action_information);
        return rows(home.findViewById(R.id.recyclerviewInformation));
    }

    @Test
    public void contactUsAndSendFaxStartTheirScreensAndLogoutNeedsAKey() {
        HomeActivity home = loggedIn();
        List<View> rows = informationRows(home);
        assertEquals(3, rows.size());
        assertEquals(home.getString(R.string.logout), text(rows.get(2), R.id.textview_information));

        rows.get(0).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@company.example", mail.getDataString());
        assertEquals(String.format(home.getString(R.string.subject), "lea@example.com", Build.VERSION.RELEASE, Build.MODEL),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        rows.get(1).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app", store.getDataString());

        ReceiveAppApplication.companion.createApplication().setApiKey("");
        rows = informationRows(home);
        assertEquals(2, rows.size());
        assertEquals(home.getString(R.string.send_fax), text(rows.get(1), R.id.textview_information));
    }

    @Test
    public void logoutAsksFirstThenClearsTheKeyAndLocksNavigation() {
        HomeActivity home = loggedIn();
        informationRows(home).get(2).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertEquals("stored-key", apiKey());
        assertTrue(shown(home) instanceof InformationFragment);

        informationRows(home).get(2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals("", apiKey());
        assertTrue(shown(home) instanceof LoginFragment);
        StartTest.assertNavigation(home, false);
    }

    @Test
    public void navigationShowsEachScreenWithOnlyItsEntryChecked() {
        HomeActivity home = loggedIn();
        Class<?>[] screens = {NewFaxFragment.class, FaxNumbersFragment.class, InboxFragment.class, InformationFragment.class};
        Menu menu = ((BottomNavigationViewEx) home.findViewById(R.id.bottomNavigationHome)).getMenu();
        for (int i = screens.length - 1; i >= 0; i--) {
            navigate(home, StartTest.ENTRIES[i]);
            assertEquals(screens[i], shown(home).getClass());
            for (int j = 0; j < screens.length; j++) {
                assertEquals(i == j, menu.findItem(StartTest.ENTRIES[j]).isChecked());
            }
        }
    }
}
