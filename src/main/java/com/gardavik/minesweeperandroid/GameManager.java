package com.gardavik.minesweeperandroid;

import android.database.DataSetObservable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as a controller class for the board.
 */
public class GameManager extends DataSetObservable{
    /**
     * Indexed as board[row][column]: rows come from the height, columns from the width.
     */
    Tile[][] board;
    GameListener gameListener = null;
    int amountOfFlagged;
    private GameSettings currentSettings;

    public GameManager(GameSettings settings) {
        // Height comes first, so the outer array holds the rows.
        board = new Tile[settings.getHeight()][settings.getWidth()];
        currentSettings = settings;
        restartGame();
    }

    /**
     * The order matters: tiles must exist before bombs are placed, and neighbour counts read the
     * bomb flags.
     */
    public void restartGame() {
        amountOfFlagged = 0;
        initializeBoard();
        setBombs();
        setBombsIndicators();
    }

    public int getTilesAmount(){
        int amount = 0;
        // An empty board gives 0 rather than reading board[0].
        if (board.length>0)amount = board.length * board[0].length; // rows * columns
        return amount;
    }

    public Difficulty getCurrentDifficulty(){
        return currentSettings.getDifficulty();
    }

    public int getColumns(){
        return (board.length != 0) ? board[0].length : 0;
    }

    public int getRows(){
        return board.length;
    }

    public Tile getTile(int index){
        // Row-major decoding: with 9 columns, index 20 is row 2, column 2. Unlike the Position
        // overload, there is no bounds check.
        return board[index / getColumns()][index % getColumns()];
    }
    public Tile getTile(Position position){
        // Returns null for positions outside the board.
        if (position.row >= 0 && position.row < getRows() && position.column >= 0 && position.column<getColumns())
            return board[position.row][position.column];
        return null;
    }

    public GameSettings getCurrentSettings() {
        return currentSettings;
    }

    private void updateTile(Position position, Tile newTile){
        if (position.row >= 0 && position.row < getRows() && position.column >= 0 && position.column<getColumns()) {
            board[position.row][position.column] = newTile;
            // The listener must be set before any tile update reaches this call.
            gameListener.cellUpdated((position.row*getColumns()+position.column));
        }
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * Initializes the board - fills every position with a new tile.
     */
    private void initializeBoard(){
        for (int row = 0; row<getRows(); row++) {
            for (int column = 0; column<getColumns(); column++) {
                board[row][column] = new Tile();
            }
        }
    }
    public int getBombCount(){
        // The count is rounded from tiles times ratio: Medium is 96 * 0.14 = 13.44, so 13 bombs.
        return  Math.round(getTilesAmount() * currentSettings.getBombsRatio());
    }
    private void setBombs(){
        int amountOfBombs = getBombCount(); // Amounts of bombs = size of board * bombs ratio. Also handles rounding.
        Random random = new Random();
        // The loop retries occupied tiles. It ends because a ratio of at most 1 never asks for
        // more bombs than there are tiles.
        while (amountOfBombs > 0){
            int randRow = random.nextInt(board.length);
            int randColumn = random.nextInt(board[0].length);
            if (!board[randRow][randColumn].isBomb()) {
                board[randRow][randColumn].setBomb(true);
                amountOfBombs--;
            }
        }
    }

    private int bombsInArray(Tile[] nearbyTiles){
        int nearbyBombs = 0;
        for (Tile t : nearbyTiles) {
            if (t.isBomb()) nearbyBombs++;
        }
        return nearbyBombs;
    }

    /**
     * Sets indications for bombs in each tile in the board. Must invoked after bombs are set on the board.
     */
    private void setBombsIndicators(){
        for (int row = 0; row<getRows(); row++){
            for (int column = 0; column<getColumns(); column++){
                board[row][column].setNearbyBombs(bombsInArray(getNearbyCells(row, column)));
            }
        }
    }

    /**
     * Returns a one dimensional Tile array with all nearby cells
     * @return The tiles surrounding the given cell.
     */
    private Tile[] getNearbyCells(int cellRow, int cellColumn) {
        // This collects up to 8 neighbours: 5 on an edge, 3 in a corner.
        ArrayList<Tile> nearbyCells = new ArrayList<>();
        for (int row = cellRow - 1; row <= cellRow + 1; row++) {
            for (int column = cellColumn - 1; column <= cellColumn + 1; column++) {
                // skip positions outside the board
                if (row < 0 || row >= getRows() || column < 0 || column >= getColumns()) continue;
                if (row == cellRow && column == cellColumn) continue;
                nearbyCells.add(board[row][column]);
            }
        }
        Tile[] nearbyCellsArr = new Tile[nearbyCells.size()];
        for (int i = 0; i<nearbyCells.size(); i++)
            nearbyCellsArr[i] = nearbyCells.get(i);
        return nearbyCellsArr;
    }

    private ArrayList<Position> getNearbyCellsPositions(Position p){
        ArrayList<Position> nearbyCellsPositions = new ArrayList<>();
        for (int row = p.row - 1; row <= p.row + 1; row++){
            for (int column = p.column -1; column <= p.column +1; column++){
                if (row < 0 || row >= getRows() || column < 0 || column >= getColumns()) continue;
                if (p.row == row && p.column == column) continue;
                nearbyCellsPositions.add(new Position(row, column));
            }
        }
        return nearbyCellsPositions;
    }

    /**
     * Attempts to make a move in the current position. If the game ends, calls {@link GameListener#gameEnded(GameState)}.
     * @param index The index where the move should be made
     * @param newState The new state to attempt to reveal the tile
     */
    public void playMove(int index, CellState newState) {
        Position position = new Position(index / (getColumns()), index % getColumns());
        Tile tileClicked = getTile(position);
        // Requesting a tile's current state does nothing, except Flagged, which toggles.
        if (newState == CellState.Flagged || tileClicked.state != newState) {
            // Revealed tiles ignore every move.
            if (tileClicked.state != CellState.Revealed) {
                switch (newState) { // Switch based on the new state
                    case Revealed:
                        if (tileClicked.state != CellState.Flagged) { // Flagged cells cannot be revealed via direct player interaction
                            // A zero-count tile floods outward; revealNearby sets the state
                            // itself.
                            if (tileClicked.getNearbyBombs() == 0 && !tileClicked.isBomb()) { // The tile has no bombs around it and isn't a bomb, so just reveal the cell and it's around it
                                revealNearby(position);
                            }
                            else {
                                if (tileClicked.isBomb()){ // if the tile is a bomb, the player lost.
                                    // isLoseBomb marks the bomb that was hit. Its state is left
                                    // for revealAll to change.
                                    tileClicked.isLoseBomb = true;
                                    gameListener.gameEnded(GameState.Lose);
                                }
                                else tileClicked.state = newState;
                            }
                        }
                        break;
                    case Flagged:
                        if (tileClicked.state == CellState.Flagged) { // Toggle flagged state
                            tileClicked.state = CellState.Covered;
                            amountOfFlagged--;
                        }
                        else {
                            // Flags are capped at the bomb count. Once the cap is reached, every
                            // further flag attempt runs checkWin.
                            if (amountOfFlagged < getBombCount()) { // Max flagged = bombs
                                tileClicked.state = CellState.Flagged;
                                amountOfFlagged++;
                            }
                            if (amountOfFlagged >= getBombCount()) checkWin();
                        }
                        break;
                }
                // This runs even when nothing changed, so the listener still redraws the tile.
                updateTile(position, tileClicked);

            }
        }
    }

    /**
     * Recursively reveals all nearby cells - including the specified cell.
     * @param position Position in the board to recursively reveal.
     */
    public void revealNearby(Position position){
        // Only Covered tiles expand, so flags are kept and each tile is visited once. Open boards
        // can recurse about as deep as their tile count.
        Tile tile = getTile(position);
        if (tile.state == CellState.Covered) {
            tile.state = CellState.Revealed;
            updateTile(position, tile);
            if (tile.getNearbyBombs() == 0) {
                for (Position p : getNearbyCellsPositions(position)) {
                    revealNearby(p);
                }
            }
        }
    }
    /**
     * Checks if the player won, which is when every bomb on the board is flagged.
     */
    public void checkWin(){
        Log.i("Minesweeper", "Checking for win");
        // A win needs every bomb flagged. With flags capped at the bomb count, that leaves no
        // wrong flags.
        int bombsInBoard = getBombCount();
        for (int row = 0; row<getRows(); row++){
            for (int column = 0; column < getColumns(); column++){
                Tile t = getTile(new Position(row, column));
                if (t.isBomb() && t.state == CellState.Flagged) bombsInBoard--;
            }
        }
        if (bombsInBoard == 0){ // The bomb count reached 0 - all bombs are accounted for!
            gameListener.gameEnded(GameState.Win);
        }
    }

    /**
     * Reveals all cells in the board. Correctly flagged bombs stay flagged, wrongly flagged cells are marked.
     */
    public void revealAll(){
        for (int row = 0; row<getRows(); row++){
            for (int column = 0;column<getColumns(); column++){
                Tile t = getTile(new Position(row, column));
                // Revealed tiles and correctly flagged bombs are left as they are.
                if (t.state == CellState.Revealed || (t.isBomb() && t.state == CellState.Flagged)) continue;
                else {
                    if (!t.isBomb() && t.state == CellState.Flagged) {
                        // A wrong flag keeps its Flagged state and is only marked.
                        t.isWrongFlag = true;
                    }
                    else t.state = CellState.Revealed;
                    updateTile(new Position(row, column), t);
                }
            }
        }
    }
}
