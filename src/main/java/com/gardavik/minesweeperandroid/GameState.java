package com.gardavik.minesweeperandroid;

/**
 * Enum to represent the the result of the game. Used to notify {@link GameListener}
 * upon the game's conclusion.
 */
public enum GameState {
    /**
     * Win is reported from checkWin, Lose when a bomb is revealed.
     */
    Win, Lose
}
