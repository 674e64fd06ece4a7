package com.gardavik.minesweeperandroid;

/**
 * Defines methods which are relevant in the game view.
 */
public interface GameListener {
    /**
     * Invoked when a tile is updated.
     * @param index Index of the tile updated.
     */
    void cellUpdated(int index);

    /**
     * Invoked when the game has ended.
     * @param gameState The state to end the game in.
     */
    void gameEnded(GameState gameState);
}
