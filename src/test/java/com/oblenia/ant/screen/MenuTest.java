/*
 * Drives the splash, main menu and high-score screens of a fresh game and checks the stored
 * settings. Touches are in the 240x135 view with y counted from the bottom, so the menu rows sit
 * at y 93 (play), 76 (high scores), 60 (music) and 43 (sound). Toggles and scores are checked both
 * in Global and in SharedPreferences.
 */
package com.oblenia.ant.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.oblenia.ant.Assets;
import com.oblenia.ant.GameDriver;
import com.oblenia.ant.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void splashStoresFirstRunDefaultsAndOpensMenuOnTouchOrSpace() throws Exception {
		// On a first run the splash stores both toggles as on and a high-score table from 5000
		// down to 1000.
		GameDriver driver = GameDriver.menu();
		SharedPreferences prefs = driver.prefs();
		assertTrue(prefs.getBoolean("Sound", false) && prefs.getBoolean("Music", false));
		assertEquals(5000L, prefs.getLong("HighScore1", 0));
		assertEquals(1000L, prefs.getLong("HighScore5", 0));
		assertTrue(driver.screen() instanceof MainMenuScreen);

		// A second start with no touch is still on the splash after half a second; the space key
		// moves it on.
		driver = new GameDriver();
		driver.run(0.5f);
		assertTrue(driver.screen() instanceof SplashScreen);
		driver.key(KeyEvent.KEYCODE_SPACE);
		assertTrue(driver.screen() instanceof MainMenuScreen);
	}

	@Test
	public void menuOpensStageAndHighScoresOnlyFromTheirBands() throws Exception {
		GameDriver driver = GameDriver.menu();
		// x 30, y 10 lies outside every menu row, so nothing opens.
		driver.touch(30, 10);
		assertTrue(driver.screen() instanceof MainMenuScreen);
		driver.touch(130, 76);
		assertTrue(driver.screen() instanceof HighScoreScreen);

		driver = GameDriver.menu();
		// A leftover score shows that starting play resets it to 0 and begins at stage 1-1.
		Global.SCORE = 700;
		driver.touch(130, 93);
		assertTrue(driver.screen() instanceof GameScreen);
		assertEquals(1, Global.LEVEL);
		assertEquals(1, Global.SUB_LEVEL);
		assertEquals(0, Global.SCORE);
	}

	@Test
	public void musicToggleStopsEveryTrackAndPlaysTheCurrentOne() throws Exception {
		GameDriver driver = GameDriver.menu();
		driver.touch(130, 60);
		// Switching music off stops all five level tracks, not only the one playing.
		assertFalse(Global.MUSIC || driver.prefs().getBoolean("Music", true));
		for (Music track : new Music[] {Assets.musLevel1, Assets.musLevel2, Assets.musLevel3,
				Assets.musLevel4, Assets.musLevel5})
			assertFalse(track.isPlaying());
		assertEquals("MUSIC: OFF", GameDriver.field(MainMenuScreen.class, "txtMusic"));

		driver.touch(130, 60);
		assertTrue(Global.MUSIC && driver.prefs().getBoolean("Music", false));
		assertTrue(Assets.musLevel1.isPlaying());
		assertEquals("MUSIC: ON", GameDriver.field(MainMenuScreen.class, "txtMusic"));
	}

	@Test
	public void soundToggleIsStored() throws Exception {
		GameDriver driver = GameDriver.menu();
		driver.touch(130, 43);
		assertFalse(Global.SOUND || driver.prefs().getBoolean("Sound", true));
		assertEquals("SOUND FX: OFF", GameDriver.field(MainMenuScreen.class, "txtSound"));
		driver.touch(130, 43);
		assertTrue(Global.SOUND && driver.prefs().getBoolean("Sound", false));
	}

	@Test
	public void highScoresShowTheStoredTableAndReturnToMenu() throws Exception {
		GameDriver driver = GameDriver.menu();
		// The stored entry is edited, then reloaded into Global, so the screen shows 4500 in
		// second place.
		driver.prefs().edit().putLong("HighScore2", 4500).commit();
		Global.loadPreferences();
		driver.touch(130, 76);
		String[] shown = new String[5];
		for (int i = 0; i < 5; i++)
			shown[i] = String.valueOf(GameDriver.field(HighScoreScreen.class, "txtHS" + (i + 1)));
		assertArrayEquals(new String[] {"1. 5000", "2. 4500", "3. 3000", "4. 2000", "5. 1000"}, shown);

		driver.touch(100, 25);
		assertTrue(driver.screen() instanceof MainMenuScreen);
	}

	@Test
	public void setHighScoreShiftsLowerEntriesAndStoresOnlyAChange() throws Exception {
		GameDriver driver = GameDriver.menu();
		// Trace from 5000, 4000, 3000, 2000, 1000: 6000 pushes 1000 out, 3500 pushes 2000 out,
		// 3200 pushes 3000 out, each lower entry moving down one place.
		Global.setHighScore(6000);
		Global.setHighScore(3500);
		Global.setHighScore(3200);
		assertArrayEquals(new long[] {6000, 5000, 4000, 3500, 3200}, Global.HIGHSCORE);
		assertEquals(3200L, driver.prefs().getLong("HighScore5", 0));

		// A marker written straight to the store survives, because 3200, equal to the last entry,
		// and 100 change nothing and so write nothing.
		driver.prefs().edit().putLong("HighScore1", 1).commit();
		Global.setHighScore(3200);
		Global.setHighScore(100);
		assertArrayEquals(new long[] {6000, 5000, 4000, 3500, 3200}, Global.HIGHSCORE);
		assertEquals(1L, driver.prefs().getLong("HighScore1", 0));
	}

	@Test
	public void resizeFitsAndCentresTheView() throws Exception {
		GameDriver driver = new GameDriver();
		BaseScreen screen = (BaseScreen) driver.screen();
		// Each row is width, height, expected x and y offsets: 1920x1200 fits at scale 8
		// (1920/240, under 1200/135), leaving 120 rows split 60 above and below; 2400x1080 is
		// bound by height, 1080/135 = 8, so 480 spare columns split 240 each side.
		int[][] cases = {{1920, 1200, 0, 60}, {2400, 1080, 240, 0}, {1920, 1080, 0, 0}};
		for (int[] c : cases) {
			driver.resize(c[0], c[1]);
			assertEquals(8f, Global.VIEW_SCALE, 0);
			assertEquals(c[2], screen.viewport.x, 0);
			assertEquals(c[3], screen.viewport.y, 0);
			assertEquals(1080, screen.viewport.height, 0);
		}
	}

	@Test
	public void widthBandsPickLargeMediumAndSmallTextures() throws Exception {
		int[][] cases = {{1920, 96}, {800, 48}, {480, 32}};
		for (int[] c : cases) {
			new GameDriver(c[0], c[0] * 9 / 16);
			assertEquals(c[1], Assets.ballTexture.getHeight());
		}
	}
}
