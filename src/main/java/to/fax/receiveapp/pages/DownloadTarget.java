/*
 * Resolves where a Fuel download is written: when invoked with the response and URL, it returns
 * the given name under the public Downloads folder, and throws IllegalArgumentException when that
 * name would resolve outside it.
 */
package to.fax.receiveapp.pages;

import android.os.Environment;

import com.github.kittinunf.fuel.core.Response;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.io.IOException;
import java.net.URL;

// Points a download at the given file name in the public Downloads folder.
final class DownloadTarget extends Lambda<File> implements Function2<Response, URL, File> {
    final String filename;

    DownloadTarget(String filename) {
        super(2);
        this.filename = filename;
    }

    @Override
    public final File invoke(Response response, URL url) {
        File base = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
        File file = new File(base, this.filename);
        if (!isInside(base, file)) {
            throw new IllegalArgumentException("Invalid file name: " + this.filename);
        }
        return file;
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            // Comparing canonical paths against the base plus a separator rejects "../x.pdf" and
            // also "../Download2/x.pdf", whose path starts with ".../Download" but not
            // ".../Download/".
            return file.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
