package to.fax.receiveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import to.fax.receiveapp.adapters.SpinnerCountryAdapter;
import to.fax.receiveapp.customs.CustomSpinner;
import to.fax.receiveapp.model.RecordDetail;
import to.fax.receiveapp.pages.HomeActivity;

public class NewFaxTest extends AppTest {
    /** Chooses United States, New York, 212 as a user does; answers the new-fax screen's activity. */
    private HomeActivity chooseAreaCode() {
        HomeActivity home = signUp("gil@example.com", "pw");
        settle();
        Spinner countries = home.findViewById(R.id.spinnerCountries);
        assertEquals(3, countries.getAdapter().getCount());
        View row = countries.getAdapter().getDropDownView(2, null, countries);
        assertEquals("GB", row.findViewById(R.id.imageview_flag).getContentDescription());
        assertEquals("United Kingdom", text(row, R.id.textview_country));

        // the first country, United States, is chosen when the list arrives
        CustomSpinner states = home.findViewById(R.id.spinnerStates);
        states.performClick();
        settle();
        assertEquals(2, states.getAdapter().getCount());
        assertEquals("New York", states.getAdapter().getItem(1));
        // the two-argument form: Robolectric's setSelection(int) tells the listener twice
        states.setSelection(1, false);
        settle();

        CustomSpinner areaCodes = home.findViewById(R.id.spinnerAreaCodes);
        areaCodes.performClick();
        settle();
        assertEquals(1, areaCodes.getAdapter().getCount());
        assertEquals("+1 212 XXX XXXX", text(home, R.id.textViewFaxNumber));
        return home;
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndTheNumberShown() throws Exception {
        HomeActivity home = chooseAreaCode();
        BillingClient.payNextPurchase();
        ((Button) home.findViewById(R.id.button_purchase)).performClick();
        settle();
        assertEquals("Subscription verification successful", ShadowToast.getTextOfLatestToast());
        String number = text(home, R.id.textViewFaxNumber);
        assertEquals("12125550001", number);
        assertTrue(call("GET", "https://company.example/api/v2/numbers?api_key=" + apiKey(), null).contains(number));
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        HomeActivity home = chooseAreaCode();
        ((Button) home.findViewById(R.id.button_purchase)).performClick();
        settle();
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals("+1 212 XXX XXXX", text(home, R.id.textViewFaxNumber));
        assertTrue(call("GET", "https://company.example/api/v2/numbers?api_key=" + apiKey(), null).contains("\"numbers\":[]"));
    }

    @Test
    public void purchaseWaitsForAnAreaCode() {
        HomeActivity home = signUp("hal@example.com", "pw");
        settle();
        ((Button) home.findViewById(R.id.button_purchase)).performClick();
        assertEquals("Please select State and Area Codes first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherCountryDropsTheChosenAreaCodesGroup() {
        HomeActivity home = chooseAreaCode();
        ((Spinner) home.findViewById(R.id.spinnerCountries)).setSelection(2, false);
        settle();
        ((Button) home.findViewById(R.id.button_purchase)).performClick();
        assertEquals("Please select State and Area Codes first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledCountryRowShowsItsOwnCountry() {
        HomeActivity home = startHome();
        ArrayList<RecordDetail> countries = new ArrayList<>();
        for (String name : List.of("United Kingdom", "Atlantis")) {
            RecordDetail country = new RecordDetail();
            country.updateSummary(name);
            countries.add(country);
        }
        SpinnerCountryAdapter adapter = new SpinnerCountryAdapter(home, countries);
        FrameLayout parent = new FrameLayout(home);
        View row = adapter.getDropDownView(0, null, parent);
        assertSame(row, adapter.getDropDownView(1, row, parent));
        assertEquals("Atlantis", text(row, R.id.textview_country));
        assertNull(((ImageView) row.findViewById(R.id.imageview_flag)).getDrawable());
    }
}
