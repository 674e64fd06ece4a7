/*
 * Supplies four leaderboard pages to a pager, one for each Difficulty. Each getItem opens
 * SQLManager, reads that difficulty's scores, and passes them to a new ScoresFragment as a string
 * list in a Bundle. The Custom page, at position 3, appends the board size to each time and sets
 * IS_LATEST_SCORES_KEY.
 */
package com.gardavik.minesweeperandroid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ScorePagesAdapter extends FragmentPagerAdapter{
    Context context;
    /**
     * Position-to-difficulty map shared by getItem and getPageTitle; its keys 0..3 match getCount.
     */
    HashMap<Integer, Difficulty> leaderBoards = new HashMap<>();
    public ScorePagesAdapter(FragmentManager fm, Context context) {
        super(fm);
        leaderBoards.put(0, Difficulty.Easy);
        leaderBoards.put(1, Difficulty.Medium);
        leaderBoards.put(2, Difficulty.Hard);
        leaderBoards.put(3, Difficulty.Custom);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        ListFragment scoresFragment = new ScoresFragment();
        ArrayList<String> scores = new ArrayList<>();
        SQLManager sqlManager = new SQLManager(context);
        for (Score score : sqlManager.getScores(leaderBoards.get(position))){
            // On the Custom page each entry becomes time, a hyphen, then the stored size, such as
            // "00:42-10x15".
            scores.add((position != 3) ? score.getTime() : score.getTime() + "-" + score.getBoardSize());
        }
        Bundle args = new Bundle();
        args.putStringArrayList(Identifiers.BUNDLE_SCORES_KEY, scores);
        args.putBoolean(Identifiers.IS_LATEST_SCORES_KEY, (position==3));
        scoresFragment.setArguments(args);
        return scoresFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return leaderBoards.get(position).toString();
    }
}
