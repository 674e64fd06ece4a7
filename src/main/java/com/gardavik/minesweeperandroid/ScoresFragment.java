/*
 * Shows a list of score strings in one of two modes chosen by the fragment arguments. One mode is
 * a sorted list with medal-colored rows from ScoresArrayAdapter. The other is a latest-scores list
 * with a time line and a board-size line per entry. setArguments must run before onCreateView,
 * because it fills scores and latestScores, which onCreateView reads to pick the adapter.
 */
package com.gardavik.minesweeperandroid;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScoresFragment extends ListFragment {
    /**
     * Starts empty, so if setArguments never runs the fragment shows an empty sorted list.
     */
    ArrayList<String> scores = new ArrayList<String>();
    boolean latestScores;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!latestScores) {
            ScoresArrayAdapter scoresArrayAdapter = new ScoresArrayAdapter(getContext(), android.R.layout.simple_list_item_1,scores);
            setListAdapter(scoresArrayAdapter);

        }
        else{

            List<HashMap<String,String>> latestScoresArray = new ArrayList<>();
            for (String score : scores) {
                HashMap<String, String> entry = new HashMap<>();
                // Each score string is split on "-": the first part is the time and the rest is
                // the board size, for example "12-8-8" gives time "12" and board size "8-8", while
                // "12-16" gives "16".
                entry.put("time", score.split("-")[0]);
                String[] boardsize = Arrays.copyOfRange(score.split("-"), 1, score.split("-").length);
                // Only the first two parts after the time are kept, so "12-8-8-4" still shows
                // "8-8".
                entry.put("board_size", boardsize.length > 1 ? boardsize[0] + "-"+ boardsize[1] : boardsize[0]);
                latestScoresArray.add(entry);

            }
            // Keys "time" and "board_size" map in order to text1 and text2 of the two-line row
            // layout.
            SimpleAdapter latestScoresSimpleAdapter = new SimpleAdapter(getContext(),
                    latestScoresArray,
                    android.R.layout.simple_list_item_2,
                    new String[] {"time", "board_size"},
                    new int[] {android.R.id.text1, android.R.id.text2});
            setListAdapter(latestScoresSimpleAdapter);

        }
        // The adapter is set before this call, and ListFragment attaches it to the list view that
        // this call builds.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // args must be non-null and carry a scores list. sort and reverse change a copy, so the
        // list in args keeps its order when the fragment is recreated with the same args.
        boolean isLatestScores = args.getBoolean(Identifiers.IS_LATEST_SCORES_KEY);
        this.latestScores = isLatestScores;
        scores = new ArrayList<>(args.getStringArrayList(Identifiers.BUNDLE_SCORES_KEY));
        // Natural String order puts the smallest string first, and that entry gets the gold row.
        // For latest scores, reversing puts the last stored entry at the top.
        if (!isLatestScores)
            Collections.sort(scores);
        else
            Collections.reverse(scores);
    }
}
