/*
 * Plays stages through GameDriver and also builds GameWorld, Ball and SmallBall directly to check
 * dropping, splitting, the bucket, scoring, lives and level changes. The stage helper opens 1-1
 * from the menu and swaps the collision sounds for a proxy that counts plays; win moves the first
 * ball aside and fills the bucket. Game state is read by name from the private gameState field.
 */
package com.oblenia.ant.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.oblenia.ant.Assets;
import com.oblenia.ant.GameDriver;
import com.oblenia.ant.Global;
import com.oblenia.ant.world.AntContactListener;
import com.oblenia.ant.world.Ball;
import com.oblenia.ant.world.Bucket;
import com.oblenia.ant.world.GameWorld;
import com.oblenia.ant.world.SmallBall;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StageTest {

	/**
	 * Collision sounds played in the current test; JUnit makes a new instance per test, so it
	 * starts at 0.
	 */
	private int plays;

	/** Starts the game and opens stage 1-1 from the menu; every collision sound is counted. */
	private GameDriver stage(boolean soundOff) throws Exception {
		GameDriver driver = GameDriver.menu();
		if (soundOff)
			driver.touch(130, 43);
		driver.touch(130, 93);
		// Sound's methods return either a long id or nothing, so 0L or null answers each of them.
		Assets.sndBall = Assets.sndBallBucket = Assets.sndSmallBall = (Sound) Proxy.newProxyInstance(
				Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
					plays += method.getName().equals("play") ? 1 : 0;
					return method.getReturnType() == long.class ? 0L : null;
				});
		return driver;
	}

	private static GameScreen screen(GameDriver driver) {
		return (GameScreen) driver.screen();
	}

	private static String state(GameDriver driver) throws Exception {
		return GameDriver.field(driver.screen(), "gameState").toString();
	}

	private static String label(String name) throws Exception {
		return String.valueOf(GameDriver.field(GameScreen.class, name));
	}

	private static String background() {
		return ((FileTextureData) Assets.backgroundTexture.getTextureData()).getFileHandle().name();
	}

	/**
	 * Builds a piece at rest at the given point and adds it to activeSmallBalls, so the world's
	 * piece counts include it.
	 */
	private static SmallBall piece(GameWorld world, float x, float y, int index) {
		SmallBall piece = new SmallBall(world.world, x, y, new Vector2(), index, 0);
		world.activeSmallBalls.add(piece);
		return piece;
	}

	/** Plays the shown stage to its score screen: after the first drop, 9 balls are put in the bucket. */
	private static GameWorld win(GameDriver driver) throws Exception {
		GameWorld world = screen(driver).gameWorld;
		// Space starts the stage and 1.1 s lets the first ball drop; it is then moved to x 40,
		// away from the bucket.
		driver.key(KeyEvent.KEYCODE_SPACE);
		driver.run(1.1f);
		Body first = world.activeBalls.get(0).body;
		first.setTransform(40, first.getPosition().y, 0);
		// Nine balls in a 3x3 grid, x 115 to 125 and y 20 to 32, inside the bucket area.
		for (int i = 0; i < 9; i++) {
			Ball ball = new Ball(world.world, 100 + i);
			ball.body.setTransform(115 + 5 * (i % 3), 20 + 6 * (i / 3), 0);
			world.activeBalls.add(ball);
		}
		// At most 600 frames, 10 s of game time, for the stage to leave Running.
		for (int i = 0; i < 600 && state(driver).equals("Running"); i++)
			driver.frame();
		assertEquals("Win", state(driver));
		return world;
	}

	@Test
	public void stageWaitsForStartThenDropsBallsOneByOneThatSplitOnTheGround() throws Exception {
		GameDriver driver = stage(true);
		GameWorld world = screen(driver).gameWorld;
		driver.run(2);
		assertEquals("Ready", state(driver));
		assertTrue(world.activeBalls.isEmpty());

		driver.touch(120, 60);
		driver.run(1.1f);
		assertEquals(1, world.activeBalls.size());
		Ball ball = world.activeBalls.get(0);
		// Turned 1.5 rad and moved, the ball's sprite must still be centred on its body.
		ball.body.setTransform(40, ball.body.getPosition().y, 1.5f);
		driver.run(2);
		assertEquals(1, world.activeBalls.size());
		Rectangle drawn = ball.sprite.getBoundingRectangle();
		assertEquals(40, drawn.x + drawn.width / 2, 0.1f);
		assertEquals(ball.body.getPosition().y, drawn.y + drawn.height / 2, 0.1f);
		// After landing, the ball splits: its body is cleared and four pieces take its place; with
		// sound off nothing plays.
		driver.run(4);
		assertNull(ball.body);
		assertEquals(4, world.activeSmallBalls.size());
		assertEquals(0, plays);
	}

	@Test
	public void levelBucketTakesPiecesInsideItsWallsOnly() throws Exception {
		GameDriver driver = stage(false);
		GameWorld world = screen(driver).gameWorld;
		driver.key(KeyEvent.KEYCODE_SPACE);
		// (120, 18) lies inside the bucket walls and (130, 20) outside; only the inside piece is
		// taken, with one sound.
		SmallBall inside = piece(world, 120, 18, 900);
		SmallBall outside = piece(world, 130, 20, 901);
		driver.run(0.2f);
		assertNull(inside.body);
		assertNotNull(outside.body);
		assertEquals(1, plays);

		// Once the bucket is tilted, a piece at almost the same point is no longer taken.
		world.bucket.body.setTransform(120, 12, 0.2f);
		driver.frame();
		SmallBall tilted = piece(world, 120, 17.5f, 902);
		driver.run(0.05f);
		assertTrue(Bucket.rotation > 0.5f);
		assertNotNull(tilted.body);
	}

	@Test
	public void keysPushTheBucketUnlessTiltDrivesIt() throws Exception {
		GameDriver driver = stage(false);
		Body bucket = screen(driver).gameWorld.bucket.body;
		driver.key(KeyEvent.KEYCODE_SPACE);
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// 0.3 s of the right key moves the bucket past x 121; 0.8 s of left brings it back below
		// that mark.
		driver.run(0.3f);
		driver.release(KeyEvent.KEYCODE_DPAD_RIGHT);
		float x = bucket.getPosition().x;
		assertTrue(x > 121);
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		driver.run(0.8f);
		driver.release(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(bucket.getPosition().x < x);

		// The accelerometer is added and input resumed so libGDX registers its listener before the
		// reading is sent.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = driver.activity.getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(accelerometer);
		driver.activity.getInput().onResume();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {3, -3, 0}).build());
		x = bucket.getPosition().x;
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.run(0.5f);
		// The tilt wins over the held right key: about 50 units/s to the left, so over 10 units in
		// 0.5 s.
		assertEquals(-50, bucket.getLinearVelocity().x, 5);
		assertTrue(bucket.getPosition().x < x - 10);
	}

	@Test
	public void winScoresTheStageAndLeadsThroughLevelsToGameOver() throws Exception {
		GameDriver driver = stage(false);
		Game game = (Game) driver.activity.getApplicationListener();
		Global.SCORE = 2500;
		GameWorld world = win(driver);
		// Pieces outside the bucket are the discount. Example: 9 valid balls, 4 pieces with 3
		// inside and combo 2 give (90 + 3 - 1) * 2 = 184.
		long valid = world.validSmallBalls();
		long discount = world.activeSmallBalls.size() - valid;
		long stage = (10 * world.validBalls() + valid - discount) * world.maxCombo;
		assertEquals("Score: " + (10 * world.validBalls() + valid), label("txtScore"));
		assertEquals("Max Combo: " + world.maxCombo, label("txtCombo"));
		assertEquals("Discount: " + discount, label("txtDiscount"));
		assertEquals("Stage Score: " + stage, label("txtStageScore"));
		assertEquals("Total Score: " + (2500 + stage), label("txtTotalScore"));
		assertEquals(2500 + stage, Global.SCORE);
		assertEquals(2500 + stage, Global.HIGHSCORE[3]);
		assertEquals(2500 + stage, driver.prefs().getLong("HighScore4", 0));
		// Winning adds a life to the starting 3.
		assertEquals(4, Global.LIVES);

		// The shader count must not grow when the next stage replaces the screen.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		driver.touch(120, 60);
		assertEquals(2, Global.SUB_LEVEL);
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
		assertTrue(Assets.musLevel2.isPlaying() && !Assets.musLevel1.isPlaying());

		// 1-5 is the last sub-level, so a win leads to level 2, with its background, gravity of
		// -90 and the sub-level 1 track.
		game.setScreen(new GameScreen(game, 1, 5));
		win(driver);
		driver.touch(120, 60);
		assertEquals(2, Global.LEVEL);
		assertEquals(1, Global.SUB_LEVEL);
		assertEquals("bg_02_l.jpg", background());
		assertEquals(-90, screen(driver).gameWorld.world.getGravity().y, 0);
		assertTrue(Assets.musLevel1.isPlaying());

		// At 10-5 a win ends the game: the button at x 95 replays the same stage on a new screen,
		// the one at x 144 returns to the menu and resets level, lives and score.
		game.setScreen(new GameScreen(game, 10, 5));
		win(driver);
		driver.touch(120, 60);
		assertEquals("End", state(driver));
		GameScreen over = screen(driver);
		driver.touch(95, 41);
		assertNotSame(over, driver.screen());
		assertEquals(10, Global.LEVEL);
		assertEquals(5, Global.SUB_LEVEL);

		win(driver);
		driver.touch(120, 60);
		driver.touch(144, 41);
		assertTrue(driver.screen() instanceof MainMenuScreen);
		assertEquals(1, Global.LEVEL);
		assertEquals(3, Global.LIVES);
		assertEquals(0, Global.SCORE);
		driver.touch(130, 93);
		assertEquals("bg_01_l.jpg", background());
		assertEquals(-100, screen(driver).gameWorld.world.getGravity().y, 0);
	}

	@Test
	public void losingTakesALifeAndRetryAfterTheLastRestartsTheGame() throws Exception {
		GameDriver driver = stage(false);
		Game game = (Game) driver.activity.getApplicationListener();
		game.setScreen(new GameScreen(game, 1, 3));
		// No lives left and 3300 points, so losing drops lives to -1 and records 3300 third.
		Global.LIVES = 0;
		Global.SCORE = 3300;
		GameWorld world = screen(driver).gameWorld;
		driver.key(KeyEvent.KEYCODE_SPACE);
		// Each ball above y 30 is put down at (40, 18), away from the bucket, so every drop
		// misses; at most 3000 frames, 50 s.
		for (int i = 0; i < 3000 && state(driver).equals("Running"); i++) {
			for (Ball ball : world.activeBalls)
				if (ball.body != null && ball.body.getPosition().y > 30)
					ball.body.setTransform(40, 18, 0);
			driver.frame();
		}
		assertTrue(world.remainingBalls() <= 0);
		assertEquals("Loose", state(driver));
		assertEquals(-1, Global.LIVES);
		assertEquals(3300, Global.HIGHSCORE[2]);

		driver.touch(95, 41);
		assertEquals(1, Global.SUB_LEVEL);
		assertEquals(3, Global.LIVES);
		assertEquals(0, Global.SCORE);
	}

	@Test
	public void ballDampingFallsWithLevelBandAndSubLevel() throws Exception {
		// Started so libGDX and the game's assets are set up before World and Ball are built.
		new GameDriver();
		World world = new World(new Vector2(0, -10), true);
		// Each row is level, sub-level, first setParams argument and expected damping; sub-level 0
		// and stage 10-5 give none.
		float[][] cases = {{1, 1, 8, 2.8f}, {4, 2, 0, 2.5f}, {7, 5, 6, 0.5f}, {10, 3, 1, 0.9f}, {2, 0, 0, 0}, {10, 5, 8, 0}};
		for (float[] c : cases) {
			Global.LEVEL = (int) c[0];
			Global.SUB_LEVEL = (int) c[1];
			Ball ball = new Ball(world, 0);
			ball.setParams((int) c[2], 1);
			assertEquals(c[3], (float) GameDriver.field(ball, "damping"), 1e-6);
		}
	}

	@Test
	public void dropWaitsForTheLastBallToLand() throws Exception {
		new GameDriver();
		GameWorld world = new GameWorld();
		world.world.setContactListener(new AntContactListener(world.activeBalls));
		world.drop(1);
		// A second drop while the first ball is still falling adds nothing.
		world.drop(1);
		assertEquals(1, world.activeBalls.size());
		// 600 steps of 1/60 s let the first ball land, so the next drop is taken.
		for (int i = 0; i < 600; i++)
			world.world.step(1 / 60f, 6, 2);
		world.drop(1);
		assertEquals(2, world.activeBalls.size());
	}

	@Test
	public void onlyPiecesInsideTheBucketAreaCount() throws Exception {
		new GameDriver();
		GameWorld world = new GameWorld();
		// a ball split and a piece taken before the counted ones are skipped, not counted as 0
		world.activeBalls.add(new Ball(world.world, 7));
		piece(world, 120, 20, 9);
		world.update(0, new ArrayList<>(List.of("SmallBall9")), new ArrayList<>(List.of("Ball7")));
		// Only (120, 20) lies in the bucket area; (100, 20) is left of it and (120, 40) above it.
		float[][] balls = {{120, 20}, {100, 20}, {120, 40}};
		for (float[] at : balls) {
			Ball ball = new Ball(world.world, 0);
			ball.body.setTransform(at[0], at[1], 0);
			world.activeBalls.add(ball);
		}
		piece(world, 125, 30, 0);
		piece(world, 135, 20, 1);
		assertEquals(1, world.validBalls());
		assertEquals(1, world.validSmallBalls());
	}
}
