package com.gardavik.minesweeperandroid;

import java.util.HashMap;

/**
 * Defines the possible difficulties the game can have out of the box and a custom game size.
 */
public enum Difficulty {
    Easy, Medium, Hard, Custom;

    /**
     * Returns the size of the board given the difficulty. **CUSTOM WILL RETURN (-1, -1)**
     * @return The board size.
     */
    public Size getBoardSize(){
        // Custom falls through to (-1, -1), so callers build Custom boards from the stored width
        // and height instead.
        switch (this) {
            case Easy:
                return new Size(9, 9);
            case Medium:
                return new Size(12, 8);
            case Hard:
                return new Size(14, 9);
        }
        return new Size(-1, -1);
    }

    /**
     * Returns the ratio of bombs compared to the amount of tiles on the board, based on {@link Difficulty}.
     * Custom difficulties have no ratio here.
     * @return The appropriate float value for bomb / tiles ratio.
     */
    public float getBombRatio() {
        // Custom has no entry, so the null lookup fails on unboxing; call this only for Easy,
        // Medium and Hard.
        HashMap<Difficulty, Float> ratios = new HashMap<>();
        ratios.put(Easy, 0.1f);
        ratios.put(Medium, 0.14f);
        ratios.put(Hard, 0.18f);
        return ratios.get(this);
    }

    /**
     * Returns a difficulty type based on an int value. Used in {@link GameActivity} to parse the
     * difficulty preference.
     * @param value The int to convert to a difficulty enum.
     * @return The corresponding difficulty - or null, if the value is not between 0 and 3.
     */
    static Difficulty parseInt(int value) {
        // The values 0 to 3 follow declaration order, the same order ScorePagesAdapter uses for
        // its pages.
        switch (value) {
            case 0:
                return Difficulty.Easy;
            case 1:
                return Difficulty.Medium;
            case 2:
                return Difficulty.Hard;
            case 3:
                return Difficulty.Custom;
        }
        return null;
    }
}
