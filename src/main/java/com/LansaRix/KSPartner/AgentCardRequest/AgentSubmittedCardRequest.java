/*
 * Shows a paged list of submitted card requests fetched from a JSON API ten rows at a time, with
 * pull-to-refresh, a filter dialog, and a button that opens a screen for adding a new request.
 * onCreateView wires the views and calls allQRRequest with SkipSize 0. Each response appends rows
 * to the shared data list and rebuilds ManageTruckAdapter over it. The scroll listener raises
 * SkipSize by 10 and fetches again while loading is set, and refresh, Search and Clear empty the
 * list and reset SkipSize before fetching. The date picker fragments write into static fields,
 * which the filter dialog reads back and allQRRequest sends as the date range.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentSubmittedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private RecyclerView mRecyclerView;
	private ManageTruckAdapter mAdapter;
	SwipeRefreshLayout swipeRefreshLayout;
	Activity activity = null;
	/**
	 * Backing list for the RecyclerView; every ManageTruckAdapter is built over this same list
	 * object, so rows appended here appear once notifyDataSetChanged or a new adapter runs.
	 */
	List<LoadClassItem> data = new ArrayList<>();
	View rootView;
	Button AddRequest;
	FloatingActionButton fab_filter, FabAddRecharge;
	FastagRechargeFilter fastagRechargeFilter;
	ProgressBar mProgressBar;
	LinearLayoutManager mLayoutManager;
	/**
	 * Filled on every scroll event and read only within that same event to decide whether the end
	 * of the list has been reached.
	 */
	int firstVisibleItemIndex;
	int totalItemCount;
	int visibleItemCount;
	int previousPosition = 0;
	/**
	 * Paging gate: set true by allQRRequest after a page that brought rows, set false as soon as
	 * the scroll listener asks for the next page, so one scroll-to-end triggers one request.
	 */
	boolean loading = false;
	/**
	 * Row offset sent as skipSize; goes up by 10 per page, the same as takeSize, and returns to 0
	 * whenever the list is emptied for a new query.
	 */
	int SkipSize = 0;
	String channalPartnerId = "0";
	/**
	 * Request id filter; null means no filter, and Search sets it to the trimmed field text, which
	 * can be an empty string.
	 */
	String requestId = null;
	TextView NoCount;
	LinearLayout an;
	ProgressDialog progressDialog;
	/**
	 * Static so the static date picker fragments can reach them; assigned when the filter dialog
	 * is created and set back to null in onDestroyView.
	 */
	public static EditText FromAddedDate, ToAddedDate;
	/**
	 * Picked dates in "M d yyyy" form (month and day without padding); kept static, so they
	 * outlive the dialog and are sent as the date range by allQRRequest.
	 */
	public static String FromAddedDateText, ToAddedDateText;
	/**
	 * Epoch millis of the chosen From date, used as the lower bound of the To picker; it stays 0
	 * (the epoch) until a From date is picked, and Clear does not reset it.
	 */
	public static long startDate;

	/**
	 * Uses the framework FragmentManager because the picker fragments extend
	 * android.app.DialogFragment, not the androidx one.
	 */
	public void setFromDate() {
		DialogFragment newfragment = new FromDatePickerFragment();
		newfragment.show(activity.getFragmentManager(), "Date Picker");
	}

	public void setToDate() {
		DialogFragment newfragment = new ToDatePickerFragment();
		newfragment.show(activity.getFragmentManager(), "Date Picker");
	}

	/**
	 * Date picker for the start of the range; today is both the initial selection and the latest
	 * date allowed.
	 */
	public static class FromDatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
			DatePicker datePicker = datePickerDialog.getDatePicker();
			// Caps the picker at the current moment, so dates in the future cannot be chosen.
			datePicker.setMaxDate(calendar.getTimeInMillis());
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int monthIndex, int dd) {
			// The EditText is nulled in onDestroyView, so a date picked after the fragment view is
			// gone is ignored.
			if (FromAddedDate == null) return;
			// DatePicker months run from 0, so this gives the calendar month number, e.g. index 2
			// becomes 3.
			int mm = monthIndex + 1;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(0);
			cal.set(yy, mm, dd, 0, 0, 0);
			Date chosenDate = cal.getTime();
			DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
			// The field is first set to space-separated text so FromAddedDateText captures it,
			// then rewritten for display; for month index 2, day 5, year Y the stored text is "3 5
			// Y" and the field shows "5/3/Y".
			FromAddedDate.setText(mm + " " + dd + " " + yy);
			FromAddedDateText = FromAddedDate.getText().toString();
			FromAddedDate.setText(dd + "/" + mm + "/" + yy);
			// Parses the stored "3 5 Y" style text back into a Date at midnight local time; its
			// millis become startDate, the lower bound of the To picker.
			SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
			String getTimeFromDate = null;
			try {
				getTimeFromDate = FromAddedDateText;
				Date d = sdf.parse(getTimeFromDate);
				startDate = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Date picker for the end of the range; unlike the From picker it does not update startDate.
	 */
	public static class ToDatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
			DatePicker datePicker = datePickerDialog.getDatePicker();
			// Stops the To date from falling before the chosen From date; with no From date picked
			// this bound is the epoch.
			datePicker.setMinDate(startDate);
			datePicker.setMaxDate(calendar.getTimeInMillis());
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int monthIndex, int dd) {
			// Same null guard as the From picker, covering a callback after the view is destroyed.
			if (ToAddedDate == null) return;
			int mm = monthIndex + 1;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(0);
			cal.set(yy, mm, dd, 0, 0, 0);
			Date chosenDate = cal.getTime();
			DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
			// Same two-step text handling as the From picker: ToAddedDateText keeps "M d yyyy" and
			// the field shows "d/M/yyyy".
			ToAddedDate.setText(mm + " " + dd + " " + yy);
			ToAddedDateText = ToAddedDate.getText().toString();
			ToAddedDate.setText(dd + "/" + mm + "/" + yy);
		}
	}

	static {
		// Runs once when the class is initialized; if the native library cannot be found, class
		// loading fails with UnsatisfiedLinkError.
		System.loadLibrary("native-lib");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
		activity = getActivity();
		// The shared PrefManager is created lazily here because allQRRequest reads the login id
		// and last login time from it.
		if(Config.prefManager == null){
			Config.prefManager = new PrefManager(activity);
		}
		NoCount = rootView.findViewById(R.id.noCount);
		an = rootView.findViewById(R.id.and);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
		mProgressBar = rootView.findViewById(R.id.progress_bar);

		swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Posted so it runs after the layout is attached; it stops the spinner and swaps in a new
		// empty list, which later adapters pick up.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
				data = new ArrayList<>();
			}
		});

		FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
		FabAddRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), AgentNewCardsRequest.class);
				// Request code 2001 is matched in onActivityResult, which reloads the list when
				// the new-request screen returns a result.
				startActivityForResult(i, 2001);
			}
		});

		fab_filter = rootView.findViewById(R.id.fab_filter);
		fab_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new filter dialog is built on every tap; its onCreate copies the current
				// requestId and date texts back into its fields.
				fastagRechargeFilter = new FastagRechargeFilter(getContext());
				fastagRechargeFilter.setTitle("Forgot Password");
				fastagRechargeFilter.show();
				// After show, the dialog window is widened to the full screen width while its
				// height follows its content.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				Window window = fastagRechargeFilter.getWindow();
				lp.copyFrom(window.getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
			}
		});

		// Starts from the first page whenever the view is created.
		SkipSize = 0;
		// With no connection the list stays empty and a dialog offers Retry, which calls
		// allQRRequest without checking the connection again.
		if (Config.checkInternetConnectionAndInternetAccess(activity)) {
			allQRRequest();
		} else {
			final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
			dialog.setTitleText(getString(R.string.internet_error))
					.setContentText(getString(R.string.internet_error_msg))
					.setConfirmText("Retry")
					.setConfirmClickListener(sweetAlertDialog -> {
						dialog.dismissWithAnimation();
						allQRRequest();
					})
					.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		// Created here but only attached to the RecyclerView in onResponse, once the first rows
		// arrive.
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				visibleItemCount = mRecyclerView.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
				// Load the next page once the end of the list is reached
				if (loading) {
					// Fires when the last item is on screen: with 10 rows, 5 of them visible and
					// the first visible at index 5, 10 - 5 = 5 <= 5, so the page at SkipSize 10 is
					// requested.
					if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
						SkipSize = SkipSize + 10;
						if (Config.checkInternetConnectionAndInternetAccess(activity)) {
							allQRRequest();
						} else {
							final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
							dialog.setTitleText(getString(R.string.internet_error))
									.setContentText(getString(R.string.internet_error_msg))
									.setConfirmText("Retry")
									.setConfirmClickListener(sweetAlertDialog -> {
										dialog.dismissWithAnimation();
										allQRRequest();
									})
									.setCanceledOnTouchOutside(false);
							dialog.show();
						}
						previousPosition = data.size();
						// Cleared right after the request is sent so further scroll events do not
						// send it again; the response sets it back to true if rows came.
						loading = false;
					}
				}
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the static references so picker callbacks do not write into views from a destroyed
		// layout.
		FromAddedDate = null;
		ToAddedDate = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only for request 2001 when the result is -1 (Activity.RESULT_OK) and an Intent
		// came back.
		if (requestCode == 2001) {
			if (data != null) {
				if (resultCode == -1) {
					onRefresh();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// mAdapter exists whenever data holds rows, since onResponse creates it for every row
		// added; the pool is cleared so no old row views are reused.
		if (data.size() != 0) {
			data.clear();
			SkipSize = 0;
			mRecyclerView.getRecycledViewPool().clear();
			mAdapter.notifyDataSetChanged();
		}
		if(Config.checkInternetConnectionAndInternetAccess(activity)){
			allQRRequest();
		}
		else{
			// Stops the pull-to-refresh spinner here because no request is made that would stop
			// it.
			swipeRefreshLayout.setRefreshing(false);
			final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
			dialog.setTitleText(getString(R.string.internet_error))
					.setContentText(getString(R.string.internet_error_msg))
					.setConfirmText("Retry")
					.setConfirmClickListener(sweetAlertDialog -> {
						dialog.dismissWithAnimation();
						allQRRequest();
					})
					.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Filter dialog for request id and From/To dates; Search applies the values and Clear removes
	 * them, and each one empties the list, fetches page one and closes the dialog.
	 */
	private class FastagRechargeFilter extends Dialog {
		Button Search, Clear;
		MaterialEditText RequestId;
		Context mainContext;
		public FastagRechargeFilter(Context context) {
			super(context);
			mainContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(1);
			this.setContentView(R.layout.fastag_submit_request_filter);
			RequestId =  findViewById(R.id.request_id);
			// Shows the filter already in use; a null requestId leaves the field empty.
			RequestId.setText(requestId);
			// Publishes these fields to the static date pickers, which write the chosen dates into
			// them.
			FromAddedDate = (EditText) findViewById(R.id.fromDate);
			ToAddedDate = (EditText) findViewById(R.id.toDate);
			// Reformats the stored text for display, e.g. "3 5 Y" parses as March 5 and shows as
			// "5/3/Y", the same as onDateSet shows it.
			if (FromAddedDateText != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
				try {
					Date d = sdf.parse(FromAddedDateText);
					String formattedTime = new SimpleDateFormat("d/M/yyyy").format(d);
					FromAddedDate.setText(formattedTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (ToAddedDateText != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
				try {
					Date d = sdf.parse(ToAddedDateText);
					String formattedTime = new SimpleDateFormat("d/M/yyyy").format(d);
					ToAddedDate.setText(formattedTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			Search =  findViewById(R.id.btnSearch);
			Search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only requestId is read from the dialog; the dates are already stored in the
					// static texts by the pickers.
					requestId = RequestId.getText().toString().trim();
					if (data.size() != 0) {
						data.clear();
						SkipSize = 0;
						mRecyclerView.getRecycledViewPool().clear();
						mAdapter.notifyDataSetChanged();
					}
					if (Config.checkInternetConnectionAndInternetAccess(activity)) {
						allQRRequest();
					} else {
						final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
						dialog.setTitleText(getString(R.string.internet_error))
								.setContentText(getString(R.string.internet_error_msg))
								.setConfirmText("Retry")
								.setConfirmClickListener(sweetAlertDialog -> {
									dialog.dismissWithAnimation();
									allQRRequest();
								})
								.setCanceledOnTouchOutside(false);
						dialog.show();
					}
					// The request runs on its own, so the dialog closes without waiting for the
					// response.
					dismiss();
				}
			});
			Clear =  findViewById(R.id.btnClear);
			Clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Resets every filter value to null so the next request is sent with no
					// filters.
					FromAddedDate.setText("");
					FromAddedDateText = null;
					ToAddedDate.setText("");
					ToAddedDateText = null;
					requestId = null;
					RequestId.setText("");
					if (data.size() != 0) {
						data.clear();
						SkipSize = 0;
						mRecyclerView.getRecycledViewPool().clear();
						mAdapter.notifyDataSetChanged();
					}
					if (Config.checkInternetConnectionAndInternetAccess(activity)) {
						allQRRequest();
					} else {
						final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
						dialog.setTitleText(getString(R.string.internet_error))
								.setContentText(getString(R.string.internet_error_msg))
								.setConfirmText("Retry")
								.setConfirmClickListener(sweetAlertDialog -> {
									dialog.dismissWithAnimation();
									allQRRequest();
								})
								.setCanceledOnTouchOutside(false);
						dialog.show();
					}
					dismiss();
				}
			});
			FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Opens the picker on finger-up, then returns false so the EditText still
					// handles the touch itself.
					if (event.getAction() == MotionEvent.ACTION_UP){
						setFromDate();
					}
					return false;
				}
			});
			ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP){
						setToDate();
					}
					return false;
				}
			});
		}
	}

	/**
	 * Sends one page request with the current filters and offset, then on success appends the
	 * returned rows to data, or shows an error dialog whose Retry calls this method again.
	 */
	private void allQRRequest() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait");
		// requireActivity throws if the fragment is detached; the dialog is shown only while the
		// activity is not finishing.
		if (!requireActivity().isFinishing()) {
			progressDialog.show();
		}
		String lastLoginTime = Config.prefManager.getLastLoginTime();
		String loginId = Config.prefManager.getLoginId();
		String channelPartenerId = channalPartnerId;
		// These filters are sent as fixed values; only requestId, the date texts, channalPartnerId
		// and SkipSize change between calls.
		int status = 0;
		String vendorId = null;
		String vehicleTypeId = null;
		String cityId = null;
		String requirementStartTime = null;
		String requirementEndTime = null;
		String fromStateId = null;
		String tostateId = null;
		String fromAgentId = "";
		String toAgentId = "";
		int skipSize = SkipSize;
		// Page size 10 matches the step the scroll listener adds to SkipSize.
		int takeSize = 10;

		JsonObject requestBody = new RequestResponseDataUtil().allQRRequests(lastLoginTime, loginId, requestId, vendorId,
				channelPartenerId, status, vehicleTypeId, cityId, FromAddedDateText, ToAddedDateText, requirementStartTime,
				requirementEndTime, fromStateId, tostateId,
				fromAgentId, toAgentId, skipSize, takeSize);
		ApiInterface apiService =
				ApiClient.getApiClient().create(ApiInterface.class);
		Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRequests, requestBody);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
				// The callback can arrive after the fragment is detached; it then returns before
				// touching any view.
				if (getActivity() == null) return;
				swipeRefreshLayout.setRefreshing(false);
				if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				JsonObject jsonObjectResponce = response.body();
				// Any status other than 200 goes to the error dialog below; a 200 body is turned
				// into a JSONObject by RequestResponseDataUtil.decryptResponse.
				if (response.code() == 200) {
					try {
						JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonObjectResponce);
						// IsValid false means the server rejected the request; only its message is
						// shown and the list is left unchanged.
						if (!jsonObject.getBoolean("IsValid")) {
							Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						} else {
							// A user the server no longer authorises is logged out, and every
							// activity in the task is closed.
							if (!jsonObject.getBoolean("IsAuthorisedUser")) {
								Config.logout(activity);
								Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
								activity.finishAffinity();
							} else {
								// AllRequest comes back as a string holding a JSON array, so it is
								// parsed a second time.
								JSONArray requestArray = new JSONArray(jsonObject.getString("AllRequest"));
								int totalCount = jsonObject.getInt("TotalCount");
								// TotalCount 0 shows the empty-state text; loading is not set
								// here, so paging stays stopped.
								if (totalCount != 0) {
									NoCount.setVisibility(View.GONE);
									an.setVisibility(View.VISIBLE);
									for (int i = 0; i < requestArray.length(); i++) {
										JSONObject obj = requestArray.getJSONObject(i);

										LoadClassItem newsItem = new LoadClassItem();
										newsItem.Id = obj.getString("Id");
										newsItem.RequestQuantity = obj.getString("RequestQuantity");
										newsItem.AddedDt = obj.getString("AddedDt");
										newsItem.Remark = obj.getString("Remark");
										newsItem.MobileNo = obj.getString("VendorMobileNo");
										newsItem.Name = obj.getString("VendorName");
										data.add(newsItem);
										// The adapter is rebuilt over the same data list after
										// each added row, and the layout manager is attached with
										// it.
										mAdapter = new ManageTruckAdapter(getActivity(), data);
										mRecyclerView.setAdapter(mAdapter);
										mRecyclerView.setLayoutManager(mLayoutManager);
									}
									// loading is set again after every page that brought rows,
									// even one holding fewer than 10 items, so reaching the end
									// again asks for the next page. An empty page stops paging.
									loading = requestArray.length() > 0;
									// Keeps the view near where the earlier rows ended, e.g. after
									// the second page SkipSize is 10, so position 9, the last row
									// of page one.
									mRecyclerView.scrollToPosition(SkipSize - 1);
								} else {
									NoCount.setVisibility(View.VISIBLE);
									an.setVisibility(View.GONE);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
					}
				} else {
					// Retry sends the same page again, and Close finishes the host activity.
					final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					dialog.setTitleText(response.message() + " - " + response.code())
							.setContentText(getString(R.string.error_msg))
							.setConfirmText("Retry")
							.setCancelText("Close")
							.showCancelButton(true)
							.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
							.setConfirmClickListener(sweetAlertDialog -> {
								dialog.dismissWithAnimation();
								allQRRequest();
							})
							.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				if (getActivity() == null) return;
				swipeRefreshLayout.setRefreshing(false);
				if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
				dialog.setTitleText(getString(R.string.error))
						.setContentText(getString(R.string.error_msg))
						.setConfirmText("Retry")
						.setCancelText("Close")
						.showCancelButton(true)
						.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
						.setConfirmClickListener(sweetAlertDialog -> {
							dialog.dismissWithAnimation();
							allQRRequest();
						})
						.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}

	/**
	 * Binds each LoadClassItem to a card row and opens the detail screen for that request when the
	 * card is tapped.
	 */
	private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final LayoutInflater inflater;
		private final Context context;
		/**
		 * Shadows the fragment's data field; the constructor replaces it with the fragment's list.
		 */
		List<LoadClassItem> data = Collections.emptyList();
		int currentPos = 0;

		// Keeps the context and the items to show
		public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		// Inflate the layout when viewholder created
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.expandable_submitted_card_request, parent, false);
			MyHolder holder = new MyHolder(view);
			return holder;
		}

		// Bind data
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// Get current position of item in recyclerview to bind data and assign values from list
			MyHolder myHolder = (MyHolder) holder;
			// A text field is shown only when it is non-null, non-empty and not the literal
			// "null", else "Not Available". The id is left-padded to four characters with zeros,
			// so "7" gives "KS0007" and "12345" gives "KS12345".
			if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
				myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
			} else {
				myHolder.RequestId.setText("Not Available");
			}
			if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
				// The raw AddedDt string is turned into display text by
				// Config.getDateTimeFromDateString.
				myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
			} else {
				myHolder.AddedDt.setText("Not Available");
			}
			if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
				myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
			} else {
				myHolder.TotalQuantity.setText("Not Available");
			}
			if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
				myHolder.Name.setText(data.get(position).Name);
			} else {
				myHolder.Name.setText("Not Available");
			}
			if (data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
				myHolder.Remark.setText(data.get(position).Remark);
			} else {
				myHolder.Remark.setText("Not Available");
			}

			// position is captured when the row is bound, so the tap passes the Id of the row at
			// that position.
			myHolder.card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(context, AgentSubmittedCardsDetail.class);
					i.putExtra("Id", data.get(position).Id);
					startActivity(i);
				}
			});
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		/**
		 * Holds the five text views and the clickable card of one row, found once when the view
		 * holder is created.
		 */
		class MyHolder extends RecyclerView.ViewHolder {
			TextView RequestId, AddedDt, Name, TotalQuantity, Remark;
			CardView card;
			// create constructor to get widget reference
			public MyHolder(View itemView) {
				super(itemView);
				RequestId = (TextView) itemView.findViewById(R.id.requestId);
				AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
				Name = (TextView) itemView.findViewById(R.id.name);
				TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
				Remark = (TextView) itemView.findViewById(R.id.remark);
				card = itemView.findViewById(R.id.card);
			}
		}
	}
}
