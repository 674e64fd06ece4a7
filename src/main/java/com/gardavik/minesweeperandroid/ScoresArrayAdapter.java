/*
 * Colors the first three rows of a score list gold, silver and bronze and every other row white,
 * on top of ArrayAdapter's usual one-text row. The constructors pass their arguments straight to
 * ArrayAdapter, and only getView adds behavior. Which scores get medals depends on the order of
 * the list it is given.
 */
package com.gardavik.minesweeperandroid;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ScoresArrayAdapter extends ArrayAdapter {
    public ScoresArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ScoresArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public ScoresArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ScoresArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

    public ScoresArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ScoresArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds or recycles the row view; white is set first so that a recycled view
        // that last showed a top-three row loses its medal color.
        View v = super.getView(position, convertView, parent);
        if(v != null){
            v.setBackgroundColor(Color.WHITE);
            // Positions 0, 1 and 2 are the top of the list as given, so the caller must order the
            // list before passing it in.
            if (position == 0){
                v.setBackgroundColor(Color.parseColor("#ffd700")); // GOLD
            }
            else if (position == 1){
                v.setBackgroundColor(Color.parseColor("#c0c0c0")); // SILVER
            }
            else if (position == 2){
                v.setBackgroundColor(Color.parseColor("#CD7F32")); // BRONZE
            }
        }
        return v;
    }
}
