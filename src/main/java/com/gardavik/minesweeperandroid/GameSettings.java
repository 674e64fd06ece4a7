package com.gardavik.minesweeperandroid;

/**
 * The game manager's settings: the {@link Difficulty}, the bombs ratio and the board size.
 */
public class GameSettings {
    /**
     * This is a mutable value holder. Instances are compared with equalTo, not equals.
     */
    Difficulty difficulty;
    float bombsRatio;
    int width;
    int height;

    public GameSettings(Difficulty difficulty, float bombsRatio, int width, int height) {
        this.difficulty = difficulty;
        this.bombsRatio = bombsRatio;
        this.width = width;
        this.height = height;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public float getBombsRatio() {
        return bombsRatio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void setBombsRatio(float bombsRatio) {
        this.bombsRatio = bombsRatio;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns a pretty representation of the board size.
     * @return The size in the format HxW. E.g: 9x9, 16x20, etc..
     */
    public String sizeString(){
        // Height comes first: Medium (width 12, height 8) gives "8x12".
        return height + "x" + width;
    }

    /**
     * Checks whether all the corresponding values between the two instances are equal.
     * @param obj The other instance.
     * @return True if values are the same, false otherwise.
     */
    public boolean equalTo(GameSettings obj) {
        // The ratio is compared exactly. Re-parsing the same preference string yields the same
        // float, so unchanged settings compare equal.
        return obj.difficulty == difficulty && obj.bombsRatio==bombsRatio && obj.width == width && obj.height == height;
    }
}
