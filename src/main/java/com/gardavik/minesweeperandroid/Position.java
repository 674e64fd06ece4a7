package com.gardavik.minesweeperandroid;

/**
 * A cell's place on the board, as board[row][column].
 */
public class Position {
    public int row;
    public int column;

    public Position(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
