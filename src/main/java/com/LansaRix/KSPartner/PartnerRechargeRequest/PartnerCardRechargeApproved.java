/*
 * Lists approved recharge requests for the logged-in member in a paged, pull-to-refresh list, and
 * lets partners or agents start a new recharge request. PartnerCardRechargeRequest posts the
 * current filter fields and SkipSize to the server, decrypts the reply and appends rows to the
 * shared data list that ManagePartnerRechargeAdapter renders. Reaching the end of the list,
 * swiping, searching or clearing in PartnerRechargeFilter each reset or advance SkipSize and then
 * call it again. Filter state lives in fragment fields and in static date fields, so the static
 * date-picker fragments can write into the open filter dialog. A separate path fetches the wallet
 * balance through WalletAmountMethod before createPopup collects the amount and payment type for a
 * new request.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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

import com.LansaRix.KSPartner.AgentRechargeRequest.AgentRechargeRequest;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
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
import java.text.DecimalFormat;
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
import retrofit2.Response;

public class PartnerCardRechargeApproved extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    TextView NoCount;
    LinearLayout contentLayout;
    private RecyclerView mRecyclerView;
    private ManagePartnerRechargeAdapter mAdapter;
    ProgressBar mProgressBar;
    LinearLayoutManager mLayoutManager;
    /**
     * Set on every scroll event by the listener and read only there, to decide whether the last
     * row is on screen.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    /**
     * Offset sent with each page request. It starts at 0 and grows by 10 per scroll load, matching
     * the page size of 10 in PartnerCardRechargeRequest. It goes back to 0 on refresh, search and
     * clear.
     */
    int SkipSize;
    FloatingActionButton fab_filter, FabAddRecharge;
    PartnerRechargeFilter fastagRechargeFilter;
    /**
     * Static so the static FromDatePickerFragment and ToDatePickerFragment can write into the
     * filter dialog's fields without a fragment reference. onDestroyView nulls them, and the
     * pickers return early when they are null.
     */
    public static EditText ApprovedFromDate, ApprovedToDate;
    /**
     * Picked dates held in "M d yyyy" order (for example "3 5 " followed by the year) and sent as
     * the request's date range. Null means no bound. The filter dialog converts them back to
     * d/M/yyyy when it reopens.
     */
    public static String ApprovedFromDateText, ApprovedToDateText;
    /**
     * Shared between the two static picker fragments; Clear sets it back to 0.
     */
    public static long startDate;
    /**
     * One dialog, created lazily by whichever of PartnerCardRechargeRequest, WalletAmountMethod or
     * the image download runs first, then reused by all of them.
     */
    ProgressDialog progressDialog;
    Activity activity = null;
    /**
     * The rows on screen. The adapter holds this same list object, so clearing or appending here
     * changes what it renders after notifyDataSetChanged or after a new adapter is set.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Filter values kept across filter-dialog instances. The request id and amount are copied in
     * on Search, paymentTypeId changes as soon as the spinner selection changes, and Clear resets
     * all three.
     */
    String rechargeRequestIdValue = "";
    String rechargeAmount = "";
    int paymentTypeId = 0;
    /**
     * Balance text from the credit call. createPopup parses it as a double, which is why it starts
     * as "0".
     */
    String WalletAmount = "0";
    SwipeRefreshLayout swipeRefreshLayout;
    int previousPosition = 0;
    /**
     * Gate for scroll paging. It is true after a page with rows arrives and set false as soon as a
     * scroll load begins, so one reach of the end triggers a single request.
     */
    boolean loading = false;

    static {
        // Loads a native library named native-lib once, when the class is first initialized.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires the list, paging, filter and add buttons, and fires the first
        // page request with SkipSize 0.
        rootView = inflater.inflate(R.layout.partner_card_recharge_request_approved, container, false);
        activity = this.getActivity();
        // Config.prefManager is a shared static, created here only when no earlier screen has set
        // it. The request methods read the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount = rootView.findViewById(R.id.noCount);
        contentLayout = rootView.findViewById(R.id.and);
        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        mProgressBar = rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs on the UI thread after the layout is attached. It stops the refresh
        // spinner and replaces data with a fresh empty list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data = new ArrayList<LoadClassItem>();
            }
        });
        SkipSize = 0;
        // The first page is requested only when the connectivity check passes. Otherwise a warning
        // that cannot be dismissed by tapping outside offers Retry, which requests again without
        // rechecking.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRechargeRequest();
        } else {
            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                alertDialog.dismissWithAnimation();
                PartnerCardRechargeRequest();
            }).setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Partners first fetch their wallet balance, and its success opens the amount
                // popup. Agents go to a separate request screen under request code 210, whose
                // RESULT_OK refreshes this list. Any other role does nothing.
                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        WalletAmountMethod();
                    } else {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                            alertDialog.dismissWithAnimation();
                            WalletAmountMethod();
                        }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    Intent i_misRecharge = new Intent(getActivity(), AgentRechargeRequest.class);
                    startActivityForResult(i_misRecharge, 210);//Open Activity
                }
            }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new filter dialog is built on each click. Its onCreate reloads the saved
                // filter values, so nothing is lost between instances.
                fastagRechargeFilter = new PartnerRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The window attributes are copied and rewritten after show, so the dialog spans
                // the full screen width while keeping its content height.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        SkipSize = 0;
        // Attached to the RecyclerView when rows arrive in PartnerCardRechargeRequest. The scroll
        // listener uses it for the item count and the first visible position.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // Loads the next page when the last row is on screen. With 10 rows, 6 children and
                // first visible index 4, the test is 10 - 6 = 4 <= 4, so SkipSize moves from 0 to
                // 10 and the next ten rows are requested.
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRechargeRequest();
                        } else {
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                                alertDialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            }).setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        previousPosition = data.size();
                        // Blocks repeat requests from further scroll events until the response
                        // re-arms it.
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Builds the new-request popup from WalletAmount, so it must run after WalletAmountMethod has
     * stored the balance.
     */
    private void createPopup() {
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView availableBalance = dialog.findViewById(R.id.availableBalance);
        // "##.##" keeps at most two decimals and drops trailing zeros: "1234.567" shows as
        // 1234.57, "500.50" as 500.5 and "100" as 100.
        availableBalance.setText("Available Balance \u20B9 " + new DecimalFormat("##.##").format(Double.parseDouble(WalletAmount)));
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        MaterialEditText Remark = dialog.findViewById(R.id.remark);
        MaterialEditText amount = dialog.findViewById(R.id.amount);
        Spinner PaymentType = dialog.findViewById(R.id.paymentType);
        TextView PaymentError = dialog.findViewById(R.id.paymentError);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amount errors are collected in cancle. The payment-type check below runs either
                // way, so both errors can show at once, but navigation needs both checks to pass.
                boolean cancle = false;
                if (TextUtils.isEmpty(amount.getText().toString())) {
                    amount.setError("Please provide recharge amount.");
                    amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancle = true;
                } else {
                    try {
                        // Only whole numbers parse. "150" passes and "99" gets the minimum error.
                        // "150.5" or a value beyond int range throws NumberFormatException and
                        // gets the invalid-amount error.
                        if (Integer.parseInt(amount.getText().toString()) < 100) {
                            amount.setError("Amount should be greater than 100.");
                            amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                            cancle = true;
                        }
                    } catch (NumberFormatException e) {
                        amount.setError("Please provide valid recharge amount.");
                        amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        cancle = true;
                    }
                }
                // Spinner position 0 counts as no choice; any later position hides the error.
                if (PaymentType.getSelectedItemPosition() == 0) {
                    PaymentError.setVisibility(View.VISIBLE);
                    PaymentError.setText("Select payment option.");
                    PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (PaymentType.getSelectedItemPosition() > 0) {
                        PaymentError.setVisibility(View.GONE);
                    }
                    if (!cancle) {
                        // The spinner position itself is passed as PaymentType in both intents.
                        // Position 7 opens a payment screen started without a result, so the list
                        // is not refreshed on return. Other positions go to
                        // AddRechargeRequestByPartner under request code 211.
                        if (PaymentType.getSelectedItemPosition() == 7) {
                            Intent intent = new Intent(getActivity(), RazorpayPaymentActivity.class);
                            intent.putExtra("TotalAmount", amount.getText().toString());
                            intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark", Remark.getText().toString());
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Intent i_misRecharge = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                            i_misRecharge.putExtra("TotalAmount", amount.getText().toString());
                            i_misRecharge.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            i_misRecharge.putExtra("Remark", Remark.getText().toString());
                            startActivityForResult(i_misRecharge, 211);//Open Activity
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        // The popup closes through a successful submit or the back key, not by tapping outside.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static references so the date pickers stop writing into views of a destroyed
        // layout; they check for null before use.
        ApprovedFromDate = null;
        ApprovedToDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 210 and 211 both reload the list on RESULT_OK; any other result leaves it
        // as is.
        if (requestCode == 210) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == 211) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // mAdapter is created only once rows have arrived, so with empty data there is no adapter
        // to notify. Clearing the recycled view pool drops cached holders before the list is
        // rebuilt from SkipSize 0.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(this.activity)) {
            PartnerCardRechargeRequest();
        } else {
            // Stops the spinner started by the swipe, since no request will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                alertDialog.dismissWithAnimation();
                PartnerCardRechargeRequest();
            }).setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Renders each approved request from the list passed in. It keeps that list object itself, so
     * it reflects the fragment's data.
     */
    private class ManagePartnerRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        // Initializes context and the list of items to show
        public ManagePartnerRechargeAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_partner_approved_recharge_request, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Get current position of item in recyclerview to bind data and assign values from list
            MyHolder myHolder = (MyHolder) holder;
            // Text fields count as missing when null, empty or the literal "null", which
            // org.json's getString returns for a JSON null. Ids are left-padded to four digits
            // with zeros and prefixed: "7" becomes "   7", then "0007", shown as KS0007. "12345"
            // is already longer and shows as KS12345.
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RechargeId.setText("Not Available");
            }

            // Both date strings pass through Config.getDateTimeFromDateString for display.
            if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            if (data.get(position).ApprovedDt != null && !data.get(position).ApprovedDt.isEmpty() && !data.get(position).ApprovedDt.equals("null")) {
                myHolder.ApprovedDate.setText(Config.getDateTimeFromDateString(data.get(position).ApprovedDt));
            } else {
                myHolder.ApprovedDate.setText("Not Available");
            }

            if (data.get(position).RechargeAmt != null && !data.get(position).RechargeAmt.isEmpty() && !data.get(position).RechargeAmt.equals("null")) {
                myHolder.RechargeAmount.setText(data.get(position).RechargeAmt);
            } else {
                myHolder.RechargeAmount.setText("Not Available");
            }

            // These two come straight from getString, which never yields null, so only an empty or
            // "null" value after trimming is tested.
            if (!data.get(position).ApprovedByName.trim().isEmpty() && !data.get(position).ApprovedByName.trim().equals("null")) {
                myHolder.ApprovedByName.setText(data.get(position).ApprovedByName);
            } else {
                myHolder.ApprovedByName.setText("Not Available");
            }
            if (!data.get(position).Remark.trim().isEmpty() && !data.get(position).Remark.trim().equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }

            // Payment type codes 0 to 6 map to fixed labels, with 0 meaning none; any other code
            // shows Not Available.
            if (data.get(position).PaymentType == 0) {
                myHolder.PaymentType.setText("NA");
            } else if (data.get(position).PaymentType == 1) {
                myHolder.PaymentType.setText("Paytm");
            } else if (data.get(position).PaymentType == 2) {
                myHolder.PaymentType.setText("NEFT");
            } else if (data.get(position).PaymentType == 3) {
                myHolder.PaymentType.setText("Cash");
            } else if (data.get(position).PaymentType == 4) {
                myHolder.PaymentType.setText("Cheque");
            } else if (data.get(position).PaymentType == 5) {
                myHolder.PaymentType.setText("RTGS");
            } else if (data.get(position).PaymentType == 6) {
                myHolder.PaymentType.setText("IMPS");
            } else {
                myHolder.PaymentType.setText("Not Available");
            }

            // Each bind sets a fresh listener that captures this position. The dialog it opens can
            // be closed only by its close icon.
            myHolder.BtnViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_payment_proof);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ZoomableImageView img = dialog.findViewById(R.id.img);

                    // The stored path is cut after the last "~" plus one more character.
                    // "~/proof/a.jpg" has "~" at 0, so the cut starts at 2 and yields
                    // "proof/a.jpg". Without a "~" the start is -1 + 2 = 1, dropping only the
                    // first character. Math.min keeps the start within the string, so "x~" gives
                    // an empty suffix.
                    String imageUrl = ConfigForAPIURL.serverPath + data.get(position).PaymentProofPath.substring(Math.min(data.get(position).PaymentProofPath.lastIndexOf("~") + 2, data.get(position).PaymentProofPath.length()));
                    new ImageLoadTask(imageUrl, img).execute();

                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Downloads and decodes the proof image off the UI thread, showing the fragment's
                // shared progress dialog meanwhile.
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
                        // Reuses the fragment's progress dialog with a new title, and shows it
                        // only while the host activity is not finishing.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Downloading Image");
                        progressDialog.setMessage(getString(R.string.please_wait_colon));
                        if (!requireActivity().isFinishing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        HttpURLConnection connection = null;
                        try {
                            URL url = new URL(this.url);
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            try (InputStream input = connection.getInputStream()) {
                                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                                return myBitmap;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        // Uses the same dismissal test as the network callbacks: no owner activity
                        // and currently showing.
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A null result from a failed download is passed on unchanged.
                        imageView.setImageBitmap(result);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        // View lookup cache
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RechargeId, RechargeAmount, PaymentType, Remark, ApprovedByName, ApprovedDate, AddedDt;
            Button BtnViewImage;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);
                RechargeId = itemView.findViewById(R.id.rechargeId);
                RechargeAmount = itemView.findViewById(R.id.recharge_amount);
                PaymentType = itemView.findViewById(R.id.payment_type);
                Remark = itemView.findViewById(R.id.remark);
                ApprovedByName = itemView.findViewById(R.id.approved_by);
                ApprovedDate = itemView.findViewById(R.id.approved_date);
                AddedDt = itemView.findViewById(R.id.addedDt);
                BtnViewImage = itemView.findViewById(R.id.btnViewImage);
                Card = itemView.findViewById(R.id.card);
            }

        }
    }


    /**
     * Filter dialog bound to the fragment's filter fields. It reads them on create, writes them
     * back on Search or Clear, and then triggers a fresh first-page load.
     */
    private class PartnerRechargeFilter extends Dialog {
        Context mainContext;
        MaterialEditText RechargeRequestId, RechargeAmount;
        Spinner PaymentType;
        Button Search, Clear;

        public PartnerRechargeFilter(Context mainContext) {
            super(mainContext);
            this.mainContext = mainContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.approved_recharge_request_filter);
            PaymentType = findViewById(R.id.paymentType);
            // Restores the last chosen payment type. The listener writes each new selection
            // straight into paymentTypeId, so a change applies to the next request even if the
            // dialog is dismissed without Search.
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
            // Puts the cursor after the restored text.
            RechargeRequestId.setSelection(RechargeRequestId.getText().length());
            RechargeAmount = findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(RechargeAmount.getText().length());
            ApprovedFromDate = findViewById(R.id.fromDate);
            ApprovedToDate = findViewById(R.id.toDate);
            // The stored "M d yyyy" text is reparsed with "MM dd yyyy" and shown as d/M/yyyy,
            // matching what the picker displays. A parse failure is printed and leaves the field
            // empty.
            if (ApprovedFromDateText != null) {
                SimpleDateFormat dfDate_day = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = dfDate_day.parse(ApprovedFromDateText);
                    String dates = new SimpleDateFormat("d/M/yyyy").format(date);
                    ApprovedFromDate.setText(dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ApprovedToDateText != null) {
                SimpleDateFormat dfDate_day = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = dfDate_day.parse(ApprovedToDateText);
                    String dates = new SimpleDateFormat("d/M/yyyy").format(date);
                    ApprovedToDate.setText(dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the text filters are copied in here; dates and payment type are already
                    // stored as they change.
                    rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                    rechargeAmount = RechargeAmount.getText().toString().trim();
                    // Same reset as onRefresh, so the search starts again from SkipSize 0 with an
                    // empty list.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // The connectivity check uses the outer fragment's activity. The dialog
                    // dismisses itself after starting the load or showing the warning.
                    if (Config.checkInternetConnectionAndInternetAccess(PartnerCardRechargeApproved.this.activity)) {
                        PartnerCardRechargeRequest();
                    } else {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                            alertDialog.dismissWithAnimation();
                            PartnerCardRechargeRequest();
                        }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    dismiss();
                }
            });

            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every filter value, including startDate, so the to-date picker loses
                    // its lower bound, then reloads from the first page.
                    paymentTypeId = 0;
                    PaymentType.setSelection(0);
                    rechargeRequestIdValue = "";
                    rechargeAmount = "";
                    RechargeRequestId.setText("");
                    RechargeAmount.setText("");
                    ApprovedFromDate.setText("");
                    ApprovedFromDateText = null;
                    startDate = 0;
                    ApprovedToDate.setText("");
                    ApprovedToDateText = null;
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(PartnerCardRechargeApproved.this.activity)) {
                        PartnerCardRechargeRequest();
                    } else {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                            alertDialog.dismissWithAnimation();
                            PartnerCardRechargeRequest();
                        }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    dismiss();
                }
            });
            // The picker opens on finger-up. Returning false leaves the touch to the EditText's
            // own handling.
            ApprovedFromDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }
                    return false;
                }
            });
            ApprovedToDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sends one page request for up to 10 rows from offset SkipSize with the current filters, and
     * appends the decoded rows to data on success.
     */
    private void PartnerCardRechargeRequest() {
        // Shows both the swipe spinner and a blocking progress dialog; both callbacks hide them
        // again.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        // The same stored login id fills two parameters of the request builder, along with the
        // last login time. The filter fields and the paging values go in their fixed positions.
        String LoginId = Config.prefManager.getLoginId();
        String _LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        JsonObject jsonObject = new RequestResponseDataUtil().allQRRechargeRequest(LoginId, rechargeRequestIdValue, null, paymentTypeId, null, null,
                1, null, rechargeAmount, null, null, ApprovedFromDateText, ApprovedToDateText,
                null, null, _LoginId, LastLoginTime, SkipSize, 10);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRechargeRequest, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A detached fragment has no activity, so the callback returns before touching any
                // view.
                if (getActivity() == null) return;
                // hide the progress swipeRefreshLayout
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();
                // Only HTTP 200 is decoded. Any other code shows an error titled with the status
                // message and code, where Retry repeats the request and Close finishes the
                // activity.
                if (response.code() == 200) {
                    try {
                        // The reply is decrypted first. IsValid false shows the server message,
                        // and IsAuthorisedUser false logs the member out, shows the message and
                        // closes the whole task stack.
                        JSONObject jObject = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jObject.getBoolean("IsValid") == true) {
                            if (jObject.getBoolean("IsAuthorisedUser") == true) {
                                // RechargeRequest arrives as a string holding a JSON array, so it
                                // is read with getString and parsed again.
                                JSONArray array = new JSONArray(jObject.getString("RechargeRequest"));
                                // TotalCount chooses between the list and the empty-state view. A
                                // page with no rows but a non-zero TotalCount still shows the
                                // list.
                                if (jObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jobject = array.getJSONObject(i);
                                        LoadClassItem menuclass = new LoadClassItem();
                                        menuclass.Id = jobject.getString("Id");
                                        // PaymentType is kept as an int for the label mapping in
                                        // the adapter. ApprovedRemark lands in the Remark field.
                                        menuclass.PaymentType = jobject.getInt("PaymentType");
                                        menuclass.ApprovedByName = jobject.getString("ApprovedByName");
                                        menuclass.Remark = jobject.getString("ApprovedRemark");
                                        menuclass.RechargeAmt = jobject.getString("RechargeAmount");
                                        menuclass.ApprovedDt = jobject.getString("ApprovedDt");
                                        menuclass.AddedDt = jobject.getString("AddedDt");
                                        menuclass.PaymentProofPath = jobject.getString("PaymentProofPath");
                                        data.add(menuclass);
                                        // After each row is added, a new adapter over the same
                                        // data list is attached along with the layout manager, so
                                        // the list shows every row appended so far.
                                        mAdapter = new ManagePartnerRechargeAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Paging is re-armed only after a page that carries rows
                                    // arrives; an empty page, an empty result or an error leaves
                                    // further scroll loads off until a refresh, search or clear.
                                    loading = array.length() > 0;
                                    // Keeps the user near the rows seen before this page. After
                                    // the second page SkipSize is 10, so the list scrolls to
                                    // position 9, the last row of the previous page.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed; the spinner and dialog were already
                        // hidden above.
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        activity.finish();
                    }).setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        PartnerCardRechargeRequest();
                    }).setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures get the same Retry or Close choice as a bad
                // status code, after the same detached check.
                if (getActivity() == null) return;
                // hide the progress swipeRefreshLayout
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    activity.finish();
                }).setConfirmClickListener(sweetAlertDialog -> {
                    alertDialog.dismissWithAnimation();
                    PartnerCardRechargeRequest();
                }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    @SuppressLint("ValidFragment")
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this,
                    year, month, day);
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date date = c.getTime();
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);

            if (ApprovedFromDate == null) {
                return;
            }
            // The "MM dd yyyy" text is kept for requests; the field shows d/M/yyyy
            ApprovedFromDate.setText((month + 1) + " " + day + " " + year);
            ApprovedFromDateText = (ApprovedFromDate).getText().toString();
            ApprovedFromDate.setText(day + "/" + (month + 1) + "/" + year);
            String text = ApprovedFromDateText;
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
            try {
                // startDate becomes the picked day's local midnight in milliseconds and serves as
                // the minimum date of ToDatePickerFragment.
                startDate = sdf.parse(text).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ValidFragment")
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this,
                    year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // The minimum comes from the last picked from-date, or 0 when none was picked or Clear
            // reset it. The maximum is today.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date date = c.getTime();
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);

            // Returns without storing anything once the fragment's view is gone.
            if (ApprovedToDate == null) {
                return;
            }
            // Stored the same way as the from-date: "M d yyyy" text for requests, d/M/yyyy on
            // screen.
            ApprovedToDate.setText((month + 1) + " " + day + " " + year);
            ApprovedToDateText = (ApprovedToDate).getText().toString();
            ApprovedToDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Shows the picker through the activity's framework fragment manager, since these pickers
     * extend the framework DialogFragment rather than the androidx one.
     */
    public void setFromDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Fetches the member's total credit. On success it stores the amount in WalletAmount and only
     * then opens createPopup, which parses it.
     */
    private void WalletAmountMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = responseDataUtil.partnerTotalCreditByLoginId(LoginId, LastLoginTime);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.PartnerTotalCreditByLoginId, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                // Same decoding and error handling as PartnerCardRechargeRequest, except that
                // Retry here repeats the balance request.
                if (response.code() == 200) {
                    try {
                        JSONObject jObject = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jObject.getBoolean("IsValid") == true) {
                            if (jObject.getBoolean("IsAuthorisedUser") == true) {
                                WalletAmount = jObject.getString("TotalAmount");
                                createPopup();
                            } else {
                                // An unauthorised reply logs out and finishes the task stack
                                // before showing the server message.
                                Config.logout(activity);
                                activity.finishAffinity();
                                Toast.makeText(activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        activity.finish();
                    }).setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        WalletAmountMethod();
                    }).setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    activity.finish();
                }).setConfirmClickListener(sweetAlertDialog -> {
                    alertDialog.dismissWithAnimation();
                    WalletAmountMethod();
                }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }

        });
    }

}
