/*
 * Drives GameActivity through its settings and leaderboard buttons. press() clicks a button and
 * returns the Intent it started, which then builds the target activity. backToGame() pauses and
 * resumes the same game so it rereads the shared preferences, then idles the main looper so work
 * posted on resume finishes before the board is checked. Scores are seeded straight through
 * SQLManager.
 */
package com.gardavik.minesweeperandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings and leaderboards screens, reached through GameActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void open() {
        // The controller is kept so that later steps can pause and resume this same activity
        // instance.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    private Intent press(int button) {
        game.findViewById(button).performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    private void backToGame() {
        controller.pause().resume();
        // Without this idle, posted board work would not have run, and the row and tile counts
        // would be read too early.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBoard(int rows, int columns, String flagsLeft) {
        assertEquals(rows, game.board.getChildCount());
        assertEquals(columns, ((LinearLayout) game.board.getChildAt(0)).getChildCount());
        assertEquals(flagsLeft, game.flagsLeftLabel.getText().toString());
    }

    private String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void settingsChangeTheBoard() {
        Intent intent = press(R.id.settingsButton);
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        ListPreference difficulty = (ListPreference) settings.findPreference(game.getString(R.string.key_difficulty));
        // The list values are the strings "0" to "3", in the order Easy, Medium, Hard, Custom.
        assertArrayEquals(new CharSequence[] {"Easy", "Medium", "Hard", "Custom"}, difficulty.getEntries());
        assertNotNull(settings.findPreference(game.getString(R.string.key_allow_vibration)));

        difficulty.setValue("2");
        backToGame();
        // Hard gives 9 rows of 14 tiles and 23 flags.
        assertBoard(9, 14, "23");

        ((EditTextPreference) settings.findPreference(game.getString(R.string.key_board_width))).setText("10");
        ((EditTextPreference) settings.findPreference(game.getString(R.string.key_board_height))).setText("5");
        ((EditTextPreference) settings.findPreference(game.getString(R.string.key_bomb_ratio))).setText("0.2");
        // Custom uses the width, height and ratio texts: 10 × 5 = 50 tiles, and 50 × 0.2 = 10
        // bombs.
        difficulty.setValue("3");
        backToGame();
        assertBoard(5, 10, "10");

        EditTextPreference width = (EditTextPreference) settings.findPreference(game.getString(R.string.key_board_width));
        // Opens the width dialog through the screen's item click at the preference's position,
        // blanks the text and confirms. The listener fails to parse the blank text and refuses it,
        // so the width stays "10".
        settings.getPreferenceScreen().onItemClick(null, null, width.getOrder(), 0);
        width.getEditText().setText("");
        ((AlertDialog) width.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", width.getText());

        // A game in progress survives a resume with unchanged settings: the manager is the same
        // object and the placed flag leaves 9.
        GameManager playing = game.gameManager;
        game.flagToggle.performClick();
        ((LinearLayout) game.board.getChildAt(0)).getChildAt(0).performClick();
        backToGame();
        assertSame(playing, game.gameManager);
        assertBoard(5, 10, "9");

        // Five seconds later, choosing Easy replaces the game with a 9 × 9 board and 8 flags, and
        // the timer is stopped and reset to 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        difficulty.setValue("0");
        backToGame();
        assertBoard(9, 9, "8");
        assertFalse(game.timer.isRunning());
        assertEquals("00:00", game.timer.getText().toString());
    }

    @Test
    public void customSizeAndRatioAreClamped() {
        // The test expects out-of-range custom values to be clamped: width 55 becomes 40 and ratio
        // 2 becomes 1, so 5 × 40 = 200 bombs fill the board.
        PreferenceManager.getDefaultSharedPreferences(game).edit()
                .putString(game.getString(R.string.key_difficulty), "3")
                .putString(game.getString(R.string.key_board_width), "55")
                .putString(game.getString(R.string.key_board_height), "5")
                .putString(game.getString(R.string.key_bomb_ratio), "2").commit();
        backToGame();
        assertBoard(5, 40, "200");

        PreferenceManager.getDefaultSharedPreferences(game).edit()
                .putString(game.getString(R.string.key_board_width), "0").commit();
        backToGame();
        // Width 0 is raised to 1, giving 5 tiles, all bombs.
        assertBoard(5, 1, "5");
    }

    @Test
    public void leaderboardsListSortedAndLatestScores() {
        SQLManager sql = new SQLManager(game);
        // Times go in out of order. Because they are zero-padded mm:ss, the page's ascending order
        // matches real time.
        for (String time : new String[] {"10:05", "00:45", "09:59", "01:10"}) {
            sql.submitScore(time, null, Difficulty.Medium);
        }
        sql.submitScore("00:30", "5x10", Difficulty.Custom);

        ActivityController<ScoresActivity> screen = Robolectric.buildActivity(ScoresActivity.class, press(R.id.leaderboards)).setup();
        ScoresActivity scores = screen.get();
        ViewPager pager = scores.findViewById(R.id.pager);
        String[] titles = {"Easy", "Medium", "Hard", "Custom"};
        for (int page = 0; page < 4; page++) assertEquals(titles[page], pager.getAdapter().getPageTitle(page));

        ListView medium = page(scores, 1);
        String[] sorted = {"00:45", "01:10", "09:59", "10:05"};
        // The first three rows each get their own colour and every later row is white.
        int[] colours = {0xffffd700, 0xffc0c0c0, 0xffcd7f32, Color.WHITE};
        for (int row = 0; row < 4; row++) {
            assertEquals(sorted[row], text(medium, row, android.R.id.text1));
            assertEquals(colours[row], ((ColorDrawable) medium.getChildAt(row).getBackground()).getColor());
        }

        // Showing page 3 and idling makes the pager create that page's fragment before it is
        // looked up.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView custom = page(scores, 3);
        // The Custom page holds its own score plus the four Medium ones, sorted together. A preset
        // score shows its size followed by its difficulty name.
        assertEquals(5, custom.getCount());
        assertEquals("00:30", text(custom, 0, android.R.id.text1));
        assertEquals("5x10", text(custom, 0, android.R.id.text2));
        assertEquals("01:10", text(custom, 1, android.R.id.text1));
        assertEquals("8x12- Medium", text(custom, 1, android.R.id.text2));

        // recreate() rebuilds the activity, as a configuration change would, and the Custom page
        // still lists the fastest time first.
        ListView rotated = page(screen.recreate().get(), 3);
        assertEquals("00:30", text(rotated, 0, android.R.id.text1));
    }

    private ListView page(ScoresActivity scores, int position) {
        // Finds a page by the tag a FragmentPagerAdapter gives its fragments, built from the pager
        // id and the page position.
        return ((ListFragment) scores.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)).getListView();
    }

    @Test
    public void scoresGoToTheirTableAndPresetsAlsoToCustom() {
        SQLManager sql = new SQLManager(game);
        sql.submitScore("00:10", null, Difficulty.Hard);
        sql.submitScore("00:20", "5x10", Difficulty.Custom);
        // A preset score lands in its own table and in Custom. When no size is passed, the stored
        // size becomes the preset's size followed by its name. A Custom score lands only in
        // Custom, and Easy and Medium stay empty.
        assertEquals(List.of("00:10 9x14- Hard"), rows(sql, Difficulty.Hard));
        assertEquals(List.of("00:10 9x14- Hard", "00:20 5x10"), rows(sql, Difficulty.Custom));
        assertEquals(List.of(), rows(sql, Difficulty.Easy));
        assertEquals(List.of(), rows(sql, Difficulty.Medium));
    }

    private List<String> rows(SQLManager sql, Difficulty difficulty) {
        List<String> rows = new ArrayList<>();
        for (Score score : sql.getScores(difficulty)) rows.add(score.getTime() + " " + score.getBoardSize());
        return rows;
    }
}
