/*
 * Stand-in for me.shaohui.advancedluban.OnCompressListener (advancedluban library): the library
 * is not served by the package registry here. Same three callbacks as the library.
 */
package me.shaohui.advancedluban;

import java.io.File;

/** Callbacks of Luban.launch; all three run on the main thread. */
public interface OnCompressListener {

    /** Compression is about to start. */
    void onStart();

    /** The compressed JPEG file. */
    void onSuccess(File file);

    /** The image could not be read or written. */
    void onError(Throwable e);
}
