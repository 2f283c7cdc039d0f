/*
 * Shows a pull-to-refresh list of agent recharge requests fetched with status id "2", and lets the
 * partner filter the list, inspect payment proofs and post status changes.
 * allPartnerRechargeRequest() reads the filter state from fields of this fragment and from static
 * date fields, sends one JSON request through Retrofit, and appends the decoded rows to the shared
 * data list that the adapter displays. Each row can show or download its proof or post a status
 * change with a remark, and a saved change calls onRefresh(), which empties the list and reloads
 * it. The filter dialog and the two static date picker fragments exchange values only through the
 * static fields, so the from-date is picked first to give the to-date picker its minimum. A
 * floating button also opens a payment dialog that hands off to another activity and reloads the
 * list when that activity returns a result.
 */
package com.LansaRix.KSPartner.AgentRechargeRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PartnerRechargeRequest.AddRechargeRequestByPartner;
import com.LansaRix.KSPartner.PartnerRechargeRequest.RazorpayPaymentActivity;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.ZoomableImageView;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements OnRefreshListener so that the swipe gesture calls onRefresh(). The same method is
 * reused after a saved status change and after a returned payment result, so one reload path
 * serves all three.
 */
public class RejectedAgentRechargeRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private ManagePartnerRechargeRequestAdapter managePartnerRechargeAdapter;
    /**
     * The single list of rows. The adapter is given this same object, so clearing or appending
     * here changes what it shows once it is notified. Only allPartnerRechargeRequest() adds to it,
     * and it never clears, so every caller that starts a fresh load empties it first.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Shared by the list load, the image download and the three status updates. It is created on
     * first use and then reused, so these flows share one dialog instance for each fragment.
     */
    ProgressDialog progressDialog;
    LinearLayout rechargeListLayout;
    TextView NoCount;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar mProgressBar;
    FloatingActionButton FabAddRecharge,fab_filter;
    Button AddRequest;
    /**
     * Rebuilt on each filter tap. Its values survive from one dialog to the next only through the
     * fragment fields below and the static date fields.
     */
    PartnerRechargeFilter fastagRechargeFilter;
    View rootView;
    /**
     * Filter values kept across filter dialogs. A new dialog copies them into its fields, and they
     * are written back only when Search is tapped; empty strings are sent as-is in the request.
     */
    String rechargeRequestIdValue="", rechargeAmount="";
    /**
     * Captured in onCreateView and used afterwards for dialogs, toasts, logout and
     * fragment-manager access, including from asynchronous callbacks.
     */
    Activity activity = null;
    /**
     * Spinner position of the chosen payment type filter, sent as PaymentTypeId; Clear resets it
     * to 0. Unlike the text filters, it is updated as soon as the spinner selection changes.
     */
    int paymentTypeId = 0;

    static {
        // Loads the native library named native-lib once, when this class is first initialised; if
        // the library cannot be found, UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("native-lib");
    }


    //A string variable to receive the startDate from the user.
    public static String RejectedFromDateText;
    /**
     * Static so that the static date picker fragments, which hold no reference to this fragment,
     * can write into the filter dialog's field. It is set in the filter dialog's onCreate and
     * reset to null in onDestroyView, and the pickers return early when it is null.
     */
    public static EditText RejectedFromDate;

    //A long variable used to hold the start date in milliseconds, so that the selected end date is not before it.
    public static long startDate;


    //A string variable to receive the end date from the user.
    public static String RejectedToDateText;
    /**
     * Same role as RejectedFromDate for the end date, with the same null reset in onDestroyView
     * and the same early return in the picker.
     */
    public static EditText RejectedToDate;

    /**
     * Inflates the list layout and makes sure Config.prefManager exists before any request reads
     * the login id. It then starts the first load, or offers a retry when offline, and wires the
     * add and filter floating buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same root view is later searched for the RecyclerView inside the response callback,
        // which is why it is kept in a field rather than a local.
        rootView = inflater.inflate(R.layout.agent_recharge_request_layout, container, false);
        activity = getActivity();

        // Every request builder in this fragment reads Config.prefManager without a null check, so
        // it is created here if nothing created it earlier.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }


        NoCount = rootView.findViewById(R.id.noCount);
        // Shown when the response reports at least one row and hidden in favour of NoCount when
        // TotalCount is zero.
        rechargeListLayout = rootView.findViewById(R.id.and);

        mProgressBar = rootView.findViewById(R.id.progress_bar);

        //Pull To refresh
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh(). The spinner is stopped in both callbacks of
        // allPartnerRechargeRequest() and, when offline, inside onRefresh itself.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted to the view, so it runs after the view is attached rather than during inflation.
        // It hides any refresh indicator and empties data.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        data.clear();
                                    }
                                }
        );

        // When the connectivity check fails, the first load waits for the dialog's Retry button.
        // That retry calls allPartnerRechargeRequest() directly, without checking connectivity
        // again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();
        } else {
            final SweetAlertDialog builder1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            builder1.setTitleText(getString(R.string.internet_error)).
                    setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        builder1.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            builder1.show();
        }

        // Opens the payment dialog for a new recharge request.
        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopup();
            }
        });


        //FloatButton
        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // A new filter dialog is built on each tap. show() runs its onCreate, which fills
                // the views from the remembered filter values.
                fastagRechargeFilter = new PartnerRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // Applied after show(), once the dialog's window holds its content. It copies the
                // current window attributes and changes only the width, to full screen, and the
                // height, to fit the content.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        });
        return rootView;
    }

    /**
     * Builds the new-recharge dialog. Submit validates the amount and the payment type separately,
     * so both errors can appear at once, and it hands off to another activity only when both
     * checks pass.
     */
    private void createPopup() {
        // Throws NullPointerException at once if the activity was never captured. That cannot
        // happen through the button, because the button exists only after onCreateView has set
        // activity.
        final Dialog dialog = new Dialog(Objects.requireNonNull(activity));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView AvailableBalance = dialog.findViewById(R.id.availableBalance);
        MaterialEditText Remark = dialog.findViewById(R.id.remark);
        MaterialEditText Amount = dialog.findViewById(R.id.amount);
        Spinner PaymentType = dialog.findViewById(R.id.paymentType);
        TextView PaymentError = dialog.findViewById(R.id.paymentError);

        Button SubmitBtn = dialog.findViewById(R.id.btnSubmit);

        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts as cancelled and becomes false only when the amount parses as an int of
                // at least 100.
                boolean cancel = true;

                // An empty field is reported here and never reaches parseInt.
                if (TextUtils.isEmpty(Amount.getText().toString())) {
                    Amount.setError("Please provide recharge amount.");
                    Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else {
                    try {
                        // parseInt rejects decimals such as "150.5" and values beyond the int
                        // range, and both land in the catch below. "-5" and "99" parse but fail
                        // this check, while "100" passes.
                        if (Integer.parseInt(Amount.getText().toString()) < 100) {
                            Amount.setError("Amount should be greater than 100.");
                            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            cancel = false;
                        }
                    } catch (NumberFormatException e) {
                        Amount.setError("Please provide valid recharge amount.");
                        Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }



                // Position 0 counts as no choice. Any other position hides the payment error, even
                // when the amount failed.
                if(PaymentType.getSelectedItemPosition() == 0){
                    PaymentError.setVisibility(View.VISIBLE);
                    PaymentError.setText("Select payment option.");
                    PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if(PaymentType.getSelectedItemPosition() > 0){
                        PaymentError.setVisibility(View.GONE);
                    }

                    // Reached only with a payment type chosen; cancel then decides whether an
                    // amount error blocks the hand-off. Both targets receive the raw amount text,
                    // the spinner position as PaymentType and the remark.
                    if (!cancel) {
                        // Position 7 matches the type the list labels Online. It goes to
                        // RazorpayPaymentActivity, and this dialog is dismissed at once.
                        if(PaymentType.getSelectedItemPosition() == 7 ){
                            Intent intent = new Intent(getActivity(), RazorpayPaymentActivity.class);
                            intent.putExtra("TotalAmount",Amount.getText().toString());
                            intent.putExtra("PaymentType",PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark",Remark.getText().toString());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                        else {
                            // Every other position starts AddRechargeRequestByPartner for a result
                            // with request code 2010 and leaves this dialog open behind it.
                            Intent intent = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                            intent.putExtra("TotalAmount",Amount.getText().toString());
                            intent.putExtra("PaymentType",PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark",Remark.getText().toString());
                            // The result comes back to this fragment's onActivityResult, which
                            // checks for the same code 2010.
                            startActivityForResult(intent, 2010);
                        }
                    }
                }

            }
        });
        // Only the buttons inside the layout can close the dialog; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }

    /**
     * Reloads the list only for request 2010 with RESULT_OK and a non-null result Intent; a
     * cancelled or empty result leaves the list unchanged. Inside this method the parameter named
     * data is the Intent and hides the list field of the same name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2010) {
            if(data != null && resultCode == Activity.RESULT_OK)
            {
                onRefresh();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the host activity's title each time this fragment's view is created.
        activity.setTitle("Recharge Request");
    }

    /**
     * Drops the static references to the filter dialog's date fields, so a picker that finishes
     * later sees null and returns without writing. The date strings and startDate stay set, and
     * the next filter dialog restores them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RejectedFromDate = null;
        RejectedToDate = null;
    }

    /**
     * Empties the list and reloads it with the current filter values. It is called by the swipe
     * gesture, by onActivityResult and by the adapter after a saved status change.
     */
    @Override
    public void onRefresh() {

        // Skipped when the list is already empty, so the reload below starts from an empty list in
        // both cases; the recycled row views are dropped along with the data.
        if(data.size() != 0){
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            managePartnerRechargeAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();
        } else {
            // Offline, no callback will stop the spinner, so it is stopped here. Retry then loads
            // without another connectivity check.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog builder1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            builder1.setTitleText(getString(R.string.internet_error)).
                    setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        builder1.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            builder1.show();
        }


    }

    /**
     * Adapter over the fragment's data list. Each bound row gets its own click listeners, which
     * capture the bound position i and read data.get(i) when tapped.
     */
    private class ManagePartnerRechargeRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced in the constructor by the list passed in, which is the fragment's data object,
         * so reads after construction never see the empty default.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;

        public ManagePartnerRechargeRequestAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.show_agent_recharge_request_to_partner, viewGroup, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        /**
         * Fills a row from data.get(i), chooses the action buttons by Status and the payment label
         * by PaymentType, then installs five click listeners. Text fields fall back to "Not
         * Available" for null, empty or the text "null", which is what JSONObject.getString
         * returns for a JSON null.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

            final MyHolder myHolder = (MyHolder) viewHolder;

            if(data.get(i).Id != null && !data.get(i).Id.isEmpty() && !data.get(i).Id.equals("null")){
                // Left-pads the id to four characters, then turns every space into a zero. "7"
                // becomes "   7" and shows as "KS0007", while "12345" is already longer than four
                // characters and shows as "KS12345".
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(i).Id).replaceAll(" ", "0"));
            } else{
                myHolder.RechargeId.setText("Not Available");
            }

            // The date string is formatted for display by Config.getDateTimeFromDateString; in
            // rows from the list load it holds the response's ApprovedDt.
            if(data.get(i).AddedDt != null && !data.get(i).AddedDt.isEmpty() && !data.get(i).AddedDt.equals("null")){
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(i).AddedDt));
            } else{
                myHolder.AddedDt.setText("Not Available");
            }

            // The amount is shown as the text received, with no number formatting.
            if(data.get(i).RechargeAmt != null && !data.get(i).RechargeAmt.isEmpty() && !data.get(i).RechargeAmt.equals("null")){
                myHolder.RechargeAmount.setText(data.get(i).RechargeAmt);
            } else{
                myHolder.RechargeAmount.setText("Not Available");
            }

            // The remark is checked after trimming, so a remark made only of spaces also shows
            // "Not Available"; when it is shown, the untrimmed text is used.
            if(!data.get(i).Remark.trim().isEmpty() && !data.get(i).Remark.trim().equals("null")){
                myHolder.Remark.setText(data.get(i).Remark);
            } else{
                myHolder.Remark.setText("Not Available");
            }

            // Status 0 shows approve and reject, status 1 shows only recharge-done, and status 2
            // or any other value shows none of the three. The list load asks for status id "2", so
            // rows from it are expected to take the no-button branch.
            if(data.get(i).Status == 0){
                myHolder.BtnApproved.setVisibility(View.VISIBLE);
                myHolder.BtnReject.setVisibility(View.VISIBLE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            } else if(data.get(i).Status == 1){
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.VISIBLE);
            } else if(data.get(i).Status == 2){
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            } else{
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            }


            // Maps the numeric payment type to its label. 7 is Online, the same spinner position
            // that createPopup sends to RazorpayPaymentActivity.
            if(data.get(i).PaymentType == 0){
            myHolder.PaymentType.setText("NA");

        } else if(data.get(i).PaymentType == 1){
            myHolder.PaymentType.setText("Paytm");
        } else if(data.get(i).PaymentType == 2){
            myHolder.PaymentType.setText("NEFT");
        } else if(data.get(i).PaymentType == 3){
            myHolder.PaymentType.setText("Cash");
        } else if(data.get(i).PaymentType == 4){
            myHolder.PaymentType.setText("Cheque");
        } else if(data.get(i).PaymentType == 5){
            myHolder.PaymentType.setText("RTGS");
        }  else if(data.get(i).PaymentType == 6){
            myHolder.PaymentType.setText("IMPS");
        }  else if(data.get(i).PaymentType == 7){
            myHolder.PaymentType.setText("Online");
        }


        // Both proof buttons build the URL the same way: the stored path is cut one character past
        // its last "~" and appended to ConfigForAPIURL.serverPath. For "~/Uploads/a.jpg" the last
        // "~" is at 0, so the cut starts at 2 and gives "Uploads/a.jpg"; for a path ending in "~",
        // Math.min clamps the start to the length, giving an empty suffix.
        myHolder.BtnDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileUrl = ConfigForAPIURL.serverPath + data.get(i).PaymentProofPath.substring(Math.min(data.get(i).PaymentProofPath.lastIndexOf("~") + 2, data.get(i).PaymentProofPath.length()));
                Config.downloadFile(activity, fileUrl, "KS Partner", getString(R.string.app_name));
            }
        });

            // Shows the proof in a ZoomableImageView inside a dialog that only its close button
            // dismisses. The bitmap is fetched by ImageLoadTask, which is declared further down in
            // this listener.
            myHolder.BtnViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_recharge_payment_proof);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ZoomableImageView ImageView = dialog.findViewById(R.id.img);

                    String imageUrl = ConfigForAPIURL.serverPath  + data.get(i).PaymentProofPath.substring(Math.min(data.get(i).PaymentProofPath.lastIndexOf("~") + 2, data.get(i).PaymentProofPath.length()));

                    // Started before the dialog is shown. The bitmap is set on the view whenever
                    // the download finishes, and the progress dialog covers the wait.
                    new ImageLoadTask(imageUrl, ImageView).execute();
                    ImageView CloseBtn = dialog.findViewById(R.id.close);
                    CloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    // Back presses and outside touches are both ignored, so the close button is
                    // the one way out.
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Local AsyncTask that downloads one image. The progress dialog opens on the main
                // thread, the HTTP read runs in the background, and the bitmap, or null on any
                // failure, is handed to the image view.
                class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

                    private final String url;
                    private final ZoomableImageView imageView;

                    public ImageLoadTask(String url, ZoomableImageView imageView) {
                        this.url = url;
                        this.imageView = imageView;

                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Reuses the fragment's single progress dialog and shows it only while the
                        // host activity is not finishing; requireActivity() throws if the fragment
                        // is already detached.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Downloading Image");
                        progressDialog.setMessage("Please wait...");
                        if(!requireActivity().isFinishing())
                        {
                            progressDialog.show();
                        }
                    }

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        // Any exception, such as a malformed URL or an HTTP error status that
                        // makes getInputStream throw, ends in the catch and yields null. The
                        // nested finally blocks close the stream and then disconnect, even when
                        // decoding throws.
                        try {
                            URL urlConnection = new URL(url);
                            HttpURLConnection connection = (HttpURLConnection)
                                    urlConnection.openConnection();
                            try {
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream inputStream = connection.getInputStream();
                                try {
                                    // decodeStream returns null for a body it cannot decode, and
                                    // that null is returned like any other failure.
                                    Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
                                    return myBitmap;
                                } finally {
                                    inputStream.close();
                                }
                            } finally {
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        // The dialog is dismissed only when getOwnerActivity() returns null and
                        // the dialog is showing.
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A null result is still passed to the view, and a toast then reports that
                        // the image could not be loaded.
                        imageView.setImageBitmap(result);
                        if (result == null) {
                            Toast.makeText(context, "Unable to load image.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Approve flow: a remark dialog whose submit, after a non-empty remark and a
            // connectivity check, posts status "1" for this row. The reject and recharge-done
            // listeners below repeat the same flow with "2" and "3".
            myHolder.BtnApproved.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    createPopup();
                }

                private void createPopup() {
                    // A new dialog for each tap, holding its own Remark field that UpdateStatus
                    // reads again on every retry.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_approve);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView CloseBtn = dialog.findViewById(R.id.close);
                    CloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });



                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button SubmitBtn = dialog.findViewById(R.id.btnSubmit);

                    SubmitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attempBtnApproved();
                        }

                        // Requires a trimmed, non-empty remark. If it is missing, the field is
                        // focused and no request is sent.
                        private void attempBtnApproved() {

                            View focusView = null;
                            boolean cancel = false;

                            String remark = Remark.getText().toString().trim();

                            // A remark is required.
                            if (TextUtils.isEmpty(remark)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }

                            if (cancel) {
                                // There was an error; don't attempt to save and focus the field.
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    builder.setTitleText(getString(R.string.internet_error)).
                                            setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                builder.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    builder.show();
                                }
                            }
                        }

                        // Sends one status change for the row captured as i, with the login id and
                        // last login time from Config.prefManager, the row's Id and RechargeAmt,
                        // the trimmed remark and status "1". Each Retry in its callbacks calls it
                        // again and reads the remark afresh.
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if(!requireActivity().isFinishing())
                            {
                                progressDialog.show();
                            }

                            String LoginId = Config.prefManager.getLoginId();
                            String LastLoginTime = Config.prefManager.getLastLoginTime();
                            String Id = data.get(i).Id;
                            String RechargeAmount = data.get(i).RechargeAmt;
                            String RemarkValue = Remark.getText().toString().trim();

                            // RequestResponseDataUtil builds the request body from these values,
                            // and the same endpoint serves all three status buttons; only the
                            // status argument differs.
                            JsonObject params = new RequestResponseDataUtil().rechargeStatusUpdate(LoginId, LastLoginTime, Id, RechargeAmount, "1", RemarkValue);
                            ApiInterface apiService =
                                    ApiClient.getApiClient().create(ApiInterface.class);


                            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, params);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                    // Returns once the fragment is detached, since everything
                                    // after this needs the activity and the fragment's resources.
                                    if (getActivity() == null) return;
                                    // The swipe spinner is also stopped here, in case a
                                    // pull-to-refresh was running while the update was pending.
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject resp = response.body();
                                    // Only HTTP 200 is decoded. decryptResponse turns the body
                                    // into JSON whose flags IsValid, IsAuthorisedUser and IsSaved
                                    // are checked in that order; a missing flag throws
                                    // JSONException, which is only logged, and the remark dialog
                                    // stays open.
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject obj = new RequestResponseDataUtil().decryptResponse(resp);

                                            boolean IsValid = obj.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean AuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                                if (AuthorisedUser) {
                                                    boolean IsSaved = obj.getBoolean("IsSaved");
                                                    if (IsSaved) {
                                                        Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        // On save, the remark dialog closes and the whole
                                                        // list reloads, so the row reflects its new status.
                                                        onRefresh();

                                                    } else {
                                                        // Not saved: the server message is shown, and the
                                                        // remark dialog stays open for another try.
                                                        Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }

                                                } else {
                                                    // An unauthorised session is logged out, and
                                                    // finishAffinity closes every activity in the task.
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }

                                            } else {
                                                Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Any other HTTP code shows the reason and code. Retry
                                        // resends the same update; Close dismisses the alert and
                                        // finishes the host activity.
                                        final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        builder.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    builder.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        builder.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    builder.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                builder.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    builder.show();
                                }

                            });

                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });


            // Reject flow, the same as approve except for the dialog_reject layout and status "2".
            myHolder.BtnReject.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    createPopup();
                }

                private void createPopup() {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reject);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView CloseBtn = dialog.findViewById(R.id.close);
                    CloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });



                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button SubmitBtn = dialog.findViewById(R.id.btnSubmit);


                    SubmitBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            attemptBtnReject();
                        }

                        // Same remark rule as approve: a trimmed, non-empty remark, or focus moves
                        // to the field and nothing is sent.
                        private void attemptBtnReject() {

                            View focusView = null;
                            boolean cancel = false;

                            String remark = Remark.getText().toString().trim();

                            // A remark is required.
                            if (TextUtils.isEmpty(remark)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }

                            if (cancel) {
                                // There was an error; don't attempt to save and focus the field.
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    builder.setTitleText(getString(R.string.internet_error)).
                                            setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                builder.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    builder.show();
                                }
                            }
                        }

                        // Sends status "2" for the captured row with the trimmed remark; each
                        // Retry calls it again.
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if(!requireActivity().isFinishing())
                            {
                                progressDialog.show();
                            }

                            String LoginId = Config.prefManager.getLoginId();
                            String LastLoginTime = Config.prefManager.getLastLoginTime();
                            String Id = data.get(i).Id;
                            String RechargeAmount = data.get(i).RechargeAmt;
                            String RemarkValue = Remark.getText().toString().trim();

                            JsonObject params = new RequestResponseDataUtil().rechargeStatusUpdate(LoginId, LastLoginTime, Id, RechargeAmount, "2", RemarkValue);
                            ApiInterface apiService =
                                    ApiClient.getApiClient().create(ApiInterface.class);


                            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, params);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                    // Stops here once the fragment is detached; otherwise it stops
                                    // both spinners before decoding.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject resp = response.body();
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject obj = new RequestResponseDataUtil().decryptResponse(resp);

                                            boolean IsValid = obj.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean AuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                                if (AuthorisedUser) {
                                                    boolean IsSaved = obj.getBoolean("IsSaved");
                                                    if (IsSaved) {
                                                        Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        // Saved: the remark dialog closes, and the list
                                                        // reloads through the fragment's onRefresh().
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }

                                                } else {
                                                    // An unauthorised reply logs out and closes the
                                                    // whole task, as in the approve flow.
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }

                                            } else {
                                                Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Non-200 replies offer Retry, which resends, or Close,
                                        // which finishes the host activity.
                                        final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        builder.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    builder.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        builder.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Failure without a response: the same two choices, under a
                                    // generic error title.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    builder.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                builder.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    builder.show();
                                }

                            });

                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });


            // Recharge-done flow, shown only on status 1 rows; it posts status "3" with a remark
            // from dialog_recharge_done.
            myHolder.BtnRechargeDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    createPopup();
                }

                private void createPopup() {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_recharge_done);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView CloseBtn = dialog.findViewById(R.id.close);
                    CloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });



                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button SubmitBtn = dialog.findViewById(R.id.btnSubmit);

                    SubmitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attempBtnRechargeDone();
                        }

                        // Same remark rule: a trimmed, non-empty remark, or focus moves to the
                        // field and nothing is sent.
                        private void attempBtnRechargeDone() {

                            View focusView = null;
                            boolean cancel = false;

                            String remark = Remark.getText().toString().trim();

                            // A remark is required.
                            if (TextUtils.isEmpty(remark)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }

                            if (cancel) {
                                // There was an error; don't attempt to save and focus the field.
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    builder.setTitleText(getString(R.string.internet_error)).
                                            setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                builder.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    builder.show();
                                }
                            }
                        }

                        // Sends status "3" for the captured row; each Retry calls it again with
                        // the remark read afresh.
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if(!requireActivity().isFinishing())
                            {
                                progressDialog.show();
                            }

                            String LoginId = Config.prefManager.getLoginId();
                            String LastLoginTime = Config.prefManager.getLastLoginTime();
                            String Id = data.get(i).Id;
                            String RechargeAmount = data.get(i).RechargeAmt;
                            String RemarkValue = Remark.getText().toString().trim();

                            JsonObject params = new RequestResponseDataUtil().rechargeStatusUpdate(LoginId, LastLoginTime, Id, RechargeAmount, "3", RemarkValue);
                            ApiInterface apiService =
                                    ApiClient.getApiClient().create(ApiInterface.class);


                            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, params);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                    // Stops here once the fragment is detached; otherwise it stops
                                    // both spinners before decoding.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject resp = response.body();
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject obj = new RequestResponseDataUtil().decryptResponse(resp);

                                            boolean IsValid = obj.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean AuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                                                if (AuthorisedUser) {
                                                    boolean IsSaved = obj.getBoolean("IsSaved");
                                                    if (IsSaved) {
                                                        Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        // Saved: the remark dialog closes, and the list
                                                        // reloads so the row's buttons follow its new
                                                        // status.
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }

                                                } else {
                                                    // An unauthorised reply logs out and closes the
                                                    // task.
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }

                                            } else {
                                                Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Non-200 replies offer Retry or Close; Close finishes the
                                        // host activity.
                                        final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        builder.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    builder.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        builder.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Failure without a response: the same choices, under a
                                    // generic error title.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    builder.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                builder.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    builder.show();
                                }

                            });

                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        /**
         * Reads the shared list, so the count follows every clear and append the fragment makes
         * once it notifies the adapter.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up each row view once per holder, so binding only sets values and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {

        TextView RechargeId,RechargeAmount,PaymentType, Remark, AddedDt;
        ImageView BtnDownloadImage, BtnApproved, BtnViewImage, BtnReject, BtnRechargeDone;
        CardView Card;


            public MyHolder(View view) {
                super(view);

                RechargeId = view.findViewById(R.id.rechargeId);
                RechargeAmount = view.findViewById(R.id.recharge_amount);
                PaymentType = view.findViewById(R.id.payment_type);
                Remark = view.findViewById(R.id.remark);
                AddedDt = view.findViewById(R.id.addedDt);
                BtnDownloadImage = view.findViewById(R.id.btnDownloadImage);
                BtnApproved = view.findViewById(R.id.btnApprove);
                BtnViewImage = view.findViewById(R.id.btnViewImage);
                BtnReject = view.findViewById(R.id.btnReject);
                BtnRechargeDone = view.findViewById(R.id.btnRechargeDone);


                Card = view.findViewById(R.id.card);

            }
        }
    }


    /**
     * Platform DialogFragment, shown through activity.getFragmentManager() in setFromDate(). Being
     * static, it has no outer fragment and reaches the filter only through the static fields.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date for the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date each time, not on a from-date picked earlier.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it


            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);


        }

        /**
         * Stores the picked date in two forms: as "M d yyyy" text in RejectedFromDateText, which
         * the list request sends as FromDt, and as milliseconds in startDate for the to-date
         * picker. The field itself ends up showing "d/M/yyyy".
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month +1, dayOfMonth, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String fDate = df.format(chosenDate);


            //display the chosen date to app interface
            if (RejectedFromDate == null) {
                // The filter dialog's view may be gone if this fragment's view was destroyed; in
                // that case nothing is stored, and startDate keeps its old value.
                return;
            }
            // DatePicker months start at 0, hence month + 1. For day 5 of month index 2, the field
            // briefly holds "3 5 " followed by the year, and that text is the value saved next.
            RejectedFromDate.setText((month +1) + " " + dayOfMonth + " " + year);



            /*Getting the user selected  startdate from datepicker*/
            RejectedFromDateText =RejectedFromDate.getText().toString();

            // Replaces the space-separated text with the display form, for the same pick "5/3/"
            // followed by the year; the saved string keeps the space-separated form.
            RejectedFromDate.setText(dayOfMonth + "/" + (month +1) + "/" + year);

            /*Converting the startdate to millisecond to be used in Setminimumdate for enddate datepicker
             * use the format used when converting the date to text*/
            try {
                // Parses the saved text with "MM dd yyyy"; the default lenient parser accepts the
                // one-digit "3" and "5" and gives local midnight of the picked day. A parse
                // failure is logged, and startDate keeps its previous value.
                String date = RejectedFromDateText;
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = f.parse(date);
                long milliseconds = d.getTime();
                startDate = milliseconds;

            } catch (ParseException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * End-date counterpart of FromDatePickerFragment. It reads startDate as its minimum but writes
     * no millisecond value back.
     */
    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on today and forbids days before startDate. With no from-date picked, or after
         * Clear sets startDate to 0, the minimum is the epoch, so any present-day date can be
         * chosen.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it


            final DatePickerDialog dpd = new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog, this, year, month, day);

            //Getting user selected startdate and setting the enddate minimum date to start date
            dpd.getDatePicker().setMinDate(startDate);

            return dpd;
        }

        /**
         * Follows the from-date steps: saves "M d yyyy" in RejectedToDateText for the ToDt filter
         * and shows "d/M/yyyy" in the field.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month +1, dayOfMonth, 0, 0, 0);

            Date chosenDate = calendar.getTime();

            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String fDate = df.format(chosenDate);


            //display the chosen date to app interface
            if (RejectedToDate == null) {
                // Returns without saving when the filter dialog's field has been released by
                // onDestroyView.
                return;
            }
            RejectedToDate.setText((month +1)  + " " + dayOfMonth + " " + year);
            /*Getting the user selected end date, then displaying it in the app interface*/
            RejectedToDateText =RejectedToDate.getText().toString();


            // Same display conversion as the from-date: for day 5 of month index 2 the field shows
            // "5/3/" followed by the year.
            RejectedToDate.setText(dayOfMonth + "/" + (month +1) + "/" + year);



        }


    }

    /**
     * Filter dialog. On creation it copies the remembered filter values into its views and
     * publishes its date fields through the static references. Search and Clear both empty the
     * list, reload it and dismiss the dialog.
     */
    private class PartnerRechargeFilter extends Dialog {
        MaterialEditText RechargeRequestId, RechargeAmount;
        Spinner PaymentType;
        Button Search, Clear;

        Context mainContext;
        public PartnerRechargeFilter(Context context) {

            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rejected_recharge_request_filter);

            PaymentType = findViewById(R.id.paymentType);
            // Restores the last position before the listener is attached. The listener then writes
            // every later selection straight into paymentTypeId, so a new choice is kept even if
            // the dialog is closed without Search.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    paymentTypeId = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            RechargeRequestId = findViewById(R.id.rechargeRequestId);
            RechargeRequestId.setText(rechargeRequestIdValue);
            // Places the cursor after the restored text; the amount field below does the same.
            RechargeRequestId.setSelection(RechargeRequestId.getText().length());

            RechargeAmount = findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(RechargeAmount.getText().length());

            // Publishes these fields to the static picker fragments; onDestroyView sets the
            // references back to null.
            RejectedFromDate = findViewById(R.id.fromDate);
            RejectedToDate = findViewById(R.id.toDate);

            // Rebuilds the displayed date from the saved "M d yyyy" text, so "3 5 " plus a year
            // becomes "5/3/" plus that year, matching what the picker showed. A parse failure is
            // logged, and the field stays empty.
            if(RejectedFromDateText != null) {
                final SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    final Date date = dateFormat.parse(RejectedFromDateText);
                    String FromDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    RejectedFromDate.setText(FromDate);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
            }


            // Same restoration for the end date, using the same two formats.
            if(RejectedToDateText != null) {
                final SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    final Date date = dateFormat.parse(RejectedToDateText);
                    String toDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    RejectedToDate.setText(toDate);
                } catch (final ParseException e) {
                    e.printStackTrace();
                }
            }


            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text filters are committed only here. Both are trimmed and sent as they
                    // are, so an empty field sends an empty string.
                    rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                    rechargeAmount = RechargeAmount.getText().toString().trim();


                    // Emptied before reloading, because allPartnerRechargeRequest() only appends.
                    if(data.size() != 0){
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        managePartnerRechargeAdapter.notifyDataSetChanged();
                    }

                    // Offline, the reload waits for Retry, which loads without checking
                    // connectivity again.
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();
                    } else {
                        final SweetAlertDialog builder1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        builder1.setTitleText(getString(R.string.internet_error)).
                                setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    builder1.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        builder1.show();
                    }
                    // The dialog closes as soon as the request is started or the offline alert is
                    // shown; results arrive in the fragment's list.
                    dismiss();
                }
            });

            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resets every filter value, including the static date text and startDate. The
                    // next request then sends null dates, and the next to-date picker has only the
                    // epoch as its minimum.
                    paymentTypeId = 0;
                    PaymentType.setSelection(0);
                    rechargeRequestIdValue = "";
                    rechargeAmount = "";

                    RechargeRequestId.setText("");
                    RechargeAmount.setText("");
                    RejectedFromDate.setText("");
                    RejectedFromDateText = null;
                    startDate = 0;
                    RejectedToDate.setText("");
                    RejectedToDateText = null;

                    // Emptied before reloading for the same reason as in Search.
                    if(data.size() != 0){
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        managePartnerRechargeAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();
                    } else {
                        final SweetAlertDialog builder1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        builder1.setTitleText(getString(R.string.internet_error)).
                                setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    builder1.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        builder1.show();
                    }
                    // Closes the dialog after the unfiltered reload is started or the offline
                    // alert is shown.
                    dismiss();
                }
            });



            // Opens the picker on finger-up and returns false, so the EditText still handles the
            // touch itself.
            RejectedFromDate.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }

                    return false;
                }
            });


            // Same touch handling for the end-date field, which opens the to-date picker.
            RejectedToDate.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }

                    return false;
                }
            });

        }
    }

    /**
     * Sends the list request built from the current filter values and appends each returned row to
     * data; emptying the list first is left to the callers. Fields without a filter are sent as
     * null, and the status id is fixed at "2".
     */
    private void allPartnerRechargeRequest() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Shown only while the host activity is not finishing; requireActivity() throws if the
        // fragment is already detached.
        if(!requireActivity().isFinishing())
        {
            progressDialog.show();
        }

        // Session values read from Config.prefManager, which onCreateView makes sure exists.
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String Id = rechargeRequestIdValue;
        String CreatedPartnerId = null;
        int PaymentTypeId = paymentTypeId;
        String RequestApporvedFor = null;
        String RechargeStatusId = "2";
        String RechargeAmount = rechargeAmount;
        String UTRNumber = null;
        String PageNo = null;
        // The "M d yyyy" strings saved by the pickers, or null when no date was picked or after
        // Clear.
        String FromDt = RejectedFromDateText;
        String ToDt = RejectedToDateText;
        String OrderBy = null;
        String SortBy = null;

        // Positional arguments; the three literal nulls and the named null locals all leave those
        // filters unset.
        JsonObject params = new RequestResponseDataUtil().ksAgentRechargeRequestByPartnerLoginId(LoginId, LastLoginTime, Id, CreatedPartnerId, PaymentTypeId, RequestApporvedFor, null, RechargeStatusId, UTRNumber, RechargeAmount, PageNo, null, FromDt, ToDt, OrderBy, SortBy);
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);


        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.KSAgentRechargeRequestByPartnerLoginId, params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // Ignores the reply once the fragment is detached; otherwise it stops both the
                // progress dialog and the swipe spinner before decoding.
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                JsonObject resp = response.body();
                // Only HTTP 200 is decoded. The IsValid and IsAuthorisedUser flags are checked in
                // order, and a missing key throws JSONException, which is only logged.
                if (response.code() == 200) {
                    try {
                        JSONObject obj = new RequestResponseDataUtil().decryptResponse(resp);

                        boolean IsValid = obj.getBoolean("IsValid");
                        if (IsValid) {
                            boolean AuthorisedUser = obj.getBoolean("IsAuthorisedUser");
                            if (AuthorisedUser) {
                                // The list is read with getString and parsed again, which works
                                // whether the field holds a JSON array or its text form.
                                JSONArray QRRechargeRequestList = new JSONArray(obj.getString("QRRechargeRequestList"));

                                // TotalCount decides between the list and the empty message; a
                                // zero count hides the list without reading the array's rows.
                                if (obj.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    rechargeListLayout.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < QRRechargeRequestList.length(); i++) {
                                        JSONObject jsonObject = QRRechargeRequestList.getJSONObject(i);

                                        // Each row copies ApprovedDt into AddedDt and
                                        // ApprovedRemark into Remark, which the adapter shows as
                                        // the date and the remark. A missing key throws
                                        // JSONException and ends the loop, keeping the rows
                                        // already added.
                                        LoadClassItem listData = new LoadClassItem();
                                        listData.Id = jsonObject.getString("Id");
                                        listData.PaymentType = jsonObject.getInt("PaymentType");
                                        listData.Status = jsonObject.getInt("Status");
                                        listData.RechargeAmt = jsonObject.getString("RechargeAmount");
                                        listData.AddedDt = jsonObject.getString("ApprovedDt");
                                        listData.PaymentProofPath = jsonObject.getString("Image");
                                        listData.Remark = jsonObject.getString("ApprovedRemark");

                                        data.add(listData);

                                        // These two fields are assigned only here, inside the
                                        // loop. They stay null until a response with at least one
                                        // item arrives. For that reason every other use of
                                        // mRecyclerView and managePartnerRechargeAdapter sits
                                        // behind a data.size() != 0 check.
                                        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
                                        managePartnerRechargeAdapter = new ManagePartnerRechargeRequestAdapter(activity, data);
                                        mRecyclerView.setAdapter(managePartnerRechargeAdapter);
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

                                    }
                                } else {
                                    // No rows: the empty message replaces the list. Any adapter
                                    // from an earlier load keeps the already cleared list.
                                    NoCount.setVisibility(View.VISIBLE);
                                    rechargeListLayout.setVisibility(View.GONE);
                                }

                            } else {
                                // An unauthorised session is logged out, and every activity in the
                                // task is closed.
                                Config.logout(activity);
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            // An invalid reply only shows its message; the list stays as the
                            // caller left it, which after a clear means empty.
                            Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other HTTP code shows the reason and code. Retry reloads without
                    // clearing, which is fine because nothing was appended; Close finishes the
                    // host activity.
                    final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    builder.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                builder.dismissWithAnimation();
                                allPartnerRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    builder.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failure without a response: the same Retry and Close choices, under a generic
                // title.
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                final SweetAlertDialog builder = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                builder.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            builder.dismissWithAnimation();
                            allPartnerRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                builder.show();
            }

        });


    }

    //Opens the date picker for the start date
    public void setFromDate()
    {
        // Uses the platform fragment manager because FromDatePickerFragment extends
        // android.app.DialogFragment rather than the androidx class this fragment extends.
        FragmentManager fm = activity.getFragmentManager();
        //instantiate the class FromDatePickerFragment
        FromDatePickerFragment date = new FromDatePickerFragment();
        //Show the datepicker
        date.show(fm, "Date Picker");
    }

    //Opens the date picker for the end date; the chosen date is displayed in the to-date field

    public void setToDate()
    {
        // Same as setFromDate, for the end-date picker; both show under the tag "Date Picker".
        FragmentManager fm = activity.getFragmentManager();
        //instantiate the class ToDatePickerFragment
        ToDatePickerFragment date = new ToDatePickerFragment();
        //Show the datepicker
        date.show(fm, "Date Picker");
    }
}
