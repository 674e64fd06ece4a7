/*
 * Holds one board cell: whether it is a bomb, how many neighbors are bombs, its CellState, and two
 * markers that TileView reads after a loss to show the losing bomb and wrong flags.
 */
package com.gardavik.minesweeperandroid;

public class Tile {

    private int nearbyBombs = 0;
    private boolean isBomb;
    CellState state;
    public boolean isLoseBomb = false;
    public boolean isWrongFlag = false;

    public Tile(){
        this.state = CellState.Covered;
        this.isBomb = false;
        this.nearbyBombs = 0;
    }


    /**
     * isBomb stays false and nearbyBombs stays 0 from the field defaults, so only the state
     * differs from the no-argument constructor.
     */
    public Tile(CellState state) {
        this.state = state;
    }

    public void setNearbyBombs(int nearbyBombs) {
        this.nearbyBombs = nearbyBombs;
    }

    public int getNearbyBombs() {
        return nearbyBombs;
    }

    public void setBomb(boolean bomb) {
        isBomb = bomb;
    }

    public boolean isBomb() {
        return isBomb;
    }

    public void setState(CellState state) {
        this.state = state;
    }

    public CellState getState(){
        return this.state;
    }


}
