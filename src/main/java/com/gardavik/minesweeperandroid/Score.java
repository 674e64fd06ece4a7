package com.gardavik.minesweeperandroid;

/**
 * One stored score: the time shown by the {@link Timer} and the board size it was played on.
 */
public class Score {
    private String time;
    private String boardSize;

    public Score(String time, String boardSize) {
        this.time = time;
        this.boardSize = boardSize;
    }

    public String getTime() {
        return time;
    }

    public String getBoardSize() {
        return boardSize;
    }
}
