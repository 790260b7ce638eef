/*
 * Base for app tests that run under Robolectric against a local fax service, started per test with
 * a clock the test controls. Setup also hooks the app's Volley queue to count unanswered requests,
 * and settle() waits on that count. The main looper is paused, so every helper idles it explicitly
 * to run posted work. Helpers drive the UI and call the service directly over HTTP to buy numbers.
 * settle and navigate need the instance's counter; the static helpers do not.
 */
package to.fax.receiveapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import to.fax.receiveapp.fragments.NewFaxFragment;
import to.fax.receiveapp.pages.HomeActivity;
import to.fax.stub.FaxService;

/** Runs the app under Robolectric against the fax service stand-in (stubs/fax-service). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The service's clock, which a test can move on. */
    protected static final class TestClock extends Clock {
        /**
         * Fixed starting instant, so anything the app shows from the service's time is
         * predictable; tests move it by reassigning, as FaxesTest adds 62 days.
         */
        Instant now = Instant.parse("2026-12-01T09:30:00Z");

        @Override
        public ZoneId getZone() {
            return ZoneOffset.UTC;
        }

        @Override
        public Clock withZone(ZoneId zone) {
            // Ignores the requested zone, so a derived clock still reports UTC and follows the
            // same now.
            return this;
        }

        @Override
        public Instant instant() {
            return now;
        }
    }

    protected final TestClock clock = new TestClock();
    protected FaxService service;
    /** Requests the app's Volley queue holds that have not yet been answered on the main thread. */
    private final AtomicInteger outstanding = new AtomicInteger();

    @Before
    public void startService() throws Exception {
        // started here, inside Robolectric's sandbox, so its TLS context is built there (../shared/BUILD.md)
        service = FaxService.start(Path.of(System.getProperty("fax.service.keystore")),
                Path.of(System.getProperty("fax.service.data")), clock);
        // The listener sees every request of the app's queue: REQUEST_QUEUED raises outstanding
        // and REQUEST_FINISHED lowers it, while other events leave it unchanged.
        ReceiveAppApplication.companion.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                outstanding.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                outstanding.decrementAndGet();
            }
        });
    }

    /** Waits until every request the app made, and every request that its answers led to, is handled. */
    protected void settle() {
        // Zero means every queued request has finished. Idling between checks runs delivered
        // responses, which may queue more requests and raise the count again before it reaches
        // zero.
        idleUntil(() -> outstanding.get() == 0);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The main looper is paused: runs what is posted to it until done, or fails after 20 s. */
    protected static void idleUntil(BooleanSupplier done) {
        // Uses System.nanoTime, not the test clock, so moving clock.now never shortens or
        // stretches the timeout.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        // Idles once before the first check, so a condition met by already-posted work passes
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            try {
                // The sleep gives background threads time to post results, which the idle after it
                // then runs on the main thread.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static HomeActivity startHome() {
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those steps posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    protected static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayoutHome);
    }

    /** Picks a bottom navigation entry without waiting for its screen's requests. */
    protected static void open(HomeActivity home, int entry) {
        ((BottomNavigationViewEx) home.findViewById(R.id.bottomNavigationHome)).setSelectedItemId(entry);
        // Idling runs the fragment switch the selection posts, so shown(home) reflects the new
        // entry while its requests stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a bottom navigation entry and waits for its screen's requests. */
    protected void navigate(HomeActivity home, int entry) {
        open(home, entry);
        settle();
    }

    /** The rows a list shows, laid out at a fixed size. */
    protected static List<View> rows(RecyclerView list) {
        // A RecyclerView outside a window has no size, so it is measured and laid out at 480 by
        // 4000 pixels to make the adapter bind rows; rows beyond that height are not laid out and
        // so are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(HomeActivity home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    protected static String apiKey() {
        return ReceiveAppApplication.companion.createApplication().getApiKey();
    }

    /** Signs up through the login screen, as a new user does, and waits for the new-fax screen. */
    protected static HomeActivity signUp(String email, String password) {
        HomeActivity home = startHome();
        ((EditText) home.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText(password);
        ((Button) home.findViewById(R.id.buttonGetStarted)).performClick();
        // Being static, this cannot use settle(), so it waits for the new-fax screen to be shown
        // instead.
        idleUntil(() -> shown(home) instanceof NewFaxFragment);
        return home;
    }

    /** Buys a number in a DID group the way the app's verify call does; answers the number. */
    protected static String provision(String countryCode, int didGroupId) throws Exception {
        // countryCode is inserted without escaping, so it must be a plain code; a random UUID
        // gives each purchase its own token.
        String body = "{\"country_code\":\"" + countryCode + "\",\"did_group_id\":" + didGroupId
                + ",\"receipts\":{\"purchaseToken\":\"" + UUID.randomUUID() + "\"}}";
        // Sent directly, outside the app's Volley queue, so outstanding and settle() do not track
        // it.
        String answer = call("POST", "https://service.example/receivefax/api/v1/verify/android?api_key=" + apiKey(), body);
        return new JSONObject(answer).getJSONObject("data").getString("number");
    }

    protected static String call(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Output is opened only for a non-null body, and the try block closes the stream before
        // the response is read.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and above read the error stream, so error bodies come back as text instead
        // of getInputStream throwing IOException.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
