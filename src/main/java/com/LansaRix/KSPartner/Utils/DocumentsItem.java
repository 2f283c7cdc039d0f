/*
 * A mutable holder for one document entry: its name and ids, file path, selection flag, image as a
 * string plus an extension and a Bitmap, and an int status.
 */
package com.LansaRix.KSPartner.Utils;

import android.graphics.Bitmap;

public class DocumentsItem {
    public String DocumentName;
    public String DocumentId;
    public String DocumentNameId;
    public String DocumentPath;
    public boolean isDocumentSelect=false;
    public String imageByteArray;
    public String imageExt;
    public Bitmap imgBitmap;
    public int Status;
    public String showDocumentName;
}
