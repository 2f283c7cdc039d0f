/*
 * Lists a YouTube channel's videos by building a search URL, fetching it with a GET through the
 * app's Retrofit client, and turning each item into a title/date row. Two parallel structures come
 * out of each answer: the adapter rows and videoIds. A list position indexes both, so they must be
 * rebuilt together and in the same order. Failures show an error dialog whose Retry runs
 * loadVideos again with the same URL-building steps.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's videos, opened from the YouTube icon of the drawer header: the channel's videos
 * (string youtube_channel_id) from the YouTube Data API's search with ConfigForAPIURL.youTubeApiKey,
 * newest first, each row showing the title and the date. A tap opens the video's watch link with
 * whatever app handles it (the YouTube app or a browser).
 *
 * The API's address is the setting KS_YOUTUBE_API_URL (environment), by default the real one.
 */
public class YouTubeVideos extends AppCompatActivity {

    /**
     * appendPath("search") turns this into .../youtube/v3/search.
     */
    private static final String DEFAULT_API_URL = "https://www.googleapis.com/youtube/v3/";
    /** The most videos the API gives in one answer. */
    private static final int MAX_RESULTS = 50;

    ListView videoList;
    TextView NoCount;
    ProgressDialog progressDialog;
    /**
     * Kept parallel to the adapter's rows: index i holds the id of the video shown in row i.
     */
    List<String> videoIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_videos);

        videoList = findViewById(R.id.youTubeVideoList);
        NoCount = findViewById(R.id.noCount);
        // The tapped row's position picks the id, so this relies on videoIds matching the current
        // adapter.
        videoList.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + videoIds.get(position)))));
        loadVideos();
    }

    private void loadVideos() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        String api = System.getenv("KS_YOUTUBE_API_URL");
        String url = Uri.parse(api == null || api.isEmpty() ? DEFAULT_API_URL : api).buildUpon()
                .appendPath("search")
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("channelId", getString(R.string.youtube_channel_id))
                .appendQueryParameter("type", "video")
                .appendQueryParameter("order", "date")
                .appendQueryParameter("maxResults", String.valueOf(MAX_RESULTS))
                .appendQueryParameter("key", ConfigForAPIURL.youTubeApiKey)
                .build().toString();
        // The complete URL, query included, is passed to SendGetRequest rather than a path
        // relative to the client's base.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendGetRequest(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body is read only on 200 with a body; otherwise the title is the status text
                // and code, e.g. "Forbidden - 403".
                if (response.code() == 200 && response.body() != null) {
                    // Each item: {"id": {"videoId"}, "snippet": {"title", "publishedAt"}}.
                    List<Map<String, String>> rows = new ArrayList<>();
                    // Cleared so that a retry or reload replaces the ids instead of appending to
                    // stale ones.
                    videoIds.clear();
                    for (JsonElement e : response.body().getAsJsonArray("items")) {
                        JsonObject snippet = e.getAsJsonObject().getAsJsonObject("snippet");
                        Map<String, String> row = new HashMap<>();
                        row.put("title", snippet.get("title").getAsString());
                        // The API's publishedAt timestamp is reformatted for display by
                        // Config.getDateTimeFromDateString.
                        row.put("date", Config.getDateTimeFromDateString(snippet.get("publishedAt").getAsString()));
                        rows.add(row);
                        // Added in the same pass as its row, which keeps videoIds aligned with the
                        // rows.
                        videoIds.add(e.getAsJsonObject().getAsJsonObject("id").get("videoId").getAsString());
                    }
                    // With zero items, the NoCount view is shown and the list is left empty.
                    NoCount.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    // simple_list_item_2 puts the title in text1 and the date in text2.
                    videoList.setAdapter(new SimpleAdapter(YouTubeVideos.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"title", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } else {
                    showError(response.message() + " - " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A network failure or unparseable answer gets the generic error title.
                showError(getString(R.string.error));
            }
        });
    }

    /** The app's error dialog: retry loads again, close leaves the screen. */
    private void showError(String title) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText(title)
                .setContentText(getString(R.string.error_msg))
                .setConfirmText("Retry")
                .setCancelText("Close")
                .showCancelButton(true)
                .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                .setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // Retry rebuilds the URL and fetches again; the progress dialog is reused.
                    loadVideos();
                })
                .setCanceledOnTouchOutside(false);
        sweetAlertDialog.show();
    }
}
