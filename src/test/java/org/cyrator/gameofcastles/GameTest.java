/*
 * The tests play the game through its screens as Robolectric hosts them. Each one resets the
 * shared CastleData singleton and CastleActivity's static fields, builds the start screen, then
 * taps cells, clicks buttons and follows the intents a screen starts. It checks the text lines,
 * board cells and statics that result. Because CastleData.instance() hands every test and screen
 * the same object, the reset in start() is what keeps one test's game and statistics out of the
 * next.
 */
package org.cyrator.gameofcastles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, played through its screens as Robolectric hosts them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The same object the screens read and write, so a test can set up a position here and the
     * board sees it.
     */
    private final CastleData data = CastleData.instance();
    private CastleActivity activity;
    private CastleView board;

    @Before
    public void start() {
        // The reset runs before the activity is built, so onResume sees gameOver cleared by
        // restart() and fills in the turn and score lines.
        data.onePlayer = false;
        // setLevel alone only lowers minLevel; the restart() below then sets minLevel to this
        // level 1, whatever earlier tests left.
        data.setLevel(1);
        data.numWins = data.wins1w = data.wins1b = data.total1w = data.total1b = 0;
        data.restart();
        CastleView.fairytale = false;
        CastleActivity.adFailedToLoad = false;
        CastleActivity.highWhite = CastleActivity.highBlack = CastleActivity.highLevel = 0;
        activity = Robolectric.buildActivity(CastleActivity.class).setup().get();
        board = activity.findViewById(R.id.board);
        draw();
    }

    /**
     * Paints the board into an offscreen bitmap the size of the view.
     */
    private void draw() {
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Touches the centre of cell (x, y) of the 5 by 5 board. With a 500 pixel wide view, each cell
     * is 100 wide and tap(1, 1) lands at (150, 150). Only ACTION_DOWN is sent.
     */
    private void tap(int x, int y) {
        float cell = board.getWidth() / 5f;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x + .5f) * cell, (y + .5f) * cell, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the start screen started, checks it names the expected screen, and
     * builds that screen from it. Each call uses up one started intent.
     */
    private <T> T open(Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity((Class) screen, intent).setup().get();
    }

    @Test
    public void startShowsTurnAndScore() {
        assertEquals("Turn: 1/10 White to play", text(R.id.turnline));
        assertEquals("Score: 0/0", text(R.id.scoreline));
    }

    @Test
    public void twoPlayersAlternateAndIllegalTapIsRefused() {
        tap(1, 1);
        tap(3, 3);
        assertEquals(1, data.castles[1][1]);
        assertEquals(-1, data.castles[3][3]);
        assertEquals("Turn: 2/10 White to play", text(R.id.turnline));
        // Each castle adds its sign to its eight neighbours. Cell (2, 2) gets +1 and -1 and so
        // stays 0. Each side then holds its castle and the other 7 cells it touches: 8 each.
        assertEquals("Score: 8/8", text(R.id.scoreline));
        // A White tap on a Black castle is not among White's moves, which need a height of 0 to 2.
        tap(3, 3);
        assertEquals("You can't move there", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, data.castles[3][3]);
        assertTrue(data.whiteToPlay);
    }

    @Test
    public void computerAnswersWhite() {
        data.onePlayer = true;
        tap(2, 2);
        int black = 0;
        for (int[] column : data.castles)
            for (int cell : column)
                if (cell < 0) black++;
        // At level 1 the computer plays one random Black move. Its single castle gives (2, 2) an
        // influence of -1, which does not exceed the White castle's height of 1, so nothing is
        // captured.
        assertEquals(1, black);
        assertEquals("Turn: 2/10 White to play", text(R.id.turnline));
    }

    @Test
    public void gameEndsAfterLastTurnOrWhenOneSideHoldsAll() {
        data.turn = data.maxTurn;
        tap(0, 0);
        tap(4, 4);
        // Corner castles each hold themselves and 3 neighbours, 4 to 4.
        assertEquals("Game over - it's a tie", text(R.id.turnline));
        open(WinActivity.class);
        tap(2, 2);
        // After game over the turn is past maxTurn, so the tap leaves the cell empty.
        assertEquals(0, data.castles[2][2]);

        data.restart();
        data.onePlayer = true;
        data.castles[1][1] = data.castles[1][3] = data.castles[3][1] = 1;
        // Castles at (1, 1), (1, 3), (3, 1) and (3, 3) together touch all 25 cells. White holds
        // the whole board, so the game ends with no computer reply.
        tap(3, 3);
        assertEquals("Game over - White wins", text(R.id.turnline));
        assertEquals("Score: 25/0", text(R.id.scoreline));
        open(WinActivity.class);
        for (int[] column : data.castles)
            for (int cell : column)
                assertTrue(cell >= 0);
    }

    @Test
    public void winScreenShowsResultHighScoreAndTotals() {
        data.onePlayer = true;
        data.scoreWhite = 15;
        data.scoreBlack = 10;
        ActivityController<WinActivity> screen = Robolectric.buildActivity(WinActivity.class).setup();
        WinActivity win = screen.get();
        assertEquals("Well played!", ((TextView) win.findViewById(R.id.headingtv)).getText().toString());
        assertEquals("White wins 15 / 10, level 1", ((TextView) win.findViewById(R.id.scoretv)).getText().toString());
        assertEquals(activity.getString(R.string.enjoy), ((TextView) win.findViewById(R.id.prevhighscoretv)).getText().toString());
        assertEquals("You have won 1 games at this level, Black has won 0. Total score: 15 / 10",
                ((TextView) win.findViewById(R.id.statstv)).getText().toString());
        assertEquals(15, CastleActivity.highWhite);
        // Recreating the screen must not count the same win twice.
        win = screen.recreate().get();
        assertEquals("You have won 1 games at this level, Black has won 0. Total score: 15 / 10",
                ((TextView) win.findViewById(R.id.statstv)).getText().toString());

        data.onePlayer = false;
        data.scoreWhite = 13;
        data.scoreBlack = 12;
        win = Robolectric.buildActivity(WinActivity.class).setup().get();
        assertEquals("A close game!", ((TextView) win.findViewById(R.id.headingtv)).getText().toString());
        win.findViewById(R.id.backFromOver).performClick();
        assertTrue(win.isFinishing());
    }

    @Test
    public void failedAdShowsSuggestionOrReviewPage() {
        data.onePlayer = true;
        data.scoreWhite = 15;
        WinActivity win = Robolectric.buildActivity(WinActivity.class).setup().get();
        // The ad stub reports a failed load at once, so the page view shows an asset page instead.
        assertTrue(CastleActivity.adFailedToLoad);
        assertEquals("file:///android_asset/gameover.html", shadowOf((WebView) win.findViewById(R.id.webView2)).getLastLoadedUrl());
        data.numWins = 4;
        win = Robolectric.buildActivity(WinActivity.class).setup().get();
        assertEquals("file:///android_asset/review.html", shadowOf((WebView) win.findViewById(R.id.webView2)).getLastLoadedUrl());
    }

    @Test
    public void settingsWriteChoicesAndRestartOnlyOnNewPlayers() {
        data.onePlayer = true;
        tap(0, 0);
        activity.findViewById(R.id.settings).performClick();
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals(R.id.radio1p, ((RadioGroup) settings.findViewById(R.id.radioPlayers)).getCheckedRadioButtonId());
        assertEquals(R.id.radioSimple, ((RadioGroup) settings.findViewById(R.id.radioGroupCastles)).getCheckedRadioButtonId());
        assertEquals(R.id.radiolevel1, ((RadioGroup) settings.findViewById(R.id.radioGroupSkill)).getCheckedRadioButtonId());
        ((RadioGroup) settings.findViewById(R.id.radioPlayers)).check(R.id.radio2p);
        ((RadioGroup) settings.findViewById(R.id.radioGroupCastles)).check(R.id.radioFairytale);
        ((RadioGroup) settings.findViewById(R.id.radioGroupSkill)).check(R.id.radiolevel2);
        settings.findViewById(R.id.backfromsettings).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(data.onePlayer);
        assertTrue(CastleView.fairytale);
        assertEquals(2, data.level);
        // Switching to two players restarted the game and emptied the cell White played.
        assertEquals(0, data.castles[0][0]);

        tap(0, 0);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((RadioGroup) settings.findViewById(R.id.radioGroupSkill)).check(R.id.radiolevel3);
        settings.findViewById(R.id.backfromsettings).performClick();
        assertEquals(1, data.castles[0][0]);
        // The game restarted at level 2, so minLevel is 2. Then setLevel(3) keeps the smaller
        // value, min(2, 3) = 2, and the board is kept because the players did not change.
        assertEquals(2, data.minLevel);
    }

    @Test
    public void newGameEmptiesBoard() {
        tap(0, 0);
        activity.findViewById(R.id.newgame).performClick();
        assertEquals(0, data.castles[0][0]);
        assertEquals("Turn: 1/10 White to play", text(R.id.turnline));
    }

    @Test
    public void boardDrawsEveryCellInBothSets() {
        for (int i = 0; i < 15; i++) {
            // Cells 0 to 13 take heights i / 2 - 3, running -3, -3, -2, -2 up to 3, 3. Cell 14
            // stays empty with influence -1, and the others have influence 0 or 1, so both sets
            // draw castles of every height and empty cells of every influence sign.
            data.castles[i % 5][i / 5] = i < 14 ? i / 2 - 3 : 0;
            data.influence[i % 5 + 1][i / 5 + 1] = i == 14 ? -1 : i % 2;
        }
        draw();
        CastleView.fairytale = true;
        draw();
        // With width exactly 300 and height at most 400, the board measures itself square, 300 by
        // 300.
        board.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST));
        assertEquals(300, board.getMeasuredWidth());
        assertEquals(300, board.getMeasuredHeight());
    }
}
