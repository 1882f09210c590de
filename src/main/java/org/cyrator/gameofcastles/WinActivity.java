/*
 * Shows the end-of-game screen. It reads the finished game's scores from the shared CastleData
 * instance and builds a heading, a score line, a previous-high line and, in one-player games, a
 * per-level statistics line, then fills four text views with them. In one-player games it also
 * updates the win counts, the running totals and the high record, which is kept both in
 * CastleActivity statics and in CastleData. Counters change only when the screen is first created,
 * not when the system recreates it. A banner ad is requested, and when CastleActivity reports a
 * failed ad load, a web view shows a bundled page.
 */
package org.cyrator.gameofcastles;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class WinActivity extends Activity {
	private static final String TAG = "Castles";
	private static final String LOG_TAG = "Castles";
	static boolean newGame = false;
	/**
	 * Static, so it outlives any one screen; onDestroy clears it only while it still points at
	 * that screen's own view.
	 */
	static AdLayout adLayout;
	// True when the system recreates this screen, which must not count the game again.
	private boolean recreated;
	
	static String htmlFile = "gameover.html";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newGame = false;
		recreated = savedInstanceState != null;
		setContentView(R.layout.activity_win);

    	// Initialize the AdLayout object.
		adLayout = (AdLayout) findViewById(R.id.ad_view);

	    adLayout.setListener(new MyCustomAdListener());

    	// Configure ad behavior with AdTargetingOptions object.
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adOptions.enableGeoLocation(true);

        // Initiate a new ad request.
        adLayout.loadAd(adOptions);
        
    	// The background of this layout shows the result: vic for a white win, a tie or any
    	// two-player game, and krsmall for a black win in one-player mode.
    	View v = findViewById(R.id.textlayout);
    	
    	Button button = (Button) findViewById(R.id.backFromOver);
		   button.setOnClickListener(new View.OnClickListener() {
		       @Override
		      public void onClick(View v) {
		    	   finish();
		       }
		   });
		   
		   CastleData d = CastleData.instance();
		   // numPlays is counted when this screen is first created, not when the system
		   // recreates it.
		   if (!recreated) d.numPlays++;
		   String heading;
		   String score;
		   String oldHigh = "";
		   boolean newHigh = false;
		   String totals = "";
	    	if (d.onePlayer) {

		    	v.setBackgroundResource(R.drawable.vic);
		    	 // The old record is copied before the block below overwrites it, so the
		    	 // comparisons and the previous-high text use the prior values.
		    	 int hw = CastleActivity.highWhite;
		    	 int hb = CastleActivity.highBlack;
		    	 int hl = CastleActivity.highLevel;
		    	 // hd is the old record's margin; for example, a record of 5 / 3 gives hd = 2.
		    	 int hd = hw - hb;
		    	 int difference = d.scoreWhite - d.scoreBlack;
		    	 if (difference >= 0) heading = getResources().getString(R.string.wellplayed);
		    	 else heading = getResources().getString(R.string.unlucky);
		    	 oldHigh = getResources().getString(R.string.yourhigh) + hw + " / " + hb + ", " + getResources().getString(R.string.level) + " " + hl + ".";
		    	 // Both values at zero means no record exists yet, so any result becomes the first
		    	 // high.
		    	 if (hw == 0 && hb == 0) {oldHigh = getResources().getString(R.string.enjoy); newHigh = true;}
		    	 // New high: a win over a non-winning record, a win at a higher level, or a better result at the same level
		    	 else if (difference > 0 && hd <= 0 || d.minLevel > hl && difference > 0 || (d.minLevel == hl && (difference > hd || (difference == hd && d.scoreWhite > hw)))){
		    		 // For example, with a 5 / 3 record at level 2 (hd = 2), a 6 / 3 game at level
		    		 // 2 gives difference 3 > 2 and is a new high, while 6 / 4 matches the margin
		    		 // and is a new high only because 6 > 5.
		    		 newHigh = true;
		    		 oldHigh = getResources().getString(R.string.previoushigh)  + " " + hw + " / " + hb + ", " + getResources().getString(R.string.level) + " " + hl;
		    	 }
		    	 if (newHigh) {
		    		 // CastleActivity.highWhite still holds the old record here because it is
		    		 // overwritten only further down; a positive value means an earlier record was
		    		 // beaten, and a lost game that beats it gets the better heading.
		    		 if (CastleActivity.highWhite > 0) {
		    			 heading = "Congratulations!";
		    			 if (d.scoreWhite < d.scoreBlack) heading = getResources().getString(R.string.better);
		    		 }
		    		 CastleActivity. highWhite = d.scoreWhite;
		    		 CastleActivity. highBlack = d.scoreBlack;
		    		 CastleActivity. highLevel = d.minLevel;

		    		 d.highwhite = d.scoreWhite;
					 d.highblack = d.scoreBlack;
					 d.highlevel = d.minLevel;
		    		 
		    	 }
		    	 else
		    	 {
		    		 oldHigh = getResources().getString(R.string.yourhigh) + " " + hw + " / " + hb + ", " + getResources().getString(R.string.level) + " " + hl;
		    	 }
		 		// A tie overrides the heading chosen above, counts no win and still adds the
		 		// scores to the level totals.
		 		if (d.scoreWhite == d.scoreBlack) { 
		 			v.setBackgroundResource(R.drawable.vic);
		 			score = getResources().getString(R.string.tie); 
		 			totals = getTotalsMessage();
		 			heading = "Good Game!";
		 		}
		 		else {
		 			score = (d.scoreWhite > d.scoreBlack ? getResources().getString(R.string.white) : getResources().getString(R.string.black)) + " " + getResources().getString(R.string.wins); 

		 			if (d.scoreWhite > d.scoreBlack) {
				    	v.setBackgroundResource(R.drawable.vic);
		 				// Wins are filed by d.level; a level outside 1 to 3 counts nothing.
		 				if (!recreated) switch (d.level)
		 				{
		 				case 1: d.wins1w++; break;
		 				case 2: d.wins2w++; break;
		 				case 3: d.wins3w++; break;
		 				}
		 			}
			 		if (d.scoreBlack > d.scoreWhite) {
				    	v.setBackgroundResource(R.drawable.krsmall);
			 			if (!recreated) switch (d.level)
		 				{
		 				case 1: d.wins1b++; break;
		 				case 2: d.wins2b++; break;
		 				case 3: d.wins3b++; break;
		 				}
			 		}
		 			// getTotalsMessage also adds this game's scores to the running totals, unless
		 			// the screen is recreated.
		 			totals = getTotalsMessage();

			 }
		 		// The level shown is d.minLevel, while wins and totals are filed under d.level.
		 		score +=  " " + d.scoreWhite + " / " + d.scoreBlack + ", " + getResources().getString(R.string.level) + " " + d.minLevel;
	    	}
	    	else {  // not one player
		    	v.setBackgroundResource(R.drawable.vic);
	    		 heading = "Well Played!";
	    		 // The two-player heading depends on the margin: 1 gives closegame, more than 7
	    		 // gives tooeasy, and 2 to 7 keep Well Played; for example, 9 / 1 has margin 8 and
	    		 // gives tooeasy.
	    		 if (Math.abs(d.scoreWhite - d.scoreBlack) == 1) heading = getResources().getString(R.string.closegame);
	    		 if (Math.abs(d.scoreWhite - d.scoreBlack) > 7) heading = getResources().getString(R.string.tooeasy);
		    	 // A tie replaces either heading and uses the score label in front of the numbers.
		    	 if (d.scoreWhite == d.scoreBlack) { 
		    		 getResources().getString(R.string.tie); 
		    		 heading = getResources().getString(R.string.tiedheading); 
		    		 score = getResources().getString(R.string.score);   
		    		 
		    	 }
		    	 else score = (d.scoreWhite > d.scoreBlack ? getResources().getString(R.string.white) : getResources().getString(R.string.black)) + " " + getResources().getString(R.string.wins); 
		    	 score +=  " " + d.scoreWhite + " / " + d.scoreBlack;
	    	}

	    	// In two-player games oldHigh and totals stay empty, so those two views are set to
	    	// empty text.
	    	TextView t = (TextView) findViewById(R.id.headingtv);
	    	t.setText(heading);

	    	t = (TextView) findViewById(R.id.scoretv);
	    	t.setText(score);
	    	
	    	t = (TextView) findViewById(R.id.prevhighscoretv);
	    	t.setText(oldHigh);
	    	
	    	t = (TextView) findViewById(R.id.statstv);		
	    	t.setText(totals);
	    	
	    	
	try {
	    	String parameters = "?score="+ score + "&h="+heading+"&p="+ (d.onePlayer ? 1 : 2) + "&l=" + d.minLevel+"&nh=" + newHigh + "&ph=" + oldHigh + "&t=" + totals;
	    	URLEncoder.encode(parameters, "UTF-8");
	}
	catch(final UnsupportedEncodingException e){
	    e.printStackTrace();
	}
	   
	   
	   
    	// The web view is filled only when CastleActivity reports a failed ad load.
    	if (CastleActivity.adFailedToLoad){
            WebView wv = (WebView) findViewById(R.id.webView2);
            
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);


			Random rn = new Random();
			// nextInt needs a positive bound, so suggestions must not be empty; the pick lies in 0
			// to length - 1 and is also stored in CastleActivity.htmlFile.
			int answer = rn.nextInt(CastleActivity.suggestions.length);
			CastleActivity.htmlFile = CastleActivity.suggestions[answer]; 

            
            // A one-player win with numWins above 3 loads review.html instead of the random page.
            if (d.onePlayer && d.scoreWhite > d.scoreBlack && d.numWins > 3) 
            	wv.loadUrl("file:///android_asset/" + "review.html");            	
            else
            wv.loadUrl("file:///android_asset/" + CastleActivity.suggestions[answer]);            	
            // Requests the banner again, without targeting options, once the web view is set.
            adLayout.loadAd();

    		}	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets go of this screen's banner, so later ad events don't reload a closed screen.
		if (adLayout == findViewById(R.id.ad_view)) adLayout = null;
	}
	
	/**
	 * Builds the statistics line for the current level and adds this game's scores to that level's
	 * running totals as a side effect, once per game. For levels outside 1 to 3 it returns an empty string and
	 * changes nothing.
	 */
	public String getTotalsMessage()
	{
		CastleData d = CastleData.instance();
		String totals = "";
		
		// Totals are filed by d.level; for example, at level 2 a 7 / 4 game with total2w 10 and
		// total2b 6 raises them to 17 and 10 before they are shown.
		switch (d.level){
		// onCreate raises the win count before calling this, so the counts shown include the
		// current game.
		case 1: if (!recreated) {d.total1b += d.scoreBlack; d.total1w += d.scoreWhite;}
				totals = getResources().getString(R.string.youhavewon) + " " + d.wins1w + " " + getResources().getString(R.string.atthislevel)  +  ", " + 
		    		 getResources().getString(R.string.blackhaswon) + " " + d.wins1b + ". " + 
		    				 getResources().getString(R.string.totalscore) + " " + d.total1w + " / " + d.total1b;
		
			break;
		case 2: if (!recreated) {d.total2b += d.scoreBlack; d.total2w += d.scoreWhite;}
		 	totals = getResources().getString(R.string.youhavewon) + " " + d.wins2w + " " + getResources().getString(R.string.atthislevel) +  ", " + 
	    		 getResources().getString(R.string.blackhaswon) + " " + d.wins2b + ". " + 
	    				 getResources().getString(R.string.totalscore) + " " + d.total2w + " / " + d.total2b;
		break;
		case 3: if (!recreated) {d.total3b  += d.scoreBlack; d.total3w += d.scoreWhite;}
		 	totals = getResources().getString(R.string.youhavewon) + " " + d.wins3w + " " + getResources().getString(R.string.atthislevel) + ", " + 
	    		 getResources().getString(R.string.blackhaswon) + " " + d.wins3b + ". " + 
	    				 getResources().getString(R.string.totalscore) + " " + d.total3w + " / " + d.total3b;
		break;	
		}
		
		
		return totals;
	}
}
