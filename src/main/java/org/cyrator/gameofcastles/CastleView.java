/*
 * Draws the square board from the shared CastleData singleton and turns taps into moves.
 * onTouchEvent maps a tap to a cell and calls play. play raises or lowers that cell for the side
 * to move, runs capture, updates scores, turn and side, and sends message and score text to the
 * host CastleActivity. In one-player mode the human plays white, and the computer's black reply
 * from chooseMove is played straight after. onDraw picks one image per cell from its value, from
 * data.influence, which capture fills, and from the static fairytale flag that SettingsActivity
 * sets. The view must live in a CastleActivity, as play and restart cast its context.
 */
package org.cyrator.gameofcastles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class CastleView extends View 
{
    private static final String TAG = "Castles";
	/**
	 * Opaque ARGB colour, used both as the view background and as the fill painted first on every
	 * onDraw.
	 */
	int backColor=0xFF006400;
	Paint paint = new Paint();
	/**
	 * Refreshed on each onDraw from the view's size; onTouchEvent divides by them to turn touch
	 * coordinates into cells.
	 */
	int width,height;
	int strokeWidth;
	/**
	 * Board side length in cells, copied from data.size only once, at construction.
	 */
	int size=0;
	private CastleData data;
	/**
	 * Cell counts held by each side, as returned by capture in play; they feed the score text and
	 * the end-of-game test.
	 */
	int white,black;
	/**
	 * Static, so SettingsActivity can switch the image set without a view reference; it chooses
	 * between the two drawable sets in onDraw for every instance.
	 */
	static boolean fairytale = false; 
	public CastleView(Context cxt, AttributeSet attrs) 
	{
		super(cxt, attrs);
		setMinimumHeight(10);
        setMinimumWidth(10);        

        setBackgroundColor(backColor);
        data = CastleData.instance();
        size = data.size; 
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Example: height 500, size 5, touch at y 230 gives 230/500*5 = 2.3, so row 2. The
			// modulo wraps a touch on the far edge, where the quotient is exactly 5, to index 0.
			int y = (int)(event.getY()/height*size) % size;
			int x = (int)(event.getX()/width*size) % size;
			// In two-player mode either side taps in turn; in one-player mode taps count only
			// while white is to move, so the human is always white.
			if (!data.onePlayer || (data.onePlayer && data.whiteToPlay)){
				boolean legal = play(x, y, data.whiteToPlay);
				// play leaves the board untouched when it returns false, so the toast is the only
				// effect of an illegal tap.
				if (!legal){
				    Toast.makeText(getContext(), "You can't move there", Toast.LENGTH_SHORT).show();
				    return super.onTouchEvent(event);
				}
				// Reports the tap as a click, so click listeners and accessibility services see
				// it.
				performClick();
				// The human's move has already flipped whiteToPlay, so the reply below is played
				// for black.
				if (data.onePlayer){
	                // moves are numbered from 1, column-major within each row
	                int move = data.chooseMove(data.castles, false);
	                // Example with size 5: move 8 gives x = 7 % 5 = 2 and y = 7 / 5 = 1.
	                x = (move-1)%size;
	                y = (move-1)/size;
					play(x, y, false);
				}
			}
		}
		return super.onTouchEvent(event);	
	}
	
	@Override
	public boolean performClick()
	{
		super.performClick();
		// Always reports the click as handled.
		return true;
	}
	/**
	 * Returns false and changes nothing when the game is over or the cell can't be played. The
	 * side that moves is taken from data.whiteToPlay.
	 */
	private boolean play(int x, int y, boolean player) 
	{
	    // turn passes maxTurn only after black's last move, so any move after that is refused.
	    if (data.turn != data.maxTurn + 1)
        {		    		    
		    // Cell values: 0 is empty, 1 to 3 is a white castle of that height, and -1 to -3 is a
		    // black one. White may build only on an empty cell or its own castle below 3, adding
		    // 1; black mirrors this. A move therefore never takes a height past 3.
		    int val = data.castles[x][y];
	        boolean shouldPlay = true;
	        if (data.whiteToPlay) {
	            if (val >2 || val <0) shouldPlay=false;
	            else data.castles[x][y]++;
	        }
	        else {
	            if (val <-2 || val >0) shouldPlay=false;
	            else data.castles[x][y]--;
	        }
	        if (!shouldPlay)
	            return false;
	        // capture applies the mover's captures to the board, fills data.influence for onDraw,
	        // and returns the white and black counts.
	        int[] res = data.capture(data.castles,data.whiteToPlay);
	        white = res[0]; black = res[1];
	        data.scoreWhite = white;
	        data.scoreBlack = black;
	            // turn advances only after black moves, so one turn is a white move followed by a
	            // black move.
	            if (!data.whiteToPlay) data.turn++;
	            data.whiteToPlay = !data.whiteToPlay;		    		    
	            String message = getResources().getString(R.string.turn) +  ": " + data.turn+ "/"+data.maxTurn+" " + (data.whiteToPlay?"White":"Black")
	                    +" " + getResources().getString(R.string.toplay);
	            String score = getResources().getString(R.string.score) + ": " + white + "/" + black;
	            invalidate();
	            // The game ends after the last turn, or as soon as one side holds all size*size
	            // cells.
	            if ((data.turn==data.maxTurn+1)||(white==size*size)||(black==size*size))
		        {
		                // numPlays counts every finished game. numWins counts only white wins in
		                // one-player mode, which are the human's wins.
		                data.numPlays++;
		                if (white != black){
                            if (white > black && data.onePlayer){
                                data.numWins++;
                            }
		                    message = getResources().getString(R.string.gameover) + 
		                                " - " + (white>black? getResources().getString(R.string.white):getResources().getString(R.string.black)) + 
		                                " " + getResources().getString(R.string.wins);
		                }
		                else
                            message = getResources().getString(R.string.gameover) + " - " + getResources().getString(R.string.itsatie);
                        // gameOver is set on the shared data before the activity is told.
                        CastleData.instance().gameOver = true;
                    	((CastleActivity)getContext()).gameOver();		                

		        }
	            ((CastleActivity)getContext()).setMessage(message);
	            ((CastleActivity)getContext()).setScore(score);
	            return true;
		    }
	        return false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    // Passes the spec with the smaller size for both sides, so the board comes out square.
	    int minView = MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec) ? widthMeasureSpec : heightMeasureSpec;
	    // Example: a width spec of 1080 and a height spec of 1600 passes the width spec twice,
	    // asking for 1080 by 1080.
	    super.onMeasure(minView, minView);
	}

	@Override
	public void onDraw(Canvas canvas)
	{	
		int x,y;
		width=canvas.getWidth();
		height=canvas.getHeight();
		width=height=Math.min(width, height);
		// The grid and touch mapping use the view's own size from here on; onMeasure is what asks
		// for the two to match.
		height=getHeight();
		width=getWidth();
		canvas.drawColor(backColor);
		paint.setStyle(Paint.Style.STROKE);
		strokeWidth=5;
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.BLACK);
		// Half the stroke, rounded up (3 for a stroke of 5), shifts the lines inward so the first
		// line is not half cut off at the edge.
		int off = (strokeWidth+1)/2;				
		// Example: width 1000, stroke 5 and size 5 give w = 995 / 5 = 199, so the vertical lines
		// fall at 3, 202, 401, 600, 799 and 998.
		float w = (width-strokeWidth)/(float)size;
		float h = (height-strokeWidth)/(float)size;
		// size + 1 lines in each direction bound size cells; each pass draws one vertical and one
		// horizontal line.
		for (x=0; x <= size; x++)
        {
            canvas.drawLine(off+(w*x), 0, (off)+(w*x), height, paint);
            canvas.drawLine( 0, (off)+(h*x), width, (off)+(h*x), paint);
        }
		Drawable dr;
        
		// A faint full-board picture, at alpha 50 of 255, drawn after the grid and before the
		// pieces so the pieces sit on top.
		dr = ResourcesCompat.getDrawable(getResources(),R.drawable.dragon,null);
        dr.setBounds(0,0,width,height);
        dr.setAlpha(50);
        dr.draw(canvas);
        
		for (x=0; x < size; x++)
		{
            for (y=0; y<size; y++)
            {
                int cell = data.castles[x][y];
                // influence has a one-cell border around the board, so board cell (x, y) is read
                // at (x+1, y+1).
                int influence = data.influence[x+1][y+1];
                // Rounding the float grid positions lets neighbouring cells share an edge.
                // Example: with w 199 and off 3, cell 1 spans 202 to 401.
                int x0 = off+Math.round(x*w), y0=off+Math.round(y*h);
                int x1 = off+Math.round((x+1)*w), y1=off+Math.round((y+1)*h);
                paint.setTextSize(50);
                // Negative values are black and positive white, with the magnitude as castle
                // height. A castle on a cell with zero influence gets the image without a door,
                // and any other influence gets the door image. Values outside -3 to 3 draw
                // nothing.
                switch (cell)
                {
                    case -1:
                        if (influence == 0) {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twblcas1,null);
                            else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackcastlenodoor,null);
                        }
                        else {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.tblcas1,null);
                            else
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackcastledoor,null);                            
                        }
                        dr.setBounds(x0, y0, x1, y1);                    
                        dr.draw(canvas);
                        break;
                    case -2:
                        if (influence == 0) {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twblcas2,null);
                            else
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackcastlenodoor2,null);
                        }
                        else {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.tblcas2,null);
                            else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackcastledoor2,null);
                        }
                        dr.setBounds(x0, y0, x1, y1);                    
                        dr.draw(canvas);
                        break;
                    case -3:
                        if (influence == 0) {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twblcas3,null);
                            else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackcas3nodoor,null);
                        }
                        else {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.tblcas3,null);
                            else
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackcas3door,null);
                        }
                        dr.setBounds(x0, y0, x1, y1);                    
                        dr.draw(canvas);
                        break;
                    // An empty cell shows a flag only under non-zero influence: a white flag when
                    // it is positive, a black one when negative.
                    case 0:
                        if (influence != 0)
                        {
                            if (influence > 0) {
                                if (!fairytale)
                                    dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twhitflag,null);
                                else 
                                    dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whiteflag,null);
                            }
                            else {
                                if (!fairytale)
                                    dr = ResourcesCompat.getDrawable(getResources(),R.drawable.tblacflag,null);
                                else 
                                    dr = ResourcesCompat.getDrawable(getResources(),R.drawable.blackflag,null);
                            }
                            dr.setBounds(x0, y0, x1, y1);                    
                            dr.draw(canvas);
                        }
                        break;
                    case 1:
                        if (influence == 0) {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twwhcas1,null);
                            else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whtcastlenodoor,null);
                        }
                        else {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twhcas1,null);
                            else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whtcastledoor,null);
                        }
                        dr.setBounds(x0, y0, x1, y1);                    
                        dr.draw(canvas);
                        break;
                    case 2:
                        if (influence == 0) {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twwhcas2,null);
                             else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whitecastlenodoor2,null);
                        }
                        else {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twhcas2,null);
                            else 
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whitecastledoor2,null);
                        }
                        dr.setBounds(x0, y0, x1, y1);                    
                        dr.draw(canvas);
                        break;
                    case 3:
                        if (influence == 0) {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twwhcas3,null);
                            else
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whitecas3nodoor,null);
                        }
                        else {
                            if (!fairytale)
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.twhcas3,null);
                            else
                                dr = ResourcesCompat.getDrawable(getResources(),R.drawable.whitecas3door,null);
                        }
                        dr.setBounds(x0, y0, x1, y1);                    
                        dr.draw(canvas);
                        break;
                }
            }
		}
	}

	public void restart() 
	{
	    // The shared game is reset first, so the activity's text fields and the redraw both show
	    // the new state.
	    data.restart();
        ((CastleActivity)getContext()).updateTextFields();
        this.invalidate();	    
	}
}
