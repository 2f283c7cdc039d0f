/*
 * Loads the logged-in user's KYC documents from the server and sorts them into three grids:
 * required items still to send, optional items still to send, and submitted items. The user can
 * attach an image to a row, upload it, and view, download or delete submitted files. A pick runs
 * through SelectImage, the permission checks, the camera or gallery, onActivityResult and
 * compressImage, which stores a Base64 image in the row chosen by isMandatory and position. Upload
 * and delete use Retrofit and share one progress dialog. After a successful upload or delete, the
 * lists are reloaded, either directly or through recreate().
 */
package com.LansaRix.KSPartner.KYCDocuments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.ShowDocxFile;
import com.LansaRix.KSPartner.Utils.ShowPDFFile;
import com.LansaRix.KSPartner.Utils.ViewImage;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import id.zelory.compressor.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageKYCDocuments extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Authority for FileProvider. captureImage passes the same literal text to getUriForFile, so
     * both must equal the authority of the FileProvider declared for the app, or getUriForFile
     * throws.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * File name for the camera output below API 23. It is placed in the external storage root, and
     * its URI is kept in imageURI so onActivityResult can copy it.
     */
    private static final String FILENAME = "CaptureImage.jpg";
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Grids for rows still to submit (required and optional) and for submitted rows. Each is bound
     * in getAllDocumentByLoginId to the list of the same kind.
     */
    MyGridView mandatoryDocumentsGridView,nonMandatoryDocumentsGridView,submittedDocumentsGridView;
    TextView noDocumentAdded;
    TextView txtAdditionalArrow;
    LinearLayout additionalDocLL;
    ImageButton BtnImage;
    SwipeRefreshLayout swipeRefreshLayout;
    int additionalDocCount=0;
    /**
     * One progress dialog shared by loading, upload and delete. Each of them creates it on first
     * use if it is null, and their network callbacks dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Together with position, this names the row a picked image belongs to: true targets
     * mandatoryDocumentsList and false targets nonMandatoryDocumentsList. Both are saved in
     * onSaveInstanceState, so a recreate() while the camera or gallery is open keeps the target
     * row.
     */
    boolean isMandatory = false;
    int position = 0;
    /**
     * Backing lists for the three adapters. getAllDocumentByLoginId only appends to them, so they
     * must be empty before a load. A fresh instance after recreate() starts empty, and
     * uploadDocument clears them before it reloads.
     */
    ArrayList<DocumentsItem> mandatoryDocumentsList = new ArrayList<>();
    ArrayList<DocumentsItem> nonMandatoryDocumentsList = new ArrayList<>();
    ArrayList<DocumentsItem> submittedDocumentsList = new ArrayList<>();
    /**
     * These stay null until the first successful load. compressImage treats a null
     * mandatoryDocumentsAdapter as the sign that the lists are not ready yet.
     */
    mandatoryDocumentsAdapter mandatoryDocumentsAdapter;
    nonMandatoryDocumentsAdapter nonMandatoryDocumentsAdapter;
    submittedDocumentsAdapter submittedDocumentsAdapter;
    /**
     * Camera output URI. It is set only on the pre-API-23 path of captureImage and read back in
     * the camera branch of onActivityResult.
     */
    Uri imageURI;
    /**
     * This field is static, so it survives recreate() and is shared by every instance of this
     * screen. A value of -1 means no pick is in progress. Taps on "choose file" are ignored until
     * it is set back to -1, which happens on cancel, on a camera result that is not OK, on a
     * gallery result with no data or a failed copy, and after compression succeeds or fails.
     */
    static int Position = -1;

    /**
     * Image to compress. It is either the camera output file or a copy that FileUtil.from makes of
     * the gallery content URI.
     */
    private File actualImage;

    // Set when a picked image arrives before the lists are loaded; compressed once they are.
    private boolean pendingCompress = false;

    static {
        // Runs once, when the class is first initialized. If the library cannot be found, an
        // UnsatisfiedLinkError is thrown and the activity cannot be created.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_kyc_documents);
        // Restores which list and row a pick was aimed at. A camera or gallery result that arrives
        // after recreate() then still lands in the same row.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", 0);
            isMandatory = savedInstanceState.getBoolean("isMandatory", false);
        }

        // The shared preference manager is created on demand, because every request below reads
        // the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(ManageKYCDocuments.this);
        }

        // The back button only finishes this activity; no pending upload or pick is cancelled.
        BtnImage = findViewById(R.id.goBack);
        BtnImage.setOnClickListener(view -> finish());

        mandatoryDocumentsGridView = findViewById(R.id.mandatoryDocuments);
        nonMandatoryDocumentsGridView = findViewById(R.id.nonMandatoryDocuments);
        submittedDocumentsGridView = findViewById(R.id.submittedDocuments);
        noDocumentAdded = findViewById(R.id.noDocumentAdded);
        txtAdditionalArrow = findViewById(R.id.txtAdditionalArrow);
        additionalDocLL = findViewById(R.id.additionalDocLL);
        // Toggles the optional-documents section and swaps the arrow icon to match: a down arrow
        // when the section is hidden, an up arrow when it is shown.
        txtAdditionalArrow.setOnClickListener(view -> {
            if(additionalDocLL.getVisibility()==View.VISIBLE){
                additionalDocLL.setVisibility(View.GONE);
                txtAdditionalArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this,R.drawable.ic_action_down_arrow), null);
            }else{
                additionalDocLL.setVisibility(View.VISIBLE);
                txtAdditionalArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this,R.drawable.ic_action_up_arrow), null);
            }
        });

        // SwipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull-to-refresh calls onRefresh, which recreates the activity. The posted
        // setRefreshing(false) runs after the view is attached, so the spinner starts hidden.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));


        // Loads the documents when online. When offline, a dialog offers Retry, which calls the
        // loader without checking again; a failed request then shows the Retrofit error dialog
        // instead.
        if(Config.checkInternetConnectionAndInternetAccess(this)){
            getAllDocumentByLoginId();
        }else{
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        getAllDocumentByLoginId();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Recreating re-runs onCreate, which starts a new load into empty lists. position and
        // isMandatory carry over through the saved state, and the static Position keeps its value.
        recreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or a pick result after recreate()
        // goes to row 0 of the optional list.
        outState.putInt("position", position);
        outState.putBoolean("isMandatory", isMandatory);
    }

    /**
     * Adapter of submitted Documents
     */
    private class submittedDocumentsAdapter extends BaseAdapter {
        /**
         * Fills the submitted grid from the list passed in. The adapter holds that same list
         * object, so later changes to submittedDocumentsList show once the grid redraws.
         */
        LayoutInflater inflter;
        ArrayList<DocumentsItem> data;
        Context context;

        public submittedDocumentsAdapter(Context context, ArrayList<DocumentsItem> data) {
            this.context = context;
            this.data = data;
            this.inflter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed placeholders. getView reads rows from data by
            // index instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every call inflates a new row and ignores the recycled view. Each row's listeners
            // therefore capture their own index i.
            view = inflter.inflate(R.layout.view_submitted_documents, null);
            LinearLayout viewDocumentLL = view.findViewById(R.id.viewDocumentLL);
            TextView documentName = view.findViewById(R.id.documentName);
            TextView documentStatus = view.findViewById(R.id.documentStatus);
            documentName.setText(data.get(i).DocumentName);
            Button viewDocumentImage = view.findViewById(R.id.viewDocumentImage);
            viewDocumentImage.setOnClickListener(view1 -> {
                // Config.validateImage checks the path against image, PDF and Word extension
                // patterns in that order, ignoring case. The first one accepted picks the viewer
                // activity, and a path matching none opens nothing.
                if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)")){
                    startActivity(new Intent(ManageKYCDocuments.this, ViewImage.class).putExtra("ImageURL",data.get(i).DocumentPath));
                }else if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(pdf))$)")){
                    Intent intent = new Intent(ManageKYCDocuments.this, ShowPDFFile.class);
                    intent.putExtra("ImageURL",data.get(i).DocumentPath);
                    startActivity(intent);
                }else if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(doc|docx))$)")){
                    Intent intent = new Intent(ManageKYCDocuments.this, ShowDocxFile.class);
                    intent.putExtra("ImageURL",data.get(i).DocumentPath);
                    startActivity(intent);
                }
            });
            Button downloadDocument = view.findViewById(R.id.downloadDocument);
            downloadDocument.setOnClickListener(view1 -> {
                String ext;
                ext = data.get(i).DocumentPath.substring(data.get(i).DocumentPath.lastIndexOf("."));
                // On API 33 and up, the download starts only if READ_MEDIA_IMAGES or
                // WRITE_EXTERNAL_STORAGE is already granted. When both are missing, the two
                // permissions are requested with code 123 and a toast explains why; that tap
                // downloads nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(ManageKYCDocuments.this, Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(ManageKYCDocuments.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ManageKYCDocuments.this,
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                123);
                        ActivityCompat.requestPermissions(ManageKYCDocuments.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                123);
                        Toast.makeText(ManageKYCDocuments.this, "Need Permission to access storage for Downloading Image", Toast.LENGTH_SHORT).show();
                    } else {
                        // All three branches make the same download call. The checks only decide
                        // whether the extension is an image, PDF or Word type; any other path is
                        // not downloaded.
                        if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)")){
                            Config.downloadFile(ManageKYCDocuments.this, data.get(i).DocumentPath,"KS Partner", getString(R.string.app_name));
                        }else if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(pdf))$)")){
                            Config.downloadFile(ManageKYCDocuments.this, data.get(i).DocumentPath,"KS Partner", getString(R.string.app_name));
                        }else if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(doc|docx))$)")){
                            Config.downloadFile(ManageKYCDocuments.this, data.get(i).DocumentPath,"KS Partner", getString(R.string.app_name));
                        }
                    }
                } else {
                    // Below API 33 the same flow runs, with READ_EXTERNAL_STORAGE in place of
                    // READ_MEDIA_IMAGES.
                    if (ContextCompat.checkSelfPermission(ManageKYCDocuments.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(ManageKYCDocuments.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ManageKYCDocuments.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                        ActivityCompat.requestPermissions(ManageKYCDocuments.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                123);
                        Toast.makeText(ManageKYCDocuments.this, "Need Permission to access storage for Downloading Image", Toast.LENGTH_SHORT).show();
                    } else {
                        if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)")){
                            Config.downloadFile(ManageKYCDocuments.this, data.get(i).DocumentPath,"KS Partner", getString(R.string.app_name));
                        }else if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(pdf))$)")){
                            Config.downloadFile(ManageKYCDocuments.this, data.get(i).DocumentPath,"KS Partner", getString(R.string.app_name));
                        }else if(Config.validateImage(data.get(i).DocumentPath,"([^\\s]+(\\.(?i)(doc|docx))$)")){
                            Config.downloadFile(ManageKYCDocuments.this, data.get(i).DocumentPath,"KS Partner", getString(R.string.app_name));
                        }
                    }
                }
            });

            Button deleteDocument = view.findViewById(R.id.deleteDocument);
            deleteDocument.setOnClickListener(view12 -> {
                // Confirmation dialog built from delete_document_popup, without a title bar. Yes
                // starts the delete; No only closes the dialog.
                final Dialog dialog = new Dialog(ManageKYCDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_document_popup);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                dialog_info.setText(R.string.sure_to_delete);
                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(view13 -> {
                    if(Config.checkInternetConnectionAndInternetAccess(ManageKYCDocuments.this)){
                        // The id is parsed as an int. Submitted rows always carry a server id that
                        // is not empty and not the text null, but parseInt still needs it to be
                        // numeric.
                        deleteDocumentById(Integer.parseInt(data.get(i).DocumentId));
                    }else{
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Retry deletes without checking the connection again. The
                                    // Retrofit callbacks handle a failure.
                                    deleteDocumentById(Integer.parseInt(data.get(i).DocumentId));
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    // The confirmation closes as soon as the delete or the offline dialog starts.
                    // deleteDocumentById handles the outcome.
                    dialog.dismiss();
                });
                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(view14 -> dialog.dismiss());
                dialog.show();
            });

            // Status 0 means pending and 2 means rejected; both keep the delete button. Status 1
            // means verified and hides it. Any other value leaves the status text, its colour and
            // the delete button as the layout defines them.
            if(data.get(i).Status==0){
                deleteDocument.setVisibility(View.VISIBLE);
                documentStatus.setText(R.string.pending);
                documentStatus.setTextColor(Color.parseColor("#0000ff"));
                viewDocumentLL.setBackgroundColor(getResources().getColor(R.color.pending_kyc));
            }
            else if(data.get(i).Status==1){
                deleteDocument.setVisibility(View.GONE);
                documentStatus.setText(R.string.verified);
                documentStatus.setTextColor(Color.parseColor("#669900"));
                viewDocumentLL.setBackgroundColor(getResources().getColor(R.color.verify_kyc));
            }
            else if(data.get(i).Status==2){
                deleteDocument.setVisibility(View.VISIBLE);
                documentStatus.setText(R.string.rejected);
                documentStatus.setTextColor(Color.parseColor("#FF4444"));
                viewDocumentLL.setBackgroundColor(getResources().getColor(R.color.reject_kyc));
            }
            return view;
        }
    }

    /**
     * Adapter of non mandatory Documents
     */
    private class nonMandatoryDocumentsAdapter extends BaseAdapter {
        /**
         * Fills the optional grid. Each row shows the chosen file name once compressImage has
         * marked its item as selected, and has its own pick and submit buttons.
         */
        LayoutInflater inflater;
        ArrayList<DocumentsItem> data;
        Context context;

        public nonMandatoryDocumentsAdapter(Context context, ArrayList<DocumentsItem> data) {
            this.context = context;
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = inflater.inflate(R.layout.view_non_mandatory_documents, null);
            TextView documentName = view.findViewById(R.id.documentName);
            documentName.setText(data.get(i).DocumentName);
            TextView showDocument = view.findViewById(R.id.showDocument);
            // isDocumentSelect and showDocumentName are set only by compressImage after a
            // successful compression. Before that the row shows the "no file chosen" text.
            if(data.get(i).isDocumentSelect){
                showDocument.setText(data.get(i).showDocumentName);
            }else{
                showDocument.setText(R.string.no_file_chosen);
            }
            showDocument.setOnClickListener(view1 -> {
                // Position == -1 means no pick is running, so taps during the chooser, the camera
                // or the compression are ignored. Setting position and isMandatory here is what
                // routes the later image to this row of the optional list.
                if(Position == -1){
                    isMandatory = false;
                    position = i;
                    Position = i;
                    SelectImage();
                }
            });
            Button submitDocument = view.findViewById(R.id.submitDocument);
            submitDocument.setOnClickListener(view12 -> {
                // Uploads only after an image has been attached. Otherwise a toast asks the user
                // to choose a file first.
                if(data.get(i).isDocumentSelect){
                    // The dialog is shown before the worker thread starts and is dismissed by the
                    // callbacks in uploadDocument.
                    if(progressDialog==null){
                        progressDialog = new ProgressDialog(ManageKYCDocuments.this);
                    }
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getString(R.string.uploading_file));
                    progressDialog.setMessage(getString(R.string.please_wait_colon));
                    if(!isFinishing()){
                        progressDialog.show();
                    }
                    // The connectivity check and the start of the upload run on a new worker
                    // thread. Retrofit's enqueue returns at once, and its callbacks come back on
                    // the main thread.
                    new Thread(() -> {
                        if(Config.checkInternetConnectionAndInternetAccess(ManageKYCDocuments.this)){
                            // Sends the extension and Base64 image stored by compressImage,
                            // together with the item's DocumentNameId from the server list. The
                            // folder text is passed through as the document type.
                            uploadDocument(data.get(i).imageExt,data.get(i).imageByteArray,"~/Uploads/Documents/KSAgent/",data.get(i).DocumentNameId);
                        }else{
                            // dialogs must be created on the UI thread
                            runOnUiThread(() -> {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sDialog -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // Retry runs on the UI thread and calls uploadDocument
                                            // without checking the connection again.
                                            uploadDocument(data.get(i).imageExt,data.get(i).imageByteArray,"~/Uploads/Documents/KSAgent/",data.get(i).DocumentNameId);
                                        })
                                        .setCanceledOnTouchOutside(false);
                                sweetAlertDialog.show();
                            });
                        }
                    }).start();
                }else{
                    Toast.makeText(ManageKYCDocuments.this, getString(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                }
            });
            return view;
        }
    }

    /**
     * Adapter of mandatory Documents
     */
    private class mandatoryDocumentsAdapter extends BaseAdapter {
        /**
         * Same row logic as the optional adapter, plus a red asterisk after the name. Picks made
         * here set isMandatory to true.
         */
        LayoutInflater inflter;
        ArrayList<DocumentsItem> data;
        Context context;

        public mandatoryDocumentsAdapter(Context context, ArrayList<DocumentsItem> data) {
            this.context = context;
            this.data = data;
            this.inflter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.view_mandatory_documents, null);
            TextView documentName = view.findViewById(R.id.documentName);
            // Html.fromHtml renders the font tag, so a name such as Address Proof shows as
            // "Address Proof *" with the star in red.
            documentName.setText(Html.fromHtml(data.get(i).DocumentName+"<font color=#FF0000> *</font>"));
            TextView showDocument = view.findViewById(R.id.showDocument);
            if(data.get(i).isDocumentSelect){
                showDocument.setText(data.get(i).showDocumentName);
            }else{
                showDocument.setText(R.string.no_file_chosen);
            }
            showDocument.setOnClickListener(view12 -> {
                // Same pick lock as the optional rows. Here isMandatory is set to true, so
                // compressImage writes into mandatoryDocumentsList at index i.
                if(Position == -1){
                    isMandatory = true;
                    position = i;
                    Position = i;
                    SelectImage();
                }
            });
            Button submitDocument = view.findViewById(R.id.submitDocument);
            submitDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isDocumentSelect is true only after compressImage has stored an image for
                    // this row.
                    if(data.get(i).isDocumentSelect){
                        if(progressDialog==null){
                            progressDialog = new ProgressDialog(ManageKYCDocuments.this);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle(getString(R.string.uploading_file));
                        progressDialog.setMessage(getString(R.string.please_wait_colon));
                        if(!isFinishing()){
                            progressDialog.show();
                        }
                        // Same worker-thread upload as the optional adapter, written as an
                        // anonymous Runnable.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(Config.checkInternetConnectionAndInternetAccess(ManageKYCDocuments.this)){
                                    uploadDocument(data.get(i).imageExt,data.get(i).imageByteArray,"~/Uploads/Documents/KSAgent/",data.get(i).DocumentNameId);
                                }else{
                                    // dialogs must be created on the UI thread
                                    runOnUiThread(() -> {
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                                .setContentText(getString(R.string.internet_error_msg))
                                                .setConfirmText("Retry")
                                                .setConfirmClickListener(sDialog -> {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    uploadDocument(data.get(i).imageExt,data.get(i).imageByteArray,"~/Uploads/Documents/KSAgent/",data.get(i).DocumentNameId);
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sweetAlertDialog.show();
                                    });
                                }
                            }
                        }).start();
                    }else{
                        Toast.makeText(ManageKYCDocuments.this, getString(R.string.first_choose_file), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Responsible for requesting required storage permissions
     */
    private void requestStoragePermission(final boolean isCamera) {
        // isCamera picks what runs once permission allows it: captureImage for true,
        // useFromStorage for false. Dexter asks for every listed permission in one request and
        // reports all results to onPermissionsChecked.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up READ_MEDIA_IMAGES is requested. Older versions ask for read and
            // write storage. CAMERA is requested in both cases, but a gallery pick needs only the
            // media or read one.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        // For the camera, every listed permission must be granted. For the
                        // gallery, the media permission alone is enough; it is checked directly
                        // because the report also counts a denied CAMERA. Example: a gallery pick
                        // with media granted and camera permanently denied opens the gallery and
                        // also shows the settings dialog.
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the media one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                // here perform corresponding actions if permission are granted
                                if(isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            // check for permanently denied permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // shows alert informing that some permissions are permanently denied
                                showSettingsDialog();
                            }
                        }

                        // The request continues at once without a custom rationale screen; only a
                        // toast is shown.
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // asks for permission again
                            token.continuePermissionRequest();
                            Toast.makeText(ManageKYCDocuments.this, getString(R.string.storage_permission_not_granted),Toast.LENGTH_SHORT).show();
                        }
                    })
                    .withErrorListener(error -> {
                            // An error inside Dexter sends the user to the settings dialog and
                            // shows the same toast.
                            showSettingsDialog();
                            // display error message here
                            Toast.makeText(ManageKYCDocuments.this, getString(R.string.storage_permission_not_granted),Toast.LENGTH_SHORT).show();
                        })
                    .onSameThread()
                    .check();
        } else {
            // Below API 33, read, write and camera permissions are asked for. A gallery pick can
            // go ahead on READ_EXTERNAL_STORAGE alone.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        // Same decision as on API 33 and up, with READ_EXTERNAL_STORAGE as the
                        // permission that is enough for the gallery.
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the read one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                // here perform corresponding actions if permission are granted
                                if(isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            // check for permanently denied permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // shows alert informing that some permissions are permanently denied
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // asks for permission again
                            token.continuePermissionRequest();
                            Toast.makeText(ManageKYCDocuments.this, getString(R.string.storage_permission_not_granted),Toast.LENGTH_SHORT).show();
                        }
                    })
                    .withErrorListener(error -> {
                        showSettingsDialog();
                        // display error message here
                        Toast.makeText(ManageKYCDocuments.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    private void useFromStorage(){
        // Opens the system image picker on external media. Request code 2 routes its result to the
        // gallery branch of onActivityResult.
        Intent chooseImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(chooseImageIntent, 2);
    }

    /**
     * capture Image using default Camera app
     * */
    private void captureImage() {
        // From API 23, the camera writes into the app's private files directory through a
        // FileProvider content URI. onActivityResult rebuilds the same folder and file name, so
        // the two places must stay equal.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Takes image from camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File root = new File(getFilesDir(), "KS Partner" + "/" + "path");

            if (!root.exists()) {
                // mkdirs creates both nested folders in one call; its return value is not checked.
                root.mkdirs();
            }
            File sdImageMainDirectory = new File(root, "image.jpg");
            // Every capture overwrites the same image.jpg, so only the latest photo is kept.
            Uri photoURI = FileProvider.getUriForFile(this, "com.LansaRix.KS_Partner.provider", sdImageMainDirectory);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Request code 1 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 23, the photo goes to the external storage root. imageURI is kept so
            // onActivityResult can copy the file from there.
            imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FILENAME));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(captureIntent, 1);
        }

    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown when a permission is permanently denied or Dexter reports an error. In that state
        // the system no longer prompts, so the app settings page is the only place to grant it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.need_permission));
        builder.setMessage(getString(R.string.this_app_needs_permission_to_use_this_feature));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app makes the settings screen open this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 and 2 reopen the chooser once the first result is granted. The download button
        // uses code 123, which matches no case, so its result is ignored here.
        switch (requestCode) {
            case 1:
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(this, getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void SelectImage() {
        // Choices are matched by their localized text, so the three strings must all differ or a
        // tap can run the wrong branch.
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_frome_gallery),getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals(getString(R.string.take_photo))) {
                int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                Boolean READ_MEDIA_IMAGES_Permission;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    READ_MEDIA_IMAGES_Permission = (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
                }else{
                    READ_MEDIA_IMAGES_Permission = (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                }
                // The camera starts if the camera permission is already held. Otherwise
                // permissions are requested.
                if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }
            } else if (options[item].equals(getString(R.string.choose_frome_gallery))) {
                // The gallery opens if either the write permission or the read or media permission
                // is held. Otherwise requestStoragePermission(false) asks for them.
                int wExternelPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Boolean READ_MEDIA_IMAGES_Permission;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    READ_MEDIA_IMAGES_Permission = (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
                }else{
                    READ_MEDIA_IMAGES_Permission = (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                }
                if (wExternelPermission == PackageManager.PERMISSION_GRANTED || READ_MEDIA_IMAGES_Permission) {
                    useFromStorage();
                } else {
                    requestStoragePermission(false);
                }
            } else if (options[item].equals(getString(R.string.cancel))) {
                // Cancel frees the pick lock, so another row can be chosen.
                Position = -1;
                dialog.dismiss();
            }
        });
        // Dismissing with back or an outside tap also frees the lock. Choosing a list item closes
        // the dialog without cancelling it, so the lock then stays set until the camera or gallery
        // result arrives.
        builder.setOnCancelListener(dialogInterface -> Position = -1);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera. Any result other than RESULT_OK frees the pick lock and
        // leaves the row unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // Rebuilds the path that captureImage gave the camera, so the photo is read
                    // from image.jpg in that folder.
                    File file = new File(getFilesDir(), "KS Partner" + "/" + "path");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    actualImage = new File(file, "image.jpg");
                }else{
                    try {
                        // Below API 23, FileUtil.from copies the photo at imageURI into a file. An
                        // IOException is only printed.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                compressImage();
            } else {
                Position = -1;
            }
        } else if (requestCode == 2) {
            // Request code 2 is the gallery. A null intent means nothing was picked, so the lock
            // is freed and nothing is compressed.
            if (data == null) {
                Position = -1;
                return;
            }
            try {
                if (data.getData() != null) {
                    // FileUtil.from copies the content URI into a file that Luban can read.
                    actualImage = FileUtil.from(this, data.getData());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy frees the lock and returns before compression.
                Position = -1;
                return;
            }
            compressImage();
        }
    }

    public void compressImage() {
        // If the lists are not loaded yet, for example after recreate() while the picker was open,
        // the work is deferred through pendingCompress. getAllDocumentByLoginId resumes it once
        // the adapters exist, so position indexes a filled list.
        if (mandatoryDocumentsAdapter == null) {
            pendingCompress = true;
            return;
        }
        // Luban compresses actualImage and reports the output file or an error to the listener
        // below.
        Luban.compress(this, actualImage).putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Bitmap bt = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The compressed file is decoded to a bitmap and turned into bytes by
                        // Config.getBytesFromBitmap. It is then Base64-encoded with NO_WRAP, so
                        // the string has no line breaks when it goes into the JSON body.
                        bt = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] imagebyte = Config.getBytesFromBitmap(bt);
                        // isMandatory and position, set when the row was tapped, choose the item.
                        // The extension is taken from the last dot, for example .jpg, and the
                        // shown name becomes the document name plus that extension, such as
                        // Address Proof.jpg.
                        if(isMandatory){
                            mandatoryDocumentsList.get(position).isDocumentSelect = true;
                            mandatoryDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            mandatoryDocumentsList.get(position).imageByteArray = Base64.encodeToString(imagebyte, Base64.NO_WRAP);
                            mandatoryDocumentsList.get(position).showDocumentName = mandatoryDocumentsList.get(position).DocumentName+mandatoryDocumentsList.get(position).imageExt;
                            // notifyDataSetChanged redraws the grid, so the row shows the new name
                            // and its submit button uploads this image.
                            mandatoryDocumentsAdapter.notifyDataSetChanged();
                        }else{
                            nonMandatoryDocumentsList.get(position).isDocumentSelect = true;
                            nonMandatoryDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            nonMandatoryDocumentsList.get(position).imageByteArray = Base64.encodeToString(imagebyte, Base64.NO_WRAP);
                            nonMandatoryDocumentsList.get(position).showDocumentName = nonMandatoryDocumentsList.get(position).DocumentName+nonMandatoryDocumentsList.get(position).imageExt;
                            nonMandatoryDocumentsAdapter.notifyDataSetChanged();
                        }
                        // The lock is freed only here, so no other row can start a pick until this
                        // image is stored.
                        Position = -1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // On failure the row keeps its earlier state and the lock is freed.
                        Position = -1;
                    }
                });
    }

    /**
     * Get All Document By Login ID
     */
    private void getAllDocumentByLoginId(){
        // Showing progress dialog
        if(progressDialog==null){
            progressDialog = new ProgressDialog(ManageKYCDocuments.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait_colon));
        if(!isFinishing()){
            progressDialog.show();
        }
        // Stops the pull-to-refresh spinner, since the progress dialog now shows that loading is
        // under way.
        swipeRefreshLayout.setRefreshing(false);

        // RequestResponseDataUtil builds the JSON body from the login id, passed twice, and the
        // last login time, both read from preferences.
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().getAllDocumentsByLoginId(LoginId,LastLoginTime,LoginId);

        // Retrofit delivers onResponse and onFailure on the main thread, so views and dialogs are
        // updated directly inside them.
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.GetAllDocumentsByLoginId,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hiding the progress dialog after all task complete.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                final JsonObject responsearray=response.body();
                // Only HTTP 200 is parsed. Any other code shows a dialog titled with the message
                // and code: Retry reloads, and Close ends this activity and those below it through
                // finishAffinity.
                if(response.code()==200){
                    try {
                        additionalDocCount=0;
                        // decryptResponse turns the body into a JSONObject. A missing key or bad
                        // JSON from here on throws and is caught below, which stops processing
                        // before any adapter is set.
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(responsearray);
                        // IsValid false only shows the server message. IsAuthorisedOwner false
                        // logs out and closes the task. IsAuthorisedUser false shows the message
                        // but stays on this screen.
                        if(object.getBoolean("IsValid")){
                            if(object.getBoolean("IsAuthorisedOwner")){
                                if(object.getBoolean("IsAuthorisedUser")) {
                                    String doc = object.getString("Document");
                                    // The Document field holds a JSON array sent as a string, so
                                    // it is parsed a second time.
                                    JSONArray jsonArray = new JSONArray(doc);
                                    for (int r = 0; r < jsonArray.length(); r++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(r);
                                        DocumentsItem documentsItem = new DocumentsItem();
                                        documentsItem.DocumentId = jsonObject1.getString("Id");
                                        documentsItem.DocumentNameId = jsonObject1.getString("DocumentNameId");
                                        documentsItem.DocumentName = jsonObject1.getString("DocumentName");
                                        // An item whose id is null, empty or the text null has not
                                        // been submitted yet. It goes to the required or optional
                                        // pick list according to IsMandatory.
                                        if(documentsItem.DocumentId==null || documentsItem.DocumentId.isEmpty() || documentsItem.DocumentId.equals("null")){
                                            if(jsonObject1.getBoolean("IsMandatory"))
                                                mandatoryDocumentsList.add(documentsItem);
                                            else{
                                                nonMandatoryDocumentsList.add(documentsItem);
                                            }
                                        }else{
                                            // Submitted items get a full URL: everything after the
                                            // tilde and the one character following it is appended
                                            // to serverPath. Example: a Path of ~/Docs/a.pdf has
                                            // the tilde at index 0, so substring(2) gives
                                            // Docs/a.pdf.
                                            documentsItem.DocumentPath = ConfigForAPIURL.serverPath+jsonObject1.getString("Path").substring(jsonObject1.getString("Path").lastIndexOf("~")+2);
                                            documentsItem.Status = jsonObject1.getInt("Status");
                                            // Every submitted item appears in the submitted grid.
                                            // A rejected one, with status 2, is also added to its
                                            // pick list so a new file can be attached and sent;
                                            // the same DocumentsItem object then sits in both
                                            // lists.
                                            if(jsonObject1.getInt("Status")!=2){
                                                submittedDocumentsList.add(documentsItem);
                                            }else{
                                                submittedDocumentsList.add(documentsItem);
                                                if(jsonObject1.getBoolean("IsMandatory"))
                                                    mandatoryDocumentsList.add(documentsItem);
                                                else{
                                                    nonMandatoryDocumentsList.add(documentsItem);
                                                }
                                            }
                                        }
                                    }
                                    // With no optional documents, the arrow that opens that
                                    // section is hidden and no adapter is created, so
                                    // nonMandatoryDocumentsAdapter stays null.
                                    if(nonMandatoryDocumentsList.size()==0){
                                        txtAdditionalArrow.setVisibility(View.GONE);
                                    }else{
                                        txtAdditionalArrow.setVisibility(View.VISIBLE);
                                        nonMandatoryDocumentsAdapter = new nonMandatoryDocumentsAdapter(ManageKYCDocuments.this, nonMandatoryDocumentsList);
                                        nonMandatoryDocumentsGridView.setAdapter(nonMandatoryDocumentsAdapter);
                                    }

                                    // The required adapter is always set, even for an empty list.
                                    // That is what marks the lists as loaded for compressImage.
                                    mandatoryDocumentsAdapter = new mandatoryDocumentsAdapter(ManageKYCDocuments.this, mandatoryDocumentsList);
                                    mandatoryDocumentsGridView.setAdapter(mandatoryDocumentsAdapter);
                                    // An empty submitted list shows the "no document added" text
                                    // in place of the grid.
                                    if(submittedDocumentsList.size()==0){
                                        noDocumentAdded.setVisibility(View.VISIBLE);
                                        submittedDocumentsGridView.setVisibility(View.GONE);
                                    }else{
                                        noDocumentAdded.setVisibility(View.GONE);
                                        submittedDocumentsGridView.setVisibility(View.VISIBLE);
                                        submittedDocumentsAdapter = new submittedDocumentsAdapter(ManageKYCDocuments.this, submittedDocumentsList);
                                        submittedDocumentsGridView.setAdapter(submittedDocumentsAdapter);
                                    }
                                    // Runs an image compression that arrived before the lists
                                    // existed, now that position can index the loaded list.
                                    if(pendingCompress){
                                        pendingCompress = false;
                                        compressImage();
                                    }
                                }else{
                                    Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // The user is logged out, the server message is shown, and every
                                // activity with this affinity in the task is closed.
                                Config.logout(ManageKYCDocuments.this);
                                Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }else{
                            Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed. The progress dialog was already
                        // dismissed, so the screen stays open with no grid set up.
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message()+" - "+response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                getAllDocumentByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure also clears the refresh spinner before the error dialog offers
                // Retry, which reloads, or Close, which ends the task.
                swipeRefreshLayout.setRefreshing(false);
                // Hiding the progress dialog after all task complete.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Upload Document
     */
    private void uploadDocument(String imageExt, String imageByteArray, String DocumentType, String DocumentNameId){
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // The name is DOC_, the login id, an underscore, a timestamp in the pattern
        // dd.MM.yyyy_HH.mm.ss from the device clock, and then the extension. For login id 42 and a
        // JPEG it reads DOC_42_, the timestamp, then .jpg, so two uploads in the same second get
        // the same name.
        String DocumentName = "DOC_" + LoginId + "_" + new SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(new Date()) + imageExt;

        JsonObject jsonObject = new RequestResponseDataUtil().documentUpload(LoginId,LastLoginTime,DocumentType,DocumentName,DocumentNameId);
        // The Base64 image is added under FileByteArray after the request builder returns.
        jsonObject.addProperty("FileByteArray",imageByteArray);
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DocumentUpload,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hiding the progress dialog after all task complete.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                final JsonObject responsearray=response.body();
                // Only HTTP 200 is parsed. Any other code shows a dialog whose Retry sends the
                // same upload again and whose Close ends the task.
                if(response.code()==200){
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(responsearray);
                        if(object.getBoolean("IsValid")){
                            // A successful upload empties all three lists before reloading,
                            // because getAllDocumentByLoginId only appends. Without this, every
                            // item would appear twice.
                            if(object.getBoolean("IsAuthorisedUser")){
                                submittedDocumentsList.clear();
                                nonMandatoryDocumentsList.clear();
                                mandatoryDocumentsList.clear();
                                // Offline, a dialog offers Retry, which reloads without checking
                                // the connection again.
                                if(Config.checkInternetConnectionAndInternetAccess(ManageKYCDocuments.this)){
                                    getAllDocumentByLoginId();
                                }else{
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sDialog -> {
                                                sweetAlertDialog.dismissWithAnimation();
                                                getAllDocumentByLoginId();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.show();
                                }
                                // The server message is shown right after the reload starts,
                                // without waiting for the reload to finish.
                                Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                            }else{
                                // Here only IsAuthorisedUser is checked. False logs the user out
                                // and closes every activity with this affinity.
                                Config.logout(ManageKYCDocuments.this);
                                Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }else{
                            Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and the lists keep their current
                        // contents.
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message()+" - "+response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry resends the same extension, image, folder and id, which
                                // the callback captured from the original call.
                                uploadDocument(imageExt, imageByteArray, DocumentType, DocumentNameId);
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Hiding the progress dialog after all task complete.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // Same retry as for a non-200 reply, after a network failure.
                            uploadDocument(imageExt, imageByteArray, DocumentType, DocumentNameId);
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Delete Document By DocumentId
     */
    private void deleteDocumentById(final int DocumentId){
        if(progressDialog==null){
            progressDialog = new ProgressDialog(ManageKYCDocuments.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait_colon));
        // Skips showing the dialog when the activity is already finishing.
        if(!isFinishing()){
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // deleteDocument puts the RequestById URL into the request body. The request itself is
        // sent to DeleteDocument.
        String URL = ConfigForAPIURL.RequestById;

        // The body is built from the login id, the numeric document id, that URL and the last
        // login time.
        JsonObject jsonObject = new RequestResponseDataUtil().deleteDocument(LoginId,DocumentId,URL,LastLoginTime);

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DeleteDocument,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hiding the progress dialog after all task complete.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                final JsonObject responsearray=response.body();
                // Only HTTP 200 is parsed. Any other code shows a dialog whose Retry deletes again
                // and whose Close ends the task.
                if(response.code()==200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(responsearray);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                // After a delete, the activity is recreated rather than one row
                                // being removed. This reloads all three lists from the server into
                                // empty ones.
                                recreate();
                            }else{
                                // An unauthorised user is logged out and every activity with this
                                // affinity is closed.
                                Config.logout(ManageKYCDocuments.this);
                                Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ManageKYCDocuments.this, object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and the grid keeps showing the deleted
                        // document until the next refresh.
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message()+" - "+response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry deletes the same id again, captured from the original
                                // call.
                                deleteDocumentById(DocumentId);
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Hiding the progress dialog after all task complete.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageKYCDocuments.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // After a network failure, Retry deletes the same id and Close ends
                            // the task.
                            deleteDocumentById(DocumentId);
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

}
