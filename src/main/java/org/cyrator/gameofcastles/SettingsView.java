package org.cyrator.gameofcastles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only sets a minimum size of 100 by 100 pixels.
 */
public class SettingsView extends View {
	public SettingsView(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		setMinimumHeight(100);
        setMinimumWidth(100);
    }

}
