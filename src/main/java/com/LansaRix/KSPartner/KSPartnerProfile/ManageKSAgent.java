/*
 * Shows the agents linked to a partner account as a paged list with pull-to-refresh, and lets the
 * user narrow it by name, mobile number, email and a state, district and city chain. The activity
 * holds the filter values, the skip offset and the row list in fields. Refresh, search, clear,
 * scroll paging and the return from registration each reset or advance those fields, then call
 * ManageKSAgentData, which posts them to the server and appends the parsed rows. The adapter
 * shares that same list. The filter dialog fills its spinners through chained lookups and writes
 * the chosen ids back into the activity's fields.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.AgentDashboard.ManageAPStockDetails;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnRefreshListener lets the swipe layout call onRefresh directly when the user pulls
 * down.
 */
public class ManageKSAgent extends Activity implements SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout swipeRefreshLayout;
	ProgressDialog progressDialog;

	ImageButton btnImage;

	private RecyclerView mRecyclerView;
	/**
	 * Stays null until the first row of a response is parsed, because it is only created inside
	 * the parse loop. So it is non-null whenever data holds at least one row.
	 */
	private ManageContactPersonAdapter mAdapter;

	/**
	 * Passed by reference to every adapter built below, so clearing or appending here changes what
	 * the adapter shows once it is notified or re-set.
	 */
	List<LoadClassItem> data = new ArrayList<>();
	FloatingActionButton FabAdd, FabFilter;

	ManageKSAgentFilter manageKSAgentFilter;
	TextView NoCount;

	LinearLayoutManager mLayoutManager;

	int visibleItemCount; //The number of visible rows
	int totalItemCount; //The number of items in the list adapter
	int firstVisibleItemIndex; //The index of the first visible row


	//-------------------------------------------------------------------------------------

	Button BtnSearch, BtnClear;
	/**
	 * Free-text filters sent with every list request; an empty string sends no narrowing value.
	 * Search copies them from the dialog, Clear empties them, and the dialog reads them back to
	 * prefill its fields.
	 */
	String name = "", mobileNo = "", emailId = "";


	//--------------------------------------------------------------------------------------
	Spinner stateSpinner, districtSpinner, citySpinner;
	Activity activity = null;
	/**
	 * Each name list runs in parallel with its id list: position i in a spinner maps to the id at
	 * index i. Index 0 is always a placeholder with id "0".
	 */
	ArrayList<String> stateName = new ArrayList<>();
	ArrayList<String> stateId = new ArrayList<>();
	ArrayList<String> districtName = new ArrayList<>();
	ArrayList<String> districtId = new ArrayList<>();
	ArrayList<String> cityName = new ArrayList<>();
	ArrayList<String> cityId = new ArrayList<>();

	/**
	 * "0" means no location filter. These are strings, but the district and city lookups parse
	 * them with Integer.parseInt, so they must hold numeric text.
	 */
	String StateId="0", DistrictId="0", CityId="0";
	/**
	 * SkipSize is the row offset of the next page and PageSize its length. After two scroll loads
	 * SkipSize is 20, so the server is asked for rows 21 to 30.
	 */
	int SkipSize=0, PageSize=10;
	int previousPosition=0;
	/**
	 * Gates scroll paging. It is set true only after a full page arrives and set false as soon as
	 * a next page is requested, so one scroll gesture cannot fire several loads for the same
	 * offset.
	 */
	boolean loading = false;

	// Used to load the 'native-lib' library on application startup.
	static {
		// If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and this
		// class fails to initialise before any screen code runs.
		System.loadLibrary("native-lib");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_ks_agent);
		activity = this;
		// The preference manager is a shared global, created here only if no earlier screen set
		// it. The login checks below read it.
		if (Config.prefManager == null) {
			Config.prefManager = new PrefManager(activity);
		}

		btnImage = findViewById(R.id.goBack);
		btnImage.setOnClickListener(view -> finish());


		// Every fresh start of the screen requests the first page.
		SkipSize = 0;
		mRecyclerView = findViewById(R.id.loadboardListView);
		mLayoutManager = new LinearLayoutManager(activity);

		TextView ec = findViewById(R.id.animatedTextView);
		ec.setSelected(true);

		NoCount = findViewById(R.id.noCount);
		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The runnable runs on the UI thread after the layout is attached, and stops the refresh
		// spinner from showing before a load sets it.
		swipeRefreshLayout.post(() -> {
			swipeRefreshLayout.setRefreshing(false);
			data.clear();
		});

		// When offline, no request is made until the user taps Retry. The retry call does not
		// check connectivity again.
		if (Config.checkInternetConnectionAndInternetAccess(activity)) {
			ManageKSAgentData();
		} else {
			SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
			b.setTitleText(activity.getString(R.string.internet_error))
					.setContentText(activity.getString(R.string.internet_error_msg))
					.setConfirmText("Retry")
					.setConfirmClickListener(sweetAlertDialog -> {
						sweetAlertDialog.dismissWithAnimation();
						ManageKSAgentData();
					})
					.setCanceledOnTouchOutside(false);
			b.show();
		}

		FabAdd = findViewById(R.id.fab_add);
		FabFilter = findViewById(R.id.fab_filter);


		// The add button appears only when the signed-in login id equals the loginId extra this
		// screen was opened with. A missing extra makes equals false and hides it.
		if(!Config.prefManager.getLoginId().equals(getIntent().getStringExtra("loginId"))){
			FabAdd.setVisibility(View.GONE);
		}

		// Request code 2015 is the value onActivityResult checks, so returning from registration
		// reloads the list.
		FabAdd.setOnClickListener(view -> {
			Intent contact = new Intent(activity, KSAgentRegistration.class);
			startActivityForResult(contact, 2015);
		});

		// The window is resized after show(). Copying its current attributes first keeps
		// everything except the width, which fills the screen, and the height, which wraps the
		// content.
		FabFilter.setOnClickListener(view -> {
			manageKSAgentFilter = new ManageKSAgentFilter(activity);
			manageKSAgentFilter.setTitle("Forgot Password");
			manageKSAgentFilter.show();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = manageKSAgentFilter.getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		});


		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Worked example: with 10 rows loaded, 6 on screen and the first visible row at
				// index 4, 10 - 6 = 4 is at most 4, so the bottom has been reached and the next
				// page is fetched.
				visibleItemCount = mRecyclerView.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

				if (loading) {
					if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {
						// The offset advances before the request is built, so ManageKSAgentData
						// sends the new SkipSize.
						SkipSize=SkipSize+PageSize;
						if (Config.checkInternetConnectionAndInternetAccess(activity)) {
							ManageKSAgentData();
						} else {
							SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
							b.setTitleText(activity.getString(R.string.internet_error))
									.setContentText(activity.getString(R.string.internet_error_msg))
									.setConfirmText("Retry")
									.setConfirmClickListener(sweetAlertDialog -> {
										sweetAlertDialog.dismissWithAnimation();
										ManageKSAgentData();
									})
									.setCanceledOnTouchOutside(false);
							b.show();
						}
						previousPosition = data.size();
						// Cleared whether or not the request could be sent. Only a full page in a
						// later response turns paging back on.
						loading = false;
					}
				}

			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the registration request code triggers a reload, whatever the result code. The
		// Intent parameter hides the list field here, but onRefresh reads the field.
		if (requestCode == 2015) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// The list is reset only when it holds rows. That is also the only case where mAdapter is
		// known to be non-null, since rows and adapter are created together.
		if(data.size()!=0){
			SkipSize = 0;
			data.clear();
			// Emptying the recycled pool drops cached row views so none of them keep old bindings
			// after the list shrinks to zero.
			mRecyclerView.getRecycledViewPool().clear();
			mAdapter.notifyDataSetChanged();
		}
		if (Config.checkInternetConnectionAndInternetAccess(activity)) {
			ManageKSAgentData();
		}
		else {
			// Offline, the spinner from the pull gesture is stopped at once, because no request
			// will clear it.
			swipeRefreshLayout.setRefreshing(false);
			SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
			b.setTitleText(activity.getString(R.string.internet_error))
					.setContentText(activity.getString(R.string.internet_error_msg))
					.setConfirmText("Retry")
					.setConfirmClickListener(sweetAlertDialog -> {
						sweetAlertDialog.dismissWithAnimation();
						ManageKSAgentData();
					})
					.setCanceledOnTouchOutside(false);
			b.show();
		}
	}

	/**
	 * Builds one page request from the current filters and offset, sends it asynchronously, and on
	 * success appends that page's agents to data. Every reload path calls this only after setting
	 * SkipSize and the filter fields, because it reads them at call time.
	 */
	private void ManageKSAgentData() {
		swipeRefreshLayout.setRefreshing(true);
		// One progress dialog is created lazily and reused for the list and for the filter
		// lookups. Showing it is skipped while the activity is finishing.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait");
		if (!isFinishing()){
			progressDialog.show();
		}

		String LoginId = Config.prefManager.getLoginId();
		// The partner whose agents are listed comes from the launching intent; LoginId is the
		// signed-in user making the request.
		String PartnerLoginId = getIntent().getStringExtra("loginId");
		String VersionUpdateDt = Config.prefManager.getLastLoginTime();


		// The request carries both ids, the three location ids, the three text filters, the paging
		// pair and the stored last-login time.
		JsonObject invokeJson = new RequestResponseDataUtil().manageAgentPayout(LoginId, PartnerLoginId, StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize, VersionUpdateDt);

		ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
		Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.ManageAgentPayout, invokeJson);
		// Retrofit on Android delivers these callbacks on the main thread, which is why they touch
		// views directly.
		responseBodyCall.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
				swipeRefreshLayout.setRefreshing(false);
				if (progressDialog.getOwnerActivity() == null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				JsonObject jsonObject = response.body();
				int code = response.code();
				// Only HTTP 200 is parsed. Any other status shows a dialog whose Retry repeats the
				// same request and whose Close ends the screen.
				if (code == 200) {
					try {
						JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
						// The checks run in order. An invalid response shows its message. An
						// unauthorised owner logs out and closes the whole task. An unauthorised
						// user shows its message. Only after all three pass are rows read.
						if (jsonObject1.getBoolean("IsValid")) {
							if(jsonObject1.getBoolean("IsAuthorisedOwner")) {
								if (jsonObject1.getBoolean("IsAuthorisedUser")) {
									// The empty-state label follows the server's TotalCount, not
									// the size of this page. A later page with no rows still hides
									// the label while earlier rows exist.
									if (jsonObject1.getInt("TotalCount") != 0) {
										NoCount.setVisibility(View.GONE);
									} else {
										NoCount.setVisibility(View.VISIBLE);
									}

									JSONArray jsonArray = null;
									// The agent list comes back as a JSON string inside the
									// response, so it is parsed a second time into an array.
									jsonArray = new JSONArray(jsonObject1.getString("KSAgentList"));

									for (int i = 0; i < jsonArray.length(); i++) {
										// The response object variable is reused for each row.
										// Every Message read in the branches above happens before
										// this loop, so none of them sees a row.
										jsonObject1 = jsonArray.getJSONObject(i);

										LoadClassItem h = null;
										h = new LoadClassItem();
										h.Id = jsonObject1.getString("LoginId");
										h.Name = jsonObject1.getString("FullName");
										h.AddedDt = jsonObject1.getString("AddedDt");
										h.Number = jsonObject1.getString("UserName");
										h.Email = jsonObject1.getString("Email");
										h.State = jsonObject1.getString("State");
										h.District = jsonObject1.getString("District");
										h.City = jsonObject1.getString("City");
										h.Area = jsonObject1.getString("Area");
										h.PinCode = jsonObject1.getString("PinCode");
										h.AddressLine1 = jsonObject1.getString("AddressLine1");
										h.AddressLine2 = jsonObject1.getString("AddressLine2");
										// Payout counts as set only when AgentQRPayout is
										// non-empty and is not the text "null". A JSON null read
										// through getString also produces that text.
										h.isSetPayout = !Strings.isNullOrEmpty(jsonObject1.getString("AgentQRPayout")) && !jsonObject1.getString("AgentQRPayout").isEmpty() && !jsonObject1.getString("AgentQRPayout").equals("null");

										data.add(h);
										// A new adapter over the same shared list is attached
										// after each row, so the view always reflects every row
										// added so far. It is also what first makes mAdapter
										// non-null.
										mAdapter = new ManageContactPersonAdapter(activity, data);
										mRecyclerView.setAdapter(mAdapter);
										mRecyclerView.setLayoutManager(mLayoutManager);
									}

									// Re-arms the scroll listener for the next page while a full
									// page came back. A short or empty page, or a response that
									// fails a flag check or JSON parsing, leaves it false, and
									// paging stays off until a refresh, search or clear reloads
									// successfully.
									loading = jsonArray.length() >= PageSize;
									// Keeps the user near where they were scrolling. With SkipSize
									// 10 it targets index 9, the last row of the previous page. On
									// the first page the value is -1.
									mRecyclerView.scrollToPosition(SkipSize - 1);
								} else {
									Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
								}
							}
							else {
								// A response saying the caller no longer owns this data clears the
								// session through Config.logout and closes every activity in the
								// task.
								Config.logout(activity);
								Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
								activity.finishAffinity();
							}
						} else {
							Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else {
					SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					b.setTitleText(response.message() + " - " + response.code())
							.setContentText(activity.getString(R.string.error_msg))
							.setConfirmText("Retry")
							.setCancelText("Close")
							.showCancelButton(true)
							.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
							.setConfirmClickListener(sweetAlertDialog -> {
								sweetAlertDialog.dismissWithAnimation();
								ManageKSAgentData();
							})
							.setCanceledOnTouchOutside(false);
					b.show();
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				swipeRefreshLayout.setRefreshing(false);
				if (progressDialog.getOwnerActivity() == null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
				b.setTitleText(activity.getString(R.string.error))
						.setContentText(activity.getString(R.string.error_msg))
						.setConfirmText("Retry")
						.setCancelText("Close")
						.showCancelButton(true)
						.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
						.setConfirmClickListener(sweetAlertDialog -> {
							sweetAlertDialog.dismissWithAnimation();
							ManageKSAgentData();
						})
						.setCanceledOnTouchOutside(false);
				b.show();
			}
		});
	}


	/**
	 * Binds each agent row. Action buttons open other screens keyed by the agent's login id.
	 */
	private class ManageContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final LayoutInflater inflater;
		/**
		 * The same list object the activity owns, not a copy, so getItemCount reflects clears and
		 * appends immediately.
		 */
		List<LoadClassItem> data;
		private final Context context;

		public ManageContactPersonAdapter(Context context, List<LoadClassItem> data) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.expandable_manage_ks_agents, parent, false);
			return new MyHolder(view);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final MyHolder myHolder = (MyHolder) holder;
			myHolder.Name.setText(data.get(position).Name);

			myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));

			// The email button is shown only for a non-empty address that is not the text "null";
			// null, empty and "null" hide it.
			if( data.get(position).Email!=null && !data.get(position).Email.isEmpty() && !data.get(position).Email.equals("null")) {
				myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
			}
			else{
				myHolder.BtnEmailNow.setVisibility(View.GONE);
			}

			// Joins six address parts with ", " in a fixed order. AddressLine2 is not part of it.
			myHolder.Address.setText(data.get(position).AddressLine1 + ", " + data.get(position).Area + ", " + data.get(position).City + ", " + data.get(position).District + ", " + data.get(position).State + ", " + data.get(position).PinCode);

			// KYC and payout actions follow the same rule as the add button: visible only when the
			// list belongs to the signed-in user.
			if(!Objects.equals(getIntent().getStringExtra("loginId"), Config.prefManager.getLoginId())){
				myHolder.BtnKyc.setVisibility(View.GONE);
				myHolder.BtnViewPayouts.setVisibility(View.GONE);
			}
			else{
				myHolder.BtnKyc.setVisibility(View.VISIBLE);
				myHolder.BtnViewPayouts.setVisibility(View.VISIBLE);
			}

			// Passes the payout flag worked out while parsing, so the payout screen knows whether
			// a QR payout is already set.
			myHolder.BtnViewPayouts.setOnClickListener(view -> {
				Intent h = new Intent(context, AgentPayoutDetails.class);
				h.putExtra("AgentLoginId", data.get(position).Id);
				h.putExtra("isSetPayout", data.get(position).isSetPayout);
				startActivity(h);
			});

			// Tapping the card opens the stock screen under the agent's id, using the same loginId
			// extra key that this screen reads for its partner.
			myHolder.Card.setOnClickListener(view -> {
				Intent h = new Intent(context, ManageAPStockDetails.class);
				h.putExtra("loginId", data.get(position).Id);
				startActivity(h);
			});

			myHolder.BtnCallNow.setOnClickListener(view -> Config.callNow(context, data.get(position).Number));

			myHolder.BtnEmailNow.setOnClickListener(view -> Config.sendEmail(context, data.get(position).Email));

			// The KYC screen receives both the agent's id and display name.
			myHolder.BtnKyc.setOnClickListener(view -> {
				Intent h = new Intent(context, ManageAgentKycByPartner.class);
				h.putExtra("loginId", data.get(position).Id);
				h.putExtra("name", data.get(position).Name);
				startActivity(h);
			});
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		/**
		 * Caches the row's views once, when the holder is created, so binding does not search the
		 * layout again.
		 */
		class MyHolder extends RecyclerView.ViewHolder {

			TextView Name, AddedDt, Address;
			RelativeLayout Card;
			Button BtnViewPayouts, BtnCallNow, BtnEmailNow, BtnKyc;

			public MyHolder(View itemView) {
				super(itemView);
				Name = itemView.findViewById(R.id.name);
				AddedDt = itemView.findViewById(R.id.addedDt);
				Address = itemView.findViewById(R.id.address);
				Card = itemView.findViewById(R.id.card);
				BtnViewPayouts = itemView.findViewById(R.id.btnViewPayouts);
				BtnCallNow = itemView.findViewById(R.id.btnCallNow);
				BtnEmailNow = itemView.findViewById(R.id.btnEmailNow);
				BtnKyc = itemView.findViewById(R.id.btnKyc);
			}
		}
	}

	//---------------------------MANAGE KS AGENT FILTERS-----------------------

	private class ManageKSAgentFilter extends Dialog {

		/**
		 * Kept for reference, but the dialog's calls go through the activity fields instead.
		 */
		Context mainContext;
		/**
		 * Local text fields. Their values reach the activity's filter strings only when Search is
		 * tapped.
		 */
		MaterialEditText Name, MobileNo, EmailId;


		public ManageKSAgentFilter(Context mainContext) {
			super(mainContext);
			this.mainContext = mainContext;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must run before setContentView. After content is added, Android
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.manage_ks_agent_filter);

			Name = findViewById(R.id.name);
			// Prefills from the activity's last applied filters, so reopening the dialog shows
			// what is active.
			Name.setText(name);

			MobileNo = findViewById(R.id.mobileNo);
			MobileNo.setText(mobileNo);

			EmailId = findViewById(R.id.emailId);
			EmailId.setText(emailId);

			//-----------------------------------------------------------------------

			stateSpinner=findViewById(R.id.stateSpinner);
			districtSpinner=findViewById(R.id.districtSpinner);
			citySpinner=findViewById(R.id.citySpinner);
			BtnSearch =findViewById(R.id.btnSearch);
			BtnClear =findViewById(R.id.btnClear);

			// Search applies the three text filters together with whatever location ids the
			// spinners have already written, and restarts paging from offset 0.
			BtnSearch.setOnClickListener(view -> {

				// Text is trimmed before it is stored, so input made only of spaces becomes an
				// empty filter.
				name = Objects.requireNonNull(Name.getText()).toString().trim();
				mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
				emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();

				SkipSize = 0;
				if(data.size()!=0){
					data.clear();
					mRecyclerView.getRecycledViewPool().clear();
					mAdapter.notifyDataSetChanged();
				}
				if (Config.checkInternetConnectionAndInternetAccess(activity)) {
					ManageKSAgentData();
				} else {
					SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					b.setTitleText(activity.getString(R.string.internet_error))
							.setContentText(activity.getString(R.string.internet_error_msg))
							.setConfirmText("Retry")
							.setConfirmClickListener(sweetAlertDialog -> {
								sweetAlertDialog.dismissWithAnimation();
								ManageKSAgentData();
							})
							.setCanceledOnTouchOutside(false);
					b.show();
				}
				// The dialog closes straight away. The list load keeps running in the activity and
				// reports there.
				dismiss();
			});

			// Clear resets every filter, the offset and the page size to their start values, then
			// reloads the unfiltered first page.
			BtnClear.setOnClickListener(view -> {
				name = "";
				mobileNo = "";
				emailId = "";
				StateId="0";
				DistrictId="0";
				CityId="0";
				SkipSize=0;
				PageSize=10;
				// Moving the state spinner to its placeholder also runs the state listener's
				// index-0 branch, which detaches the district and city adapters.
				stateSpinner.setSelection(0);
				districtSpinner.setSelection(0);
				citySpinner.setSelection(0);


				if(data.size()!=0){
					data.clear();
					mRecyclerView.getRecycledViewPool().clear();
					mAdapter.notifyDataSetChanged();
				}
				if (Config.checkInternetConnectionAndInternetAccess(activity)) {
					ManageKSAgentData();
				} else {
					SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					b.setTitleText(activity.getString(R.string.internet_error))
							.setContentText(activity.getString(R.string.internet_error_msg))
							.setConfirmText("Retry")
							.setConfirmClickListener(sweetAlertDialog -> {
								sweetAlertDialog.dismissWithAnimation();
								ManageKSAgentData();
							})
							.setCanceledOnTouchOutside(false);
					b.show();
				}
				dismiss();
			});


			// States are fetched each time the dialog is created. When a state was chosen earlier,
			// the state list's position restore starts the district and city reloads again.
			if (Config.checkInternetConnectionAndInternetAccess(activity)) {
				BindStateData();
			} else {
				SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
				b.setTitleText(activity.getString(R.string.internet_error))
						.setContentText(activity.getString(R.string.internet_error_msg))
						.setConfirmText("Retry")
						.setConfirmClickListener(sweetAlertDialog -> {
							sweetAlertDialog.dismissWithAnimation();
							BindStateData();
						})
						.setCanceledOnTouchOutside(false);
				b.show();
			}


			// Index 0 is the placeholder; real states start at 1, matching the placeholder put
			// first into stateId.
			stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (i > 0) {
						// District and city are cleared only when the state really changes. If the
						// same state is restored on reopening, the remembered DistrictId and
						// CityId survive, so the district list can restore its position too.
						if (!stateId.get(i).equals(StateId)) {
							DistrictId = "0";
							CityId = "0";
						}
						StateId = stateId.get(i);

						if (Config.checkInternetConnectionAndInternetAccess(activity)) {
							BindDistrictData();
						} else {
							SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
							b.setTitleText(activity.getString(R.string.internet_error))
									.setContentText(activity.getString(R.string.internet_error_msg))
									.setConfirmText("Retry")
									.setConfirmClickListener(sweetAlertDialog -> {
										sweetAlertDialog.dismissWithAnimation();
										BindDistrictData();
									})
									.setCanceledOnTouchOutside(false);
							b.show();
						}
					} else if (i == 0) {
						StateId = "0";
						DistrictId = "0";
						CityId = "0";
						districtSpinner.setAdapter(null);
						citySpinner.setAdapter(null);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});


			// A district pick loads its cities. Going back to the placeholder drops the city and
			// empties its spinner.
			districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (i > 0) {
						DistrictId = districtId.get(i);
						if (Config.checkInternetConnectionAndInternetAccess(activity)) {
							BindCityData();
						} else {
							SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
							b.setTitleText(activity.getString(R.string.internet_error))
									.setContentText(activity.getString(R.string.internet_error_msg))
									.setConfirmText("Retry")
									.setConfirmClickListener(sweetAlertDialog -> {
										sweetAlertDialog.dismissWithAnimation();
										BindCityData();
									})
									.setCanceledOnTouchOutside(false);
							b.show();
						}
					} else if (i == 0) {
						DistrictId = "0";
						CityId = "0";
						citySpinner.setAdapter(null);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			// The city is the last level, so a pick only stores its id and starts no lookup.
			citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (i > 0) {
						CityId = cityId.get(i);
					} else if (i == 0) {
						CityId = "0";
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}


		/**
		 * Rebuilds the state spinner from stateName. If a state was chosen before, its position is
		 * found by id and selected, which runs the state listener and so reloads districts.
		 */
		private void setStateSpinner(){
			ArrayAdapter h=new ArrayAdapter<>(activity,R.layout.custom_spinner,stateName);
			stateSpinner.setAdapter(h);
			if (StateId != null && !StateId.equals("0")) {
				// indexOf returns -1 when the stored id is no longer in the fetched list.
				int spinnerPosition = stateId.indexOf(StateId);
				stateSpinner.setSelection(spinnerPosition);
			}
		}

		/**
		 * Same restore step one level down. Selecting the stored district runs the district
		 * listener, which loads cities.
		 */
		private void setDistrictSpinner(){
			ArrayAdapter h=new ArrayAdapter<>(activity,R.layout.custom_spinner,districtName);
			districtSpinner.setAdapter(h);
			if (DistrictId != null && !DistrictId.equals("0")) {
				int spinnerPosition = districtId.indexOf(DistrictId);
				districtSpinner.setSelection(spinnerPosition);
			}
		}

		/**
		 * Last step of the restore chain. It puts the remembered city back without a further
		 * request.
		 */
		private void setCitySpinner(){
			ArrayAdapter h=new ArrayAdapter<>(activity,R.layout.custom_spinner,cityName);
			citySpinner.setAdapter(h);
			if (CityId != null && !CityId.equals("0")) {
				int spinnerPosition = cityId.indexOf(CityId);
				citySpinner.setSelection(spinnerPosition);
			}
		}


		/**
		 * Fetches every state with a body-less request and fills the state lists. It reads no
		 * filter field, so it can run as soon as the dialog opens.
		 */
		private void BindStateData() {
			if (progressDialog == null)
				progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait");
			if (!isFinishing()){
				progressDialog.show();
			}
			ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
			Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
			responseBodyCall.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
					if (progressDialog.getOwnerActivity() == null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					JsonObject jsonObject = response.body();
					int code = response.code();
					if (code == 200) {
						try {
							JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
							// Fresh lists replace the old ones rather than being appended to, so
							// reopening the dialog never duplicates entries. The placeholder is
							// added first to keep index 0 as "no state".
							stateName = new ArrayList<>();
							stateId = new ArrayList<>();
							JSONArray jsonArray = null;
							jsonArray = new JSONArray(jsonObject1.getString("States"));
							stateName.add("Select State");
							stateId.add("0");
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObject1 = jsonArray.getJSONObject(i);
								stateName.add(jsonObject1.getString("Name"));
								stateId.add(jsonObject1.getString("Id"));
							}
							setStateSpinner();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else {
						SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
						b.setTitleText(response.message() + " - " + response.code())
								.setContentText(activity.getString(R.string.error_msg))
								.setConfirmText("Retry")
								.setCancelText("Close")
								.showCancelButton(true)
								.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
								.setConfirmClickListener(sweetAlertDialog -> {
									sweetAlertDialog.dismissWithAnimation();
									BindStateData();
								})
								.setCanceledOnTouchOutside(false);
						b.show();
					}
				}

				@Override
				public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
					if (progressDialog.getOwnerActivity() == null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					b.setTitleText(activity.getString(R.string.error))
							.setContentText(activity.getString(R.string.error_msg))
							.setConfirmText("Retry")
							.setCancelText("Close")
							.showCancelButton(true)
							.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
							.setConfirmClickListener(sweetAlertDialog -> {
								sweetAlertDialog.dismissWithAnimation();
								BindStateData();
							})
							.setCanceledOnTouchOutside(false);
					b.show();
				}
			});
		}


		/**
		 * Fetches the districts of the current StateId. The state listener stores the id before
		 * calling this, because the request reads the field at call time.
		 */
		private void BindDistrictData() {
			if (progressDialog == null)
				progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait");
			if (!isFinishing()){
				progressDialog.show();
			}

			JsonObject invokeJson = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));
			ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
			Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, invokeJson);
			responseBodyCall.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
					if (progressDialog.getOwnerActivity() == null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					JsonObject jsonObject = response.body();
					int code = response.code();
					if (code == 200) {
						try {
							JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
							if (jsonObject1.getBoolean("IsValid")) {
								// Built only for a valid response. Otherwise the previous district
								// lists stay and the server's message is shown briefly.
								districtName = new ArrayList<>();
								districtId = new ArrayList<>();
								JSONArray jsonArray = null;
								jsonArray = new JSONArray(jsonObject1.getString("Districts"));
								districtName.add("Select");
								districtId.add("0");
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject1 = jsonArray.getJSONObject(i);
									districtName.add(jsonObject1.getString("Name"));
									districtId.add(jsonObject1.getString("Id"));
								}
								setDistrictSpinner();
							} else {
								Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else {
						SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
						b.setTitleText(response.message() + " - " + response.code())
								.setContentText(activity.getString(R.string.error_msg))
								.setConfirmText("Retry")
								.setCancelText("Close")
								.showCancelButton(true)
								.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
								.setConfirmClickListener(sweetAlertDialog -> {
									sweetAlertDialog.dismissWithAnimation();
									BindDistrictData();
								})
								.setCanceledOnTouchOutside(false);
						b.show();
					}
				}

				@Override
				public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
					if (progressDialog.getOwnerActivity() == null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					b.setTitleText(activity.getString(R.string.error))
							.setContentText(activity.getString(R.string.error_msg))
							.setConfirmText("Retry")
							.setCancelText("Close")
							.showCancelButton(true)
							.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
							.setConfirmClickListener(sweetAlertDialog -> {
								sweetAlertDialog.dismissWithAnimation();
								BindDistrictData();
							})
							.setCanceledOnTouchOutside(false);
					b.show();
				}
			});
		}


		/**
		 * Fetches the cities of the current DistrictId, set by the district listener just before.
		 * The response fills the city lists with a placeholder at index 0, like the other levels.
		 */
		private void BindCityData() {
			if (progressDialog == null)
				progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait");
			if (!isFinishing()){
				progressDialog.show();
			}
			JsonObject invokeJson = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));
			ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
			Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.CityByDistrict, invokeJson);
			responseBodyCall.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
					if (progressDialog.getOwnerActivity() == null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					JsonObject jsonObject = response.body();
					int code = response.code();
					if (code == 200) {
						try {
							JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
							if (jsonObject1.getBoolean("IsValid")) {
								// New lists for each district, so switching districts never mixes
								// cities from two lookups.
								cityName = new ArrayList<>();
								cityId = new ArrayList<>();
								JSONArray jsonArray = null;
								jsonArray = new JSONArray(jsonObject1.getString("Cities"));
								cityName.add("Select");
								cityId.add("0");
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject1 = jsonArray.getJSONObject(i);
									cityName.add(jsonObject1.getString("Name"));
									cityId.add(jsonObject1.getString("Id"));
								}
								setCitySpinner();
							}
							else {
								Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else {
						SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
						b.setTitleText(response.message() + " - " + response.code())
								.setContentText(activity.getString(R.string.error_msg))
								.setConfirmText("Retry")
								.setCancelText("Close")
								.showCancelButton(true)
								.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
								.setConfirmClickListener(sweetAlertDialog -> {
									sweetAlertDialog.dismissWithAnimation();
									BindCityData();
								})
								.setCanceledOnTouchOutside(false);
						b.show();
					}
				}

				@Override
				public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
					if (progressDialog.getOwnerActivity() == null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					SweetAlertDialog b = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
					b.setTitleText(activity.getString(R.string.error))
							.setContentText(activity.getString(R.string.error_msg))
							.setConfirmText("Retry")
							.setCancelText("Close")
							.showCancelButton(true)
							.setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); ManageKSAgent.this.finish(); })
							.setConfirmClickListener(sweetAlertDialog -> {
								sweetAlertDialog.dismissWithAnimation();
								BindCityData();
							})
							.setCanceledOnTouchOutside(false);
					b.show();
				}
			});
		}
	}
}
