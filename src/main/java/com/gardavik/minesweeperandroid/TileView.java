/*
 * Draws one minesweeper cell from its Tile, all in onDraw. A revealed cell shows either the mine
 * image, on red if it is the losing bomb, or its neighbor count in a color chosen by that count. A
 * covered or flagged cell is drawn with a raised bevel, and a flagged one adds a flag image plus a
 * black X when the flag is wrong. controller must be set before the view is first drawn.
 */
package com.gardavik.minesweeperandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TileView extends View {
    Tile controller;
    int index;
    /**
     * One Paint is reused across draws, so each branch sets style and color before drawing; the
     * wrong-flag X leaves STROKE at width 2, which the next onDraw resets at its start.
     */
    Paint paint = new Paint();
    public TileView(Context context) {
        super(context);
    }

    public TileView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        // Resets the background to gray on every draw; only the losing-bomb branch below changes
        // it to red.
        this.setBackgroundColor(Color.rgb(175,175,175));

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1f);
        this.paint.setColor(Color.rgb(104, 104, 104));
        canvas.drawRect(new Rect (0, 0 , (int) width,(int) height), paint);

        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Any state other than Covered or Flagged counts as revealed.
        if (controller.state != CellState.Covered && controller.state != CellState.Flagged){
            if (controller.isBomb()){
                if (controller.isLoseBomb)
                    this.setBackgroundColor(Color.rgb(255,0,0));
                Drawable drawable = getResources().getDrawable(R.drawable.mine);
                drawable.setBounds(0,0, (int) width, (int) height);
                drawable.draw(canvas);
            }
            else if (controller.getNearbyBombs() != 0){
                // Counts 1 to 8 map to colors; 0 never reaches get because of the check above.
                Map<Integer, Integer> textColors = new HashMap<>();
                textColors.put(1, Color.BLUE);
                textColors.put(2, Color.rgb(14, 108, 0));
                textColors.put(3, Color.rgb(255, 0, 6));
                textColors.put(4, Color.rgb(0, 0, 105));
                textColors.put(5, Color.rgb(113,0,0));
                textColors.put(6, Color.rgb(0, 112, 114));
                textColors.put(7, Color.BLACK);
                textColors.put(8, Color.rgb(109, 109, 109));
                paint.setColor(textColors.get(controller.getNearbyBombs()));
                // The text size equals the shorter side, so the digit roughly fills the tile.
                paint.setTextSize(Math.min(height, width));
                String text = Integer.toString(controller.getNearbyBombs());

                // Center the number inside the tile
                Rect r = new Rect();
                canvas.getClipBounds(r);
                int cHeight = r.height();
                int cWidth = r.width();
                paint.setTextAlign(Paint.Align.LEFT);
                paint.getTextBounds(text, 0, text.length(), r);
                // getTextBounds measures the glyph box relative to the text origin, so r.left and
                // r.bottom are subtracted to center the box; for a 100x100 tile with bounds left
                // 5, width 40, height 70, bottom 0, x = 50 - 20 - 5 = 25 and baseline y = 50 + 35
                // - 0 = 85.
                float x = cWidth / 2f - r.width() / 2f - r.left;
                float y = cHeight / 2f + r.height() / 2f - r.bottom;
                canvas.drawText(text, x, y, paint);
            }
        }
        else{
            // Raised bevel: light top-left edge, dark bottom-right edge
            Path path = new Path();
            // The first shape covers the top and left strips between the outer edge and a 10%
            // inset, filled white as the lit edge.
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(0.9f*width, 0.1f*height);
            path.lineTo(0.1f*width, 0.1f*height);
            path.lineTo(0.1f*width, 0.9f*height);
            path.lineTo(0, height);
            path.lineTo(0, 0);
            path.close();
            this.paint.setColor(Color.WHITE);
            canvas.drawPath(path, this.paint);

            path.reset();

            // The second shape covers the bottom and right strips in dark gray; the inset center
            // between the two shapes keeps the gray background.
            path.moveTo(width,0);
            path.lineTo(0.9f*width, 0.1f*height);
            path.lineTo(0.9f*width, 0.9f*height);
            path.lineTo(0.1f*width, 0.9f*height);
            path.lineTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width, 0);
            path.close();
            this.paint.setColor(Color.rgb(104, 104, 104));
            canvas.drawPath(path, this.paint);
            if (controller.state == CellState.Flagged){
                Drawable drawable = getResources().getDrawable(R.drawable.flag);
                // The flag spans 10% to 80% of each side, so it sits inside the bevel slightly
                // toward the top-left.
                drawable.setBounds(
                        (int) (.1f*width),
                        (int) (.1f*height),
                        (int) (.8f*width),
                        (int) (.8f*height)
                );

                drawable.draw(canvas);
                if (this.controller.isWrongFlag){
                    // A fresh Path with two moveTo calls gives two separate corner-to-corner
                    // diagonals forming the X.
                    path = new Path();
                    path.moveTo(0,0);
                    path.lineTo(width,height);
                    path.moveTo(width, 0);
                    path.lineTo(0,height);
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(2f);
                    this.paint.setColor(Color.BLACK);
                    canvas.drawPath(path,this.paint);
                }
            }
        }

    }



}
