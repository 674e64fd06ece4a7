package com.gardavik.minesweeperandroid;

import android.os.Bundle;
import android.preference.Preference;

/**
 * The settings screen. {@link GameActivity} reads the chosen values from the default shared
 * preferences when it resumes.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_layout);
        // GameActivity parses the custom texts, so a blank or unreadable entry is refused and the
        // previous value kept.
        Preference.OnPreferenceChangeListener parsable = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    if (preference.getKey().equals(getString(R.string.key_bomb_ratio))) Float.parseFloat((String) newValue);
                    else Integer.parseInt((String) newValue);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
        findPreference(getString(R.string.key_board_width)).setOnPreferenceChangeListener(parsable);
        findPreference(getString(R.string.key_board_height)).setOnPreferenceChangeListener(parsable);
        findPreference(getString(R.string.key_bomb_ratio)).setOnPreferenceChangeListener(parsable);
    }
}
