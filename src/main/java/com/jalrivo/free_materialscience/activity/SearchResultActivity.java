/*
 * Result screen for one search. It stores the "query" extra in the public query field and shows
 * three tabs, Notes, Youtube and Wikipedia, each a fragment in a ViewPager linked to a TabLayout.
 * The tab order and titles follow the order of the addFragment calls, which the inner pager
 * adapter keeps in two parallel lists.
 */
package com.jalrivo.free_materialscience.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.fragment.SearchResultFragment;
import com.jalrivo.free_materialscience.fragment.WikipediaFragment;
import com.jalrivo.free_materialscience.fragment.YouTubeResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends AppCompatActivity{

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;

    /**
     * Public; null when the starting intent has no "query" extra.
     */
    public String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        Intent intent = getIntent();

        query = intent.getStringExtra("query");

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // The pager gets its adapter before setupWithViewPager, so the tabs take their titles from
        // it.
        setupViewPager(viewPager);

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        setSupportActionBar(this.toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Search Result");
        }
    }

   private void setupViewPager(ViewPager viewPager) {

       TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

       adapter.addFragment(new SearchResultFragment(), "Notes");
        adapter.addFragment(new YouTubeResultFragment(), "Youtube");
        adapter.addFragment(new WikipediaFragment(), "Wikipedia");
        viewPager.setAdapter(adapter);
    }

    /**
     * addFragment appends to both lists at once, so they stay the same length and a position
     * indexes both, e.g. position 1 gives the YouTube fragment and the title "Youtube".
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        @Override
        public final int getCount() {
            // The page count is the number of fragments added, which is 3 after setupViewPager.
            return this.fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public final Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public final void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }
    }
}
