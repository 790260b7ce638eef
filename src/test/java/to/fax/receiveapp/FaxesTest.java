/*
 * Exercises the fax screens end to end: the number list, the inbox with its filter, PDF viewing,
 * download and sharing, and failed or late loads. Each test signs up through the UI and buys
 * numbers and delivers faxes through the service, then navigates and checks the rows.
 * grantWhatDexterAsks answers permission prompts, which also starts the viewer's download.
 * Background completion is awaited by polling with idleUntil, either on a private field or on
 * Fuel's executor counts.
 */
package to.fax.receiveapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.kittinunf.fuel.core.FuelManager;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import to.fax.receiveapp.fragments.InformationFragment;
import to.fax.receiveapp.pages.HomeActivity;
import to.fax.receiveapp.pages.ViewPdfActivity;

public class FaxesTest extends AppTest {
    /**
     * Writes a bare PDF skeleton: object 1 is a Pages node with /Count pages, followed by one Page
     * per page numbered from 2, so pdf(2) holds objects 1 to 3. ISO-8859-1 turns each char into
     * exactly one byte, and the inbox test expects pdf(2) to show as 2 pages.
     */
    private static byte[] pdf(int pages) {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        }
        return pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Plays Dexter's permission screen, which Robolectric doesn't start: grants what it asks for. */
    private static String[] grantWhatDexterAsks() {
        // Idling first lets the request that starts Dexter's screen be posted and recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities instead of launching them, so the screen is taken
        // from the application's record and built by hand.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity screen = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The grant array has two entries, matching the two storage permissions the viewing test
        // expects.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return request.requestedPermissions;
    }

    /**
     * Wraps the checked exception so the read can sit inside a BooleanSupplier lambda.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static int imageOf(View row, int id) {
        // Icons are compared by the resource id that Robolectric's drawable shadow recorded when
        // the drawable was created.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void faxNumbersShowFlagNumberAndStatus() throws Exception {
        HomeActivity home = signUp("ida@example.com", "pw");
        String expired = provision("US", 101);
        // The first number is bought at the clock's start and the second 62 days later, which the
        // status icons below show as inactive and active.
        clock.now = clock.now.plus(Duration.ofDays(62));
        String active = provision("GB", 105);
        navigate(home, R.id.action_fax_numbers);

        assertEquals(View.GONE, home.findViewById(R.id.progressFaxNumbers).getVisibility());
        // Rows follow purchase order, the older number first.
        List<View> rows = rows(home.findViewById(R.id.recyclerviewFaxNumbers));
        assertEquals(2, rows.size());
        assertEquals(expired, text(rows.get(0), R.id.textview_number));
        assertEquals("US", rows.get(0).findViewById(R.id.imageview_flag).getContentDescription());
        assertEquals(R.drawable.ic_inactive, imageOf(rows.get(0), R.id.imageview_status));
        assertEquals(active, text(rows.get(1), R.id.textview_number));
        assertEquals("GB", rows.get(1).findViewById(R.id.imageview_flag).getContentDescription());
        assertEquals(R.drawable.ic_active, imageOf(rows.get(1), R.id.imageview_status));
    }

    @Test
    public void inboxListsFaxesAndFiltersByNumber() throws Exception {
        HomeActivity home = signUp("jon@example.com", "pw");
        String first = provision("US", 102);
        String second = provision("CA", 104);
        // Three faxes: two to the first number with 2 and 3 pages, and one to the second with 1
        // page.
        service.arrive(first, "+15550001111", pdf(2));
        service.arrive(second, "+15550002222", pdf(1));
        service.arrive(first, "+15550003333", pdf(3));
        navigate(home, R.id.action_inbox);

        assertEquals(View.GONE, home.findViewById(R.id.progressFax).getVisibility());
        RecyclerView list = home.findViewById(R.id.recyclerviewFax);
        List<View> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals(first, text(rows.get(0), R.id.textview_received_by));
        assertEquals("+15550001111", text(rows.get(0), R.id.textview_sent_by));
        // No fax moved the clock, so the date is the clock's starting instant in the app's format.
        assertEquals("01 Dec 2026 09:30 AM", text(rows.get(0), R.id.textview_date));
        assertEquals("2 pages", text(rows.get(0), R.id.textview_pages));

        // a second visit loads the inbox again; the filter still finds each fax once
        navigate(home, R.id.action_fax_numbers);
        navigate(home, R.id.action_inbox);
        list = home.findViewById(R.id.recyclerviewFax);
        MaterialSpinner numbers = home.findViewById(R.id.spinnerFaxNumbers);
        List<String> items = numbers.getItems();
        // One entry per number, even though the first number received two faxes.
        assertEquals(2, items.size());
        assertTrue(items.containsAll(List.of(first, second)));
        // the dropdown leaves out the selected number, so its only row is the other one
        numbers.getListView().performItemClick(null, 0, 0);
        String chosen = items.get(1);
        rows = rows(list);
        // The first number has two faxes and the second has one, so the expected count depends on
        // which number was picked.
        assertEquals(chosen.equals(first) ? 2 : 1, rows.size());
        for (View row : rows) {
            assertEquals(chosen, text(row, R.id.textview_received_by));
        }
    }

    @Test
    public void anEmptyInboxShowsNoRows() {
        HomeActivity home = signUp("lea@example.com", "pw");
        navigate(home, R.id.action_inbox);

        assertFalse(home.isFinishing());
        assertEquals(View.GONE, home.findViewById(R.id.progressFax).getVisibility());
        assertEquals(0, rows(home.findViewById(R.id.recyclerviewFax)).size());
    }

    @Test
    public void viewingAFaxDownloadsItAndSharesIt() throws Exception {
        // as on a device, the public folders lie in external storage, where the FileProvider's root is
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        HomeActivity home = signUp("kim@example.com", "pw");
        String number = provision("US", 101);
        byte[] pdf = pdf(2);
        service.arrive(number, "+15550004444", pdf);
        service.arrive(number, "+15550005555", pdf(1));
        navigate(home, R.id.action_inbox);
        // Tapping view starts ViewPdfActivity with url and file name extras; the viewer is then
        // built from that intent by hand.
        rows(home.findViewById(R.id.recyclerviewFax)).get(0).findViewById(R.id.textview_view_pdf).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fax-1.pdf", open.getStringExtra("pdfFilename"));
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, open).setup().get();
        // The PDF URL is encoded with Uri.encode and passed as the url parameter of the page the
        // WebView loads.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(open.getStringExtra("urlPdf")),
                shadowOf((WebView) viewer.findViewById(R.id.webviewPdf)).getLastLoadedUrl());
        // Compared as sets, so the order Dexter asks in does not matter.
        assertEquals(Set.of("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                Set.of(grantWhatDexterAsks()));

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fax-1.pdf");
        // the download's callback, on Fuel's own thread, hands the file to the viewer
        Field downloaded = ViewPdfActivity.class.getDeclaredField("pdfFile");
        // pdfFile is private, so it is read by reflection after lifting the access check.
        downloaded.setAccessible(true);
        // Polling until the field holds the expected file means the byte check below runs only
        // after the download callback.
        idleUntil(() -> file.equals(get(downloaded, viewer)));
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));

        viewer.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the FileProvider's content URI, and reading it back through
        // the resolver must give the original bytes.
        assertEquals("to.fax.receiveapp.to.fax.receiveapp.provider", stream.getAuthority());
        try (InputStream shared = viewer.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(pdf, shared.readAllBytes());
        }

        viewer.findViewById(R.id.buttonClose).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aFileNameOutsideDownloadsIsRefusedBeforeAnyRequest() {
        // The '..' in the name points outside the downloads folder.
        Intent open = new Intent().putExtra("urlPdf", "https://company.example/api/v2/faxes/1/x.pdf")
                .putExtra("pdfFilename", "../escape.pdf");
        Robolectric.buildActivity(ViewPdfActivity.class, open).setup();
        // the download starts once the storage request is answered, and the name is checked first
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, FaxesTest::grantWhatDexterAsks);
        assertEquals("Invalid file name: ../escape.pdf", refused.getMessage());
        // No file may appear in external storage under the escaped name.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.pdf").exists());
    }

    @Test
    public void aFailedDownloadIsNotShared() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Fuel's executor is read as a ThreadPoolExecutor, so its completed-task count shows when
        // this download ends, whether it succeeds or fails.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) FuelManager.Companion.getInstance().getExecutorService();
        // Baseline taken before the viewer starts, so only tasks completed afterwards count.
        long done = downloads.getCompletedTaskCount();
        // the service refuses a file asked for without a key
        Intent open = new Intent().putExtra("urlPdf", "https://company.example/api/v2/faxes/1/fax-1.pdf")
                .putExtra("pdfFilename", "fax-1.pdf");
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, open).setup().get();
        grantWhatDexterAsks();
        idleUntil(() -> downloads.getCompletedTaskCount() > done);
        // Drops starts recorded earlier, so only a share attempt could appear below.
        shadowOf(viewer).clearNextStartedActivities();
        viewer.findViewById(R.id.buttonShare).performClick();
        // No started activity means share did nothing without a downloaded file.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void leavingAScreenBeforeItsReplyKeepsTheAppUp() {
        HomeActivity home = signUp("max@example.com", "pw");
        // The sign-up's own requests are settled first, so only the navigation's requests are held
        // below.
        settle();
        // the service answers nothing while the test holds it
        synchronized (service) {
            // All three entries are opened inside the block, so the first two screens are left
            // while their requests still wait.
            open(home, R.id.action_fax_numbers);
            open(home, R.id.action_inbox);
            open(home, R.id.action_information);
        }
        // Releasing the lock lets the held replies arrive for screens that are no longer shown,
        // and the app must survive them.
        settle();
        assertTrue(shown(home) instanceof InformationFragment);
        assertFalse(home.isFinishing());
    }

    @Test
    public void aFailedLoadStopsTheProgressAndSaysSo() {
        HomeActivity home = signUp("noa@example.com", "pw");
        settle();
        // With the service stopped, loads fail; settle() still returns because failed requests
        // also end with REQUEST_FINISHED.
        service.stop();
        navigate(home, R.id.action_fax_numbers);
        assertEquals(View.GONE, home.findViewById(R.id.progressFaxNumbers).getVisibility());
        assertEquals(home.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        // Resets the recorded toast so the inbox check cannot pass on the fax-numbers toast.
        ShadowToast.reset();
        navigate(home, R.id.action_inbox);
        assertEquals(View.GONE, home.findViewById(R.id.progressFax).getVisibility());
        assertEquals(home.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }
}
