package com.gardavik.minesweeperandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;

/**
 * The class responsible for managing the application's scores database.
 */
public class SQLManager extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "MinesweeperScores.db";
    /**
     * Raising this drops every score table through onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_TIME = "time";
    private static final String KEY_BOARD_SIZE = "boardsize";

    public SQLManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public SQLManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is one table per Difficulty, named after the constant. onCreate only runs for a
        // new database, so changing the constants needs a version bump.
        for (Difficulty difficulty : Difficulty.values()){
            String CREATE_TABLE = "CREATE TABLE " + difficulty.toString() + " (" + KEY_TIME + " TEXT, " + KEY_BOARD_SIZE + " TEXT)";
            sqLiteDatabase.execSQL(CREATE_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading drops and recreates the tables, losing all stored scores.
        if (newVersion > oldVersion) {
            for (Difficulty difficulty : Difficulty.values()) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + difficulty.toString());
            }
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Writes a new score to the database.
     * @param time The player's time.
     * @param boardSize The board's dimensions. Can be null, if the difficulty isn't {@link Difficulty#Custom}
     * @param difficulty The difficulty played.
     */
    public void submitScore(String time, @Nullable String boardSize, Difficulty difficulty){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TIME, time);
        Log.i("Minesweeper", "Difficulty: " + difficulty.name());
        if (difficulty == Difficulty.Custom) {
            values.put(KEY_BOARD_SIZE, boardSize);
        }
        else {
            // A preset score stores its size string, followed by "- " and the difficulty name.
            values.put(KEY_BOARD_SIZE, difficulty.getBoardSize().toString() + "- " + difficulty.name());
        }
        db.insert(difficulty.name(), null, values);
        // Preset scores are also copied into the Custom table, so the Custom page lists every win.
        if (difficulty != Difficulty.Custom) db.insert(Difficulty.Custom.name(), null, values);
        db.close();
    }

    /**
     * Fetches all the scores submitted for the selected difficulty.
     * @param difficulty The difficulty to fetch scores from.
     * @return An {@link ArrayList<Score>} - where each entry represents one stored score.
     */
    public ArrayList<Score> getScores(Difficulty difficulty){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Score> scores = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + difficulty.name();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            do {
                // Columns are read by position: 0 is time and 1 is board size, the order used in
                // CREATE TABLE.
                String time = cursor.getString(0);
                String boardSize = cursor.getString(1);
                scores.add(new Score(time, boardSize));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return scores;
    }
}
