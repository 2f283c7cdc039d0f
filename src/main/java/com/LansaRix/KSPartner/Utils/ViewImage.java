package com.LansaRix.KSPartner.Utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KS_Partner.R;
import com.bumptech.glide.Glide;

/**
 * Full-screen viewer for an uploaded image. The extra "ImageURL" is the full URL (callers prefix
 * ConfigForAPIURL.serverPath); Glide downloads it off the main thread into a ZoomableImageView,
 * which the user can pinch to zoom.
 */
public class ViewImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        ZoomableImageView image = findViewById(R.id.zoomableImage);
        Glide.with(this).load(getIntent().getStringExtra("ImageURL")).into(image);
    }
}
