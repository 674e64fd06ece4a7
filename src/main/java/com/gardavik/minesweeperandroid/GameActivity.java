/*
 * Hosts one minesweeper game: it reads the difficulty from the default shared preferences, builds
 * a GameManager, and draws one TileView per tile in rows of LinearLayouts inside the board
 * TableLayout. Taps and long presses go through cellPress to GameManager.playMove, and the manager
 * reports back through the GameListener callbacks, cellUpdated and gameEnded, which repaint one
 * tile or end the round. The playing flag blocks input once a round has ended, until a new game or
 * a restart sets it again. initializeGame runs from both onCreate and onResume, and it only
 * replaces the manager when the stored settings differ from the current ones.
 */
package com.gardavik.minesweeperandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class GameActivity extends AppCompatActivity implements GameListener {
    GameManager gameManager;
    TableLayout board;
    TextView flagsLeftLabel;
    ToggleButton flagToggle;
    Timer timer;
    /**
     * Cleared by gameEnded and set again by initializeGame and resetGame; cellPress ignores input
     * while it is false, and cellUpdated only starts the timer while it is true.
     */
    boolean playing = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // With readAgain false, the XML defaults are written only for keys that were never set, so
        // the prefs.getString reads below find stored values.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.settings_layout, false);

        board = findViewById(R.id.board);
        flagToggle = findViewById(R.id.flagToggle);
        flagsLeftLabel = findViewById(R.id.flagsLeft);
        timer = findViewById(R.id.timer);
        findViewById(R.id.restartButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGame();
                view.animate().rotationBy(-360).setDuration(700).setStartDelay(0);
            }
        });
        findViewById(R.id.leaderboards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ScoresActivity.class));
            }
        });
        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PreferenceActivity.class));
            }
        });

        // Clears all three labels so the toggle shows no text in either state.
        flagToggle.setText(null);
        flagToggle.setTextOn(null);
        flagToggle.setTextOff(null);
        initializeGame();
        // Flags left is the bomb count minus placed flags; 8 bombs with 3 flags shows 5.
        flagsLeftLabel.setText(gameManager.getBombCount() - gameManager.amountOfFlagged+"");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from PreferenceActivity lands here, so changed settings start a fresh game
        // while unchanged ones keep the running game.
        initializeGame();
    }
    public void initializeGame() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The difficulty is stored as a string; the default "1" maps to Medium through
        // Difficulty.parseInt.
        int difficultyInt = Integer.parseInt(prefs.getString(getString(R.string.key_difficulty), "1"));
        Difficulty difficulty = Difficulty.parseInt(difficultyInt);
        GameSettings settings;
        if (difficulty != Difficulty.Custom) {
            // For Easy the board is 9x9 with ratio 0.1, so GameManager rounds 81 * 0.1 = 8.1 to 8
            // bombs.
            settings = new GameSettings(difficulty, difficulty.getBombRatio(), difficulty.getBoardSize().width, difficulty.getBoardSize().height);
        } else {
            // Custom sizes are clamped to 1..40 and the ratio to 0..1; a stored width of "55"
            // becomes 40.
            int boardWidth = Math.min(Math.max(Integer.parseInt(prefs.getString(getString(R.string.key_board_width), "9")), 1), 40);
            int boardHeight = Math.min(Math.max(Integer.parseInt(prefs.getString(getString(R.string.key_board_height), "9")), 1), 40);
            // The ratio is clamped to 0..1, so a stored "1.5" becomes 1.0.
            float bombRatio = Math.max(Math.min(Float.parseFloat(prefs.getString(getString(R.string.key_bomb_ratio), "0.13")), 1.0f), 0);
            settings = new GameSettings(Difficulty.Custom, bombRatio, boardWidth, boardHeight);
        }
        // gameManager is null on the first call, and equalTo compares difficulty, ratio, width and
        // height.
        if (gameManager == null || !gameManager.getCurrentSettings().equalTo(settings)) {
            gameManager = new GameManager(settings);
            gameManager.setGameListener(this);
            // Posting defers setBoard so it reads the board's width and height after layout rather
            // than before it.
            board.post(new Runnable() {
                @Override
                public void run() {
                    setBoard();
                }
            });
            flagsLeftLabel.setText(gameManager.getBombCount() - gameManager.amountOfFlagged+"");
            playing = true;
            timer.stop();
            timer.setText("00:00");
        }
    }

    public void resetGame(){
        playing = true;
        // The manager keeps its board dimensions, so resetBoard can reuse the existing views, but
        // it must run after restartGame to pick up the new Tile objects.
        gameManager.restartGame();
        resetBoard();
        flagsLeftLabel.setText(gameManager.getBombCount() - gameManager.amountOfFlagged+"");
        flagToggle.setChecked(false);
        timer.stop();
        timer.setText("00:00");
    }
    public void setBoard() {
        board.removeAllViews();
        int width = board.getWidth();
        int height = board.getHeight();
        // Cells are square and sized by the tighter axis; a 900x1200 board with 9x9 tiles gives
        // min(100, 133) = 100.
        int cellSize = Math.min(width / gameManager.getColumns(), height / gameManager.getRows());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellSize * gameManager.getColumns(), cellSize);
        /*  This method works in the following manner: first, create the row (A LinearLayout).
            Then, create tiles and add them to the row.
         */
        for (int row = 0; row<gameManager.getRows(); row++) {
            LinearLayout rowLayout = new LinearLayout(getApplicationContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(layoutParams);
            for (int column = 0; column<gameManager.getColumns(); column++) {
                TileView tile = new TileView(getApplicationContext());
                tile.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
                // Indices are row-major: with 12 columns, row 2 and column 3 give 27, which
                // getTile splits back into 27 / 12 and 27 % 12.
                tile.controller = gameManager.getTile((gameManager.getColumns()*row)+column);
                tile.index = (gameManager.getColumns()*row)+column;
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cellPress(((TileView)view).index, false);
                    }
                });
                tile.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        cellPress(((TileView)view).index, true);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
                rowLayout.addView(tile);
            }
            board.addView(rowLayout);
        }
    }

    public void cellPress(int index, boolean longClick){
        if(!playing)return;
        boolean allowVibration = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getString(R.string.key_allow_vibration), false);
        if (longClick && allowVibration){
            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        // Only a short tap with the toggle off reveals; a long press or a checked toggle flags,
        // and flagging a flagged tile unflags it.
        gameManager.playMove(index, (!longClick && !flagToggle.isChecked()) ? CellState.Revealed : CellState.Flagged);
        flagsLeftLabel.setText(gameManager.getBombCount() - gameManager.amountOfFlagged+ "");
    }

    public void resetBoard(){
        /* The views already exist, so iterate over them and update their tiles instead
           of recreating them.
         */
        int index = 0;
        // The running index relies on the view rows matching the manager's row-major order.
        for(int rowNum = 0; rowNum<board.getChildCount(); rowNum++) {
            LinearLayout row = (LinearLayout) board.getChildAt(rowNum);
            for (int colNum = 0; colNum<row.getChildCount(); colNum++) {
                TileView tile = (TileView)row.getChildAt(colNum);
                tile.controller = gameManager.getTile(index);
                tile.invalidate();
                index++;
            }
        }
    }

    @Override
    public void cellUpdated(int index) {
        // The first tile update of a round starts the timer, which playMove triggers through
        // updateTile.
        if (!timer.isRunning() && playing) timer.start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the index back to a row and column; the null checks skip tiles whose views
                // setBoard has not created yet, since it runs later through board.post.
                LinearLayout row = (LinearLayout) board.getChildAt(index / gameManager.getColumns());
                if (row != null) {
                    TileView tile = (TileView) row.getChildAt(index % gameManager.getColumns());
                    if (tile != null) {
                        tile.controller = gameManager.getTile(index);
                        tile.invalidate();
                    }
                }
            }
        });
    }

    @Override
    public void gameEnded(GameState gameState) {
        // revealAll marks wrongly placed flags and reveals the remaining covered tiles.
        gameManager.revealAll();

        // Cleared only after revealAll, whose cellUpdated calls can still start the timer, so the
        // stop on the next line also covers that case.
        playing = false;
        timer.stop();
        switch (gameState) {
            case Win:
                SQLManager sqlManager = new SQLManager(getApplicationContext());
                if (gameManager.getCurrentSettings().getDifficulty() != Difficulty.Custom) {
                    sqlManager.submitScore(timer.getText().toString(), null, gameManager.getCurrentDifficulty());
                } else {
                    // Custom wins store the size as height x width, so a 10-row, 15-column board
                    // gives "10x15".
                    sqlManager.submitScore(timer.getText().toString(), gameManager.getCurrentSettings().sizeString(), Difficulty.Custom);
                }
                Toast.makeText(this, "You win!, " + timer.getText(), Toast.LENGTH_SHORT).show();
                break;
            case Lose:
                Toast.makeText(this, "You lose!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
