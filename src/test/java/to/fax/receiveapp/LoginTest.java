package to.fax.receiveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import to.fax.receiveapp.fragments.LoginFragment;
import to.fax.receiveapp.fragments.NewFaxFragment;
import to.fax.receiveapp.pages.HomeActivity;
import to.fax.stub.FaxService;

public class LoginTest extends AppTest {
    private static void submit(HomeActivity home, String email, String password) {
        ((EditText) home.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText(password);
        ((Button) home.findViewById(R.id.buttonGetStarted)).performClick();
    }

    /** Waits for the answer; the text of the message dialog that follows the progress dialog. */
    private String awaitMessage() {
        settle();
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void signUpStoresKeyAndEmailAndShowsNewFax() {
        HomeActivity home = signUp("ann@example.com", "secret");
        assertTrue(shown(home) instanceof NewFaxFragment);
        assertEquals(32, apiKey().length());
        assertEquals("ann@example.com", ReceiveAppApplication.companion.createApplication().getEmail());
        StartTest.assertNavigation(home, true);
    }

    @Test
    public void logInChecksThePasswordAndClearsOnlyIt() {
        signUp("bob@example.com", "right");
        String key = apiKey();
        ReceiveAppApplication.companion.createApplication().setApiKey("");
        HomeActivity home = startHome();

        ((TextView) home.findViewById(R.id.textViewExistingUser)).performClick();
        assertEquals("LOGIN", text(home, R.id.buttonGetStarted));
        assertEquals(home.getString(R.string.existing_user), text(home, R.id.textViewNewUser));

        submit(home, "bob@example.com", "wrong");
        assertEquals(home.getString(R.string.login_failed), awaitMessage());
        assertEquals("bob@example.com", text(home, R.id.editTextEmail));
        assertEquals("", text(home, R.id.editTextPassword));
        assertTrue(shown(home) instanceof LoginFragment);
        assertEquals("", apiKey());

        submit(home, "bob@example.com", "right");
        idleUntil(() -> shown(home) instanceof NewFaxFragment);
        assertEquals(key, apiKey());
    }

    @Test
    public void signUpWithTakenEmailOrNoServiceShowsSignUpError() {
        signUp("cat@example.com", "one");
        ReceiveAppApplication.companion.createApplication().setApiKey("");
        HomeActivity home = startHome();
        submit(home, "cat@example.com", "two");
        assertEquals(home.getString(R.string.signup_failed), awaitMessage());
        assertEquals("", text(home, R.id.editTextPassword));

        service.stop();
        submit(home, "dan@example.com", "three");
        assertEquals(home.getString(R.string.signup_failed), awaitMessage());
        assertEquals("", text(home, R.id.editTextPassword));
        assertEquals("", apiKey());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        HomeActivity home = startHome();
        submit(home, "eve@example.com", "");
        submit(home, "", "secret");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", apiKey());
    }

    @Test
    public void anAnswerWithoutAStatusShowsTheErrorAndClosesTheProgress() throws Exception {
        HomeActivity home = startHome();
        service.stop();
        // something else answers on the service's address: a web page, then JSON with no status
        String[] answer = new String[1];
        HttpsServer other = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        other.setHttpsConfigurator(new HttpsConfigurator(FaxService.tls(Path.of(System.getProperty("fax.service.keystore")))));
        other.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            for (String text : List.of("<html>Service unavailable</html>", "{\"api_key\":\"k\"}")) {
                answer[0] = text;
                submit(home, "fay@example.com", "pw");
                assertEquals(home.getString(R.string.signup_failed), awaitMessage());
                assertEquals("", text(home, R.id.editTextPassword));
                assertTrue(shown(home) instanceof LoginFragment);
            }
        } finally {
            other.stop(0);
        }
        assertEquals("", apiKey());
    }
}
