/*
 * Checks a cold start: after six frames of 1/60 s the window keeps the screen on, the splash is
 * shown, the first level's music plays and the large texture set is loaded.
 */
package com.oblenia.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.oblenia.ant.screen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchKeepsScreenOnAndOpensSplashWithMusic() throws Exception {
		GameDriver driver = new GameDriver();
		driver.run(0.1f);

		assertNotEquals(0, driver.activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(driver.screen() instanceof SplashScreen);
		// A 96 px ball texture marks the large set, chosen for the default 1920-wide surface.
		assertEquals(96, Assets.ballTexture.getHeight());
		assertTrue(Assets.musLevel1.isPlaying());
	}
}
