/*
 * Shows the settings screen, with its radio groups preset from the shared CastleData and
 * CastleView's static fairytale flag. The checked choices are read back only when the back button
 * is pressed, and then the activity finishes. Player count, skill level and castle style are
 * stored at that point. Only a change in player count restarts the shared game, so a new level or
 * style takes effect in the game already under way.
 */
package org.cyrator.gameofcastles;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

public class SettingsActivity extends Activity 
{
    private static final String TAG = "Castles";
	boolean onePlayer=false, fairytale = false;
    CastleData data = CastleData.instance();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_view);
		RadioGroup group = (RadioGroup)findViewById(R.id.radioPlayers);
		group.check(CastleData.instance().onePlayer ? R.id.radio1p:R.id.radio2p);

	    group = (RadioGroup)findViewById(R.id.radioGroupCastles);
		group.check(CastleView.fairytale ? R.id.radioFairytale:R.id.radioSimple);

		group = (RadioGroup)findViewById(R.id.radioGroupSkill);
		// A level outside 1 to 3 leaves the skill group with no preset choice.
		switch (data.level)
		{
    		case 1: group.check(R.id.radiolevel1); break;
    		case 2: group.check(R.id.radiolevel2); break;
    		case 3: group.check(R.id.radiolevel3); break;
		}
		
		Button button = (Button)findViewById(R.id.backfromsettings);
		button.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) 
			{
				
				RadioGroup g = (RadioGroup)findViewById(R.id.radioPlayers);
				boolean nowOnePlayer = g.getCheckedRadioButtonId()==R.id.radio1p;
				g = (RadioGroup)findViewById(R.id.radioGroupSkill);
				switch (g.getCheckedRadioButtonId())
				{
					case R.id.radiolevel1: data.setLevel(1); break;
					case R.id.radiolevel2: data.setLevel(2); break;
					case R.id.radiolevel3: data.setLevel(3); break;
				}
				g = (RadioGroup)findViewById(R.id.radioGroupCastles);
				fairytale = g.getCheckedRadioButtonId()==R.id.radioFairytale;
				CastleView.fairytale = fairytale;
                // Comparing with the stored value means leaving the screen without changing the
                // player count keeps the current board.
                if (CastleData.instance().onePlayer != nowOnePlayer)
                {
                    CastleData.instance().onePlayer = nowOnePlayer;
                    data.restart();
                }
                SettingsActivity.this.finish();				
			}
		});
	}

	


}
