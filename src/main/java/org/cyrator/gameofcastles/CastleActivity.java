package org.cyrator.gameofcastles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The start screen: the turn and score lines, the board, and the New game and Settings buttons.
 * Its static fields carry the ad state and the high score between the screens.
 */
public class CastleActivity extends Activity
{
    /**
     * Static, so the values stay while screens are created and finished; the win screen sets
     * adFailedToLoad and highWhite.
     */
    static boolean adReady, adFailedToLoad, adShown;
    static int highWhite, highBlack, highLevel;
    static String htmlFile = "gameover.html";
    /** The asset pages the win screen picks one of when the banner ad failed to load. */
    static String[] suggestions = { "gameover.html" };
    CastleView board;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_castle);
        board = (CastleView)findViewById(R.id.board);
        Button button = (Button)findViewById(R.id.newgame);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                board.restart();
            }
        });
        button = (Button)findViewById(R.id.settings);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                startActivity(new Intent(CastleActivity.this, SettingsActivity.class));
            }
        });
    }

    /** Shows a restart or a change of artwork made in Settings; a finished game keeps its last line. */
    @Override
    protected void onResume()
    {
        super.onResume();
        board.invalidate();
        if (!CastleData.instance().gameOver)
            updateTextFields();
    }

    /**
     * With the default strings this reads "Turn: 1/10 White to play" and "Score: 0/0" at the
     * start. The side names are fixed English, not string resources.
     */
    void updateTextFields()
    {
        CastleData data = CastleData.instance();
        setMessage(getString(R.string.turn) + ": " + data.turn + "/" + data.maxTurn + " " + (data.whiteToPlay ? "White" : "Black")
                + " " + getString(R.string.toplay));
        setScore(getString(R.string.score) + ": " + data.scoreWhite + "/" + data.scoreBlack);
    }

    void setMessage(String message)
    {
        ((TextView)findViewById(R.id.turnline)).setText(message);
    }

    void setScore(String score)
    {
        ((TextView)findViewById(R.id.scoreline)).setText(score);
    }

    /** Marks the game finished, as CastleView's play() checks, so no further move is taken. */
    void gameOver()
    {
        CastleData data = CastleData.instance();
        // Pushes turn past the last one before the win screen opens over this one, e.g. to 11 when
        // maxTurn is 10.
        data.turn = data.maxTurn + 1;
        startActivity(new Intent(this, WinActivity.class));
    }
}
