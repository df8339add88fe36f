/*
 * Android entry point that starts AntGame on the libGDX Android back end with default settings.
 */
package com.oblenia.ant;

import android.os.Bundle;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
    	// Stops the display from dimming or sleeping while this activity's window is shown.
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		initialize(new AntGame(), cfg);
		
		
	}

}
