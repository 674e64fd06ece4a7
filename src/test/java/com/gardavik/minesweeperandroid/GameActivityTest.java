/*
 * Builds a fresh GameActivity before each test and plays it by clicking and long-pressing
 * TileViews, then checks the GameManager's tiles, the flags-left label, the timer and the latest
 * toast. The helpers turn tile indices into rows and columns through the manager's column count.
 * tiles() filters indices with a predicate, so each test picks its targets from whatever bomb
 * layout the manager placed rather than from fixed positions. wait() advances the main looper's
 * clock, so the timer's delayed ticks run without real sleeping.
 */
package com.gardavik.minesweeperandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The game screen's jobs, played through GameActivity's tiles and buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity game;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the board, the manager
        // and the labels exist before any test touches them.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private Tile tile(int index) {
        return game.gameManager.getTile(index);
    }

    private TileView tileView(int index) {
        int columns = game.gameManager.getColumns();
        // The board's children are row layouts holding the tiles, so the index splits into row
        // index / columns and column index % columns; with 12 columns, index 25 is row 2, column
        // 1.
        return (TileView) ((LinearLayout) game.board.getChildAt(index / columns)).getChildAt(index % columns);
    }

    private IntStream tiles(IntPredicate predicate) {
        // Indices run in ascending order, so first() returns the lowest matching index.
        return IntStream.range(0, game.gameManager.getTilesAmount()).filter(predicate);
    }

    private int first(IntPredicate predicate) {
        // getAsInt throws when no tile matches, which fails the test instead of acting on a
        // missing tile.
        return tiles(predicate).findFirst().getAsInt();
    }

    private List<Integer> neighbours(int index) {
        int columns = game.gameManager.getColumns();
        // Compares row and column differences instead of index ± 1, so tiles never wrap across
        // rows: with 12 columns, index 11 (row 0, column 11) and index 12 (row 1, column 0) are 11
        // columns apart and not neighbours.
        return tiles(i -> i != index && Math.abs(i / columns - index / columns) <= 1
                && Math.abs(i % columns - index % columns) <= 1).boxed().collect(Collectors.toList());
    }

    private String flagsLeft() {
        return game.flagsLeftLabel.getText().toString();
    }

    private void wait(int millis) {
        // Runs every task posted on the main looper within the given time, such as the Timer's
        // once-a-second tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensWithMediumBoard() {
        // The default board is Medium: 8 rows of 12 tiles, 13 flags left to match the bomb count,
        // and a timer that has not started.
        assertEquals(8, game.board.getChildCount());
        for (int row = 0; row < 8; row++) {
            assertEquals(12, ((LinearLayout) game.board.getChildAt(row)).getChildCount());
        }
        assertEquals("13", flagsLeft());
        assertEquals("00:00", game.timer.getText().toString());
    }

    @Test
    public void tapRevealsAndFloodsUpToNumbers() {
        // Tapping a numbered tile reveals only that tile and starts the timer. After 2.5 s the
        // label shows 00:02 because seconds are truncated, and a long press on a revealed tile
        // changes neither the tile nor the flag count.
        int numbered = first(i -> !tile(i).isBomb() && tile(i).getNearbyBombs() > 0);
        tileView(numbered).performClick();
        assertEquals(1, tiles(i -> tile(i).getState() == CellState.Revealed).count());
        assertTrue(game.timer.isRunning());
        wait(2500);
        assertEquals("00:02", game.timer.getText().toString());
        tileView(numbered).performLongClick();
        assertEquals(CellState.Revealed, tile(numbered).getState());
        assertEquals("13", flagsLeft());

        int empty = first(i -> !tile(i).isBomb() && tile(i).getNearbyBombs() == 0);
        // A covered neighbour of an empty tile is flagged before the empty tile is tapped, so the
        // test can check that the flood passes over flags.
        int flagged = first(i -> neighbours(empty).contains(i) && tile(i).getState() == CellState.Covered);
        tileView(flagged).performLongClick();
        tileView(empty).performClick();
        assertEquals(CellState.Flagged, tile(flagged).getState());
        assertEquals(CellState.Revealed, tile(empty).getState());
        // Every tile beside an open empty tile must be revealed, except the flag. Every revealed
        // tile other than the first numbered tap must be empty or sit beside an open empty tile,
        // so the flood stops at numbered tiles.
        for (int i = 0; i < game.gameManager.getTilesAmount(); i++) {
            boolean nextToOpenEmpty = neighbours(i).stream()
                    .anyMatch(j -> tile(j).getState() == CellState.Revealed && tile(j).getNearbyBombs() == 0);
            if (i != flagged && nextToOpenEmpty) assertEquals(CellState.Revealed, tile(i).getState());
            if (i != numbered && tile(i).getState() == CellState.Revealed) {
                assertTrue(tile(i).getNearbyBombs() == 0 || nextToOpenEmpty);
            }
        }
    }

    @Test
    public void longPressAndToggleFlagAndVibrateWhenAllowed() {
        // The shadow records vibrate calls made on the application's vibrator service.
        ShadowVibrator vibrator = shadowOf((Vibrator) game.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
        int target = first(i -> !tile(i).isBomb());
        tileView(target).performLongClick();
        assertEquals(CellState.Flagged, tile(target).getState());
        assertEquals("12", flagsLeft());
        // Vibration stays off until its preference is set. The test sets it later without resuming
        // the activity and expects the next long press to vibrate.
        assertFalse(vibrator.isVibrating());
        tileView(target).performLongClick();
        assertEquals(CellState.Covered, tile(target).getState());
        assertEquals("13", flagsLeft());

        // With the flag toggle checked, a plain tap flags the tile instead of revealing it.
        game.flagToggle.performClick();
        tileView(target).performClick();
        assertEquals(CellState.Flagged, tile(target).getState());
        assertEquals("12", flagsLeft());

        PreferenceManager.getDefaultSharedPreferences(game).edit()
                .putBoolean(game.getString(R.string.key_allow_vibration), true).commit();
        tileView(target).performLongClick();
        assertTrue(vibrator.isVibrating());
        assertEquals(200, vibrator.getMilliseconds());
    }

    @Test
    public void tappingMineLosesAndRevealsBoard() {
        // A wrong flag on a safe tile is placed first, so the loss can be checked for its
        // wrong-flag marking.
        int wrong = first(i -> !tile(i).isBomb());
        int mine = first(i -> tile(i).isBomb());
        tileView(wrong).performLongClick();
        tileView(mine).performClick();
        assertEquals("You lose!", ShadowToast.getTextOfLatestToast());
        assertFalse(game.timer.isRunning());
        // After a loss every tile except the wrongly flagged one is revealed. The flag stays and
        // is marked isWrongFlag, and the tapped mine is marked isLoseBomb.
        assertEquals(0, tiles(i -> i != wrong && tile(i).getState() != CellState.Revealed).count());
        assertTrue(tile(wrong).isWrongFlag);
        assertTrue(tile(mine).isLoseBomb);
        // Drawing into a bitmap is what makes TileView set its background, so the red colour of
        // the losing mine is readable only after this draw.
        tileView(mine).draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.RED, ((ColorDrawable) tileView(mine).getBackground()).getColor());

        // Input after a loss changes nothing: the long press leaves the wrong flag in place and
        // the count at 12.
        tileView(wrong).performLongClick();
        assertEquals(CellState.Flagged, tile(wrong).getState());
        assertEquals("12", flagsLeft());
    }

    @Test
    public void flaggingEveryMineWinsAndStoresTime() {
        // The first flag starts the timer. After 2.5 s the remaining mines are flagged, so the win
        // toast carries 00:02.
        int[] mines = tiles(i -> tile(i).isBomb()).toArray();
        tileView(mines[0]).performLongClick();
        wait(2500);
        for (int i = 1; i < mines.length; i++) tileView(mines[i]).performLongClick();
        assertEquals("You win!, 00:02", ShadowToast.getTextOfLatestToast());
        assertFalse(game.timer.isRunning());
        SQLManager scores = new SQLManager(game);
        // A Medium win is stored in both the Medium table and the Custom table.
        for (Difficulty table : new Difficulty[] {Difficulty.Medium, Difficulty.Custom}) {
            assertEquals(1, scores.getScores(table).size());
            assertEquals("00:02", scores.getScores(table).get(0).getTime());
        }
    }

    @Test
    public void restartAfterLossStartsNewGame() {
        // Flagging a safe tile through the toggle starts the timer. The toggle is then switched
        // back so that the tap on a mine reveals it and loses.
        game.flagToggle.performClick();
        tileView(first(i -> !tile(i).isBomb())).performClick();
        wait(2500);
        game.flagToggle.performClick();
        tileView(first(i -> tile(i).isBomb())).performClick();
        // Keeps an old tile so the test can show that the restart binds each TileView to a new
        // tile.
        Tile old = tile(0);

        // Restart resets everything: 13 flags, toggle unchecked, timer stopped at 00:00, all tiles
        // covered, 13 new bombs, and a tap on a safe tile reveals it again.
        game.findViewById(R.id.restartButton).performClick();
        assertEquals("13", flagsLeft());
        assertFalse(game.flagToggle.isChecked());
        assertFalse(game.timer.isRunning());
        assertEquals("00:00", game.timer.getText().toString());
        assertNotSame(old, tileView(0).controller);
        assertEquals(0, tiles(i -> tileView(i).controller.getState() != CellState.Covered).count());
        assertEquals(13, tiles(i -> tile(i).isBomb()).count());
        int safe = first(i -> !tile(i).isBomb());
        tileView(safe).performClick();
        assertEquals(CellState.Revealed, tileView(safe).controller.getState());
    }
}
