/*
 * Shows a PDF whose address and file name arrive as intent extras. The WebView renders the PDF
 * through Google's embedded document viewer while a storage permission request runs through
 * Dexter. Whatever the user answers, the permission callback starts a Fuel download into the
 * public Downloads folder, and a successful download stores the resulting file in pdfFile. The
 * Share button sends that file as a FileProvider content URI with read and write grants, and the
 * Close button finishes the activity.
 */
package to.fax.receiveapp.pages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.requests.DownloadRequest;
import com.github.kittinunf.result.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import to.fax.receiveapp.R;
import to.fax.receiveapp.ResourceIds;

public final class ViewPdfActivity extends AppCompatActivity implements View.OnClickListener, MultiplePermissionsListener {
    /**
     * Holds the file name from the intent; it must resolve inside Downloads or loadPdf throws, and
     * Share uses it as the subject.
     */
    private String filename;
    private String urlPdf;
    /**
     * Stays null until the download callback reports success; onClick reads it to decide whether
     * Share can send anything.
     */
    private File pdfFile;
    private HashMap viewCache;

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Asks again, so the request ends in onPermissionsChecked.
        permissionToken.continuePermissionRequest();
    }

    /**
     * The download waits for the user's answer, so a grant given now applies to it. A refusal does
     * not stop it: Android 11 and later let the app write its own file to Downloads without it.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        loadPdf(this.urlPdf, this.filename);
    }

    /**
     * Registers this activity as the click listener of both buttons, so onClick tells them apart
     * by view id.
     */
    private final void setupWebView() {
        WebView webView = (WebView) findCachedView(ResourceIds.webviewPdf);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        ((Button) findCachedView(ResourceIds.buttonClose)).setOnClickListener(this);
        ((Button) findCachedView(ResourceIds.buttonShare)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            throw new NullPointerException();
        } else {
            int id = view.getId();
            if (id == R.id.buttonClose) {
                finish();
            } else if (id == R.id.buttonShare) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                String str = this.filename;
                if (str == null) {
                    throw new NullPointerException();
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, str);
                Context applicationContext = getApplicationContext();
                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // matches a declared FileProvider and the file lies in one of its configured
                // paths.
                String authority = applicationContext.getPackageName() + ".to.fax.receiveapp.provider";
                File file = this.pdfFile;
                // pdfFile is set only when a download has finished, so until then Share does
                // nothing.
                if (file == null) {
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, authority, file));
                // Lets the receiving app open the content URI without holding storage permissions
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            }
        }
    }

    private final void requestStoragePermission() {
        // Asks for both storage permissions at once; Dexter reports the outcome to this activity's
        // MultiplePermissionsListener methods.
        Dexter.withActivity(this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(this).check();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_pdf);
        setupWebView();
        // These extras are the only source of urlPdf and filename; a missing pdfFilename extra
        // throws below, after the viewer has already started loading.
        this.urlPdf = getIntent().getStringExtra("urlPdf");
        this.filename = getIntent().getStringExtra("pdfFilename");
        // Encoded, so the PDF address keeps its own query parameters.
        ((WebView) findCachedView(ResourceIds.webviewPdf)).loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlPdf));
        String str = this.filename;
        if (str == null) {
            throw new NullPointerException();
        }
        // The download starts in onPermissionsChecked.
        requestStoragePermission();
    }

    /**
     * Static setter that the anonymous download callback uses to store the finished file on its
     * enclosing activity.
     */
    public static final void setPdfFile(ViewPdfActivity activity, File pdfFile) {
        activity.pdfFile = pdfFile;
    }

    // Downloads the PDF into the public Downloads folder and remembers the file for sharing once
    // the download has succeeded.
    private final void loadPdf(String pdfUrl, final String pdfFilename) {
        // The name is checked before any request is built, so a name such as "../x.pdf" throws
        // here and nothing is downloaded.
        if (!isInsideDownloads(pdfFilename)) {
            throw new IllegalArgumentException("Invalid file name: " + pdfFilename);
        }
        // Makes a GET with no parameters; the destination is set before response(), which sends
        // the request.
        DownloadRequest request = Fuel.INSTANCE.download(pdfUrl, Method.GET, null);
        request.destination(new DownloadTarget(pdfFilename));
        request.response((Function3) new Function3<Request, Response, Result<byte[], FuelError>, Unit>() {
            @Override
            public final Unit invoke(Request sentRequest, Response response, Result<byte[], FuelError> result) {
                // Builds the same path DownloadTarget writes to, so Share points at the downloaded
                // file. A failed download leaves nothing to share.
                if (!(result instanceof Result.Success)) {
                    return Unit.INSTANCE;
                }
                // Joining with "/" gives the same path that DownloadTarget builds with new
                // File(base, name), for any name that passed the check in loadPdf.
                ViewPdfActivity.setPdfFile(ViewPdfActivity.this, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + pdfFilename));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Canonicalizes both paths and requires the file's path to start with the base plus a
     * separator. For example, "sub/../fax.pdf" resolves to Download/fax.pdf and passes, while
     * "../Download2/fax.pdf" fails because only the separator tells it apart. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDownloads(String name) {
        File base = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
        try {
            String basePath = base.getCanonicalPath();
            return new File(base, name).getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Keeps each looked-up view by id in viewCache and calls findViewById only when no non-null
     * view is stored.
     */
    public View findCachedView(int i) {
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
