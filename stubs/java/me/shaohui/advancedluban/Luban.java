/*
 * Stand-in for me.shaohui.advancedluban.Luban (advancedluban library): the library is not served
 * by the package registry here. It offers the call chain the app uses,
 * Luban.compress(context, file).putGear(Luban.THIRD_GEAR).launch(listener), and really
 * compresses the image to a JPEG file in the app's cache directory.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Image compressor. The third gear (the one the app asks for, as THIRD_GEAR or 3) scales the
 * image down by powers of two until its longer side is at most 1280 pixels and writes it as a
 * JPEG of quality 60. Only this gear is implemented.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final File file;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    /** Starts a compression request for the image file. */
    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** The app always passes THIRD_GEAR (or 3), the only gear this stand-in has. */
    public Luban putGear(int gear) {
        return this;
    }

    /**
     * Calls onStart at once, compresses on a background thread, and posts onSuccess with the
     * new file, or onError with the failure (for example a missing or undecodable file), to the
     * main thread.
     */
    public void launch(final OnCompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart();
        WORKER.execute(() -> {
            try {
                final File result = compressFile();
                mainHandler.post(() -> listener.onSuccess(result));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onError(e));
            }
        });
    }

    /**
     * Reads only the bounds first to choose inSampleSize, decodes the reduced bitmap and writes
     * it to a new, uniquely named file "luban_....jpg" in the cache directory.
     */
    private File compressFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        int sampleSize = 1;
        int longerSide = Math.max(options.outWidth, options.outHeight);
        while (longerSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + file.getPath());
        }

        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
        }
        bitmap.recycle();
        return out;
    }
}
