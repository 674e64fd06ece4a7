/*
 * Builds GameManagers straight from GameSettings and checks the board rules without any screen.
 * The listener ignores cellUpdated and appends each gameEnded state to ended, so a test can check
 * whether and how a game ended. tiles() splits the indices into mines or safe tiles, so moves
 * target the manager's actual layout.
 */
package com.gardavik.minesweeperandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The board rules that the game screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<GameState> ended = new ArrayList<>();

    private GameManager manager(Difficulty difficulty, float ratio, int width, int height) {
        GameManager manager = new GameManager(new GameSettings(difficulty, ratio, width, height));
        manager.setGameListener(new GameListener() {
            @Override
            public void cellUpdated(int index) {
            }

            @Override
            public void gameEnded(GameState gameState) {
                ended.add(gameState);
            }
        });
        return manager;
    }

    private List<Integer> tiles(GameManager manager, boolean bombs) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < manager.getTilesAmount(); i++) {
            if (manager.getTile(i).isBomb() == bombs) found.add(i);
        }
        return found;
    }

    @Test
    public void neighbourCountsAtCornersEdgesAndInside() {
        // Every tile of a full 4 x 3 board is a bomb, so each counts all of its neighbours.
        GameManager full = manager(Difficulty.Custom, 1f, 4, 3);
        // Indices run row by row across 4 columns. Corners have 3 neighbours, edge tiles 5, and
        // the two inner tiles of the middle row (indices 5 and 6) have 8.
        int[] expected = {3, 5, 5, 3, 5, 8, 8, 5, 3, 5, 5, 3};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], full.getTile(i).getNearbyBombs());
        }
    }

    @Test
    public void mineCountIsRoundedFromRatio() {
        // 12 × 8 = 96 tiles, and 0.14 × 96 = 13.44, which gives 13 bombs, the same 13 the game
        // screen shows as flags left.
        GameManager medium = manager(Difficulty.Medium, 0.14f, 12, 8);
        assertEquals(13, medium.getBombCount());
        assertEquals(13, tiles(medium, true).size());
    }

    @Test
    public void flagsToggleAndStopAtMineCount() {
        // 81 tiles × 0.1 = 8.1, so 8 mines and at most 8 flags. After a flag is toggled on and
        // off, the count is back at 0. The ninth flag attempt on safe.get(8) is refused and the
        // tile stays covered, and flagging safe tiles never ends the game.
        GameManager easy = manager(Difficulty.Easy, 0.1f, 9, 9);
        List<Integer> safe = tiles(easy, false);
        easy.playMove(safe.get(0), CellState.Flagged);
        easy.playMove(safe.get(0), CellState.Flagged);
        assertEquals(CellState.Covered, easy.getTile(safe.get(0)).getState());
        assertEquals(0, easy.amountOfFlagged);
        for (int i = 0; i <= 8; i++) easy.playMove(safe.get(i), CellState.Flagged);
        assertEquals(8, easy.amountOfFlagged);
        assertEquals(CellState.Covered, easy.getTile(safe.get(8)).getState());
        assertTrue(ended.isEmpty());
    }

    @Test
    public void winOnlyWhenEveryMineIsFlagged() {
        GameManager easy = manager(Difficulty.Easy, 0.1f, 9, 9);
        List<Integer> mines = tiles(easy, true);
        int safe = tiles(easy, false).get(0);
        easy.playMove(safe, CellState.Flagged);
        // One safe flag plus seven mine flags reach the cap of 8, so the safe flag must be removed
        // before the last mine can be flagged and the single Win recorded.
        for (int i = 1; i < mines.size(); i++) easy.playMove(mines.get(i), CellState.Flagged);
        assertTrue(ended.isEmpty());
        easy.playMove(safe, CellState.Flagged);
        easy.playMove(mines.get(0), CellState.Flagged);
        assertEquals(List.of(GameState.Win), ended);
    }

    @Test
    public void revealAllKeepsRightFlagsAndMarksWrongOnes() {
        GameManager easy = manager(Difficulty.Easy, 0.1f, 9, 9);
        int mine = tiles(easy, true).get(0);
        int safe = tiles(easy, false).get(0);
        easy.playMove(mine, CellState.Flagged);
        easy.playMove(safe, CellState.Flagged);
        // revealAll keeps both flags and opens every other tile. Only the flag on a safe tile is
        // marked isWrongFlag.
        easy.revealAll();
        for (int i = 0; i < easy.getTilesAmount(); i++) {
            Tile tile = easy.getTile(i);
            assertEquals(i == mine || i == safe ? CellState.Flagged : CellState.Revealed, tile.getState());
            assertEquals(i == safe, tile.isWrongFlag);
        }
    }
}
