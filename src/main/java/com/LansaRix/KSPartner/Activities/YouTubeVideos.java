package com.LansaRix.KSPartner.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KS_Partner.R;

/**
 * The company's videos, opened from the YouTube icon of the drawer header. The list comes from
 * the string arrays youtube_video_titles and youtube_video_urls (same order); a tap opens the
 * video link with whatever app handles it (the YouTube app or a browser).
 */
public class YouTubeVideos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_videos);

        String[] titles = getResources().getStringArray(R.array.youtube_video_titles);
        String[] urls = getResources().getStringArray(R.array.youtube_video_urls);

        ListView videoList = findViewById(R.id.youTubeVideoList);
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        videoList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position]))));
    }
}
