package com.gardavik.minesweeperandroid;

import android.os.Bundle;

/**
 * The settings screen. {@link GameActivity} reads the chosen values from the default shared
 * preferences when it resumes.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_layout);
    }
}
