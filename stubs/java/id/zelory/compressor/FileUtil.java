/*
 * Stand-in for id.zelory.compressor.FileUtil (Compressor library 1.x): the served versions of the
 * library (2.x, 3.x) no longer contain this class and 1.x is not served. It provides the one
 * method the app calls, from(Context, Uri).
 */
package id.zelory.compressor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a content or file Uri (camera or gallery result) into a local File. */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies the content behind the Uri into a file in the cache directory named after the Uri's
     * display name (the last path segment when the provider has none) and returns that file. An
     * existing file of that name is overwritten. Throws IOException when the content cannot be
     * opened or copied.
     */
    public static File from(Context context, Uri uri) throws IOException {
        File file = new File(context.getCacheDir(), displayName(context, uri));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    /** OpenableColumns.DISPLAY_NAME of a content Uri, else the Uri's last path segment. */
    private static String displayName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = new File(uri.getPath()).getName();
        }
        return name;
    }
}
