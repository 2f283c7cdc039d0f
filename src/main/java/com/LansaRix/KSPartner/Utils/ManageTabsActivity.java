package com.LansaRix.KSPartner.Utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.LansaRix.KS_Partner.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Common screen of the request lists that are split by status: a TabLayout over a ViewPager with
 * one list fragment per tab. A subclass names its title and tab titles and creates the fragment of
 * each position. The fragments start their own screens with startActivityForResult, so their
 * results come back to them through the FragmentActivity without help from here.
 */
public abstract class ManageTabsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_tabs);

        if (Config.prefManager == null) Config.prefManager = new PrefManager(this);

        setTitle(screenTitle());
        final int[] titles = tabTitles();
        ViewPager viewPager = findViewById(R.id.tabViewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    /** String resource of the screen title. */
    protected abstract int screenTitle();

    /** String resources of the tab titles, in tab order. */
    protected abstract int[] tabTitles();

    /** A new fragment for the tab at this position. */
    protected abstract Fragment createTab(int position);
}
