package com.gardavik.minesweeperandroid;

/**
 * Defines the possible states of a tile in the board. Used by {@link GameManager} to determine
 * whether a move is valid.
 */
public enum CellState {
    /** The tile is not yet revealed by the player. */
    Covered,
    /** The tile was revealed by the player - either explicitly or by another tile (which has 0 nearby bombs). */
    Revealed,
    /**
     * The player flagged the tile. Flagged tiles cannot be revealed by a tap; flagging them again returns them to Covered.
     */
    Flagged
}
