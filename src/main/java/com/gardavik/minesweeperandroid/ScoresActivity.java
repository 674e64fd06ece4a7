/*
 * Inflates the scores layout and gives its pager a ScorePagesAdapter, built from the support
 * fragment manager and this activity, which supplies one page for each difficulty.
 */
package com.gardavik.minesweeperandroid;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The leaderboards: one page of scores a difficulty.
 */
public class ScoresActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ScorePagesAdapter(getSupportFragmentManager(), this));
    }
}
