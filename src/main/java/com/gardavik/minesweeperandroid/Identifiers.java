package com.gardavik.minesweeperandroid;

/**
 * Class to hold various identifiers.
 */
public final class Identifiers {
    /**
     * These are Bundle argument keys shared by ScorePagesAdapter and the scores fragment.
     */
    public static String BUNDLE_SCORES_KEY = "scores";
    public static String IS_LATEST_SCORES_KEY = "latest_scores_key";
}
