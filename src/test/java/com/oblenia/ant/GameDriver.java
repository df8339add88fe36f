package com.oblenia.ant;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the GL thread's part for tests: starts MainActivity under Robolectric as a fresh process
 * would, hands libGDX the renderer stand-in, and drives frames, touches and keys.
 */
public class GameDriver {

	public final MainActivity activity;
	public final AndroidGraphics graphics;
	private final GL10 gl = (GL10) GLStandIn.create();
	private final Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");

	public GameDriver(int width, int height) throws Exception {
		Global.LEVEL = Global.SUB_LEVEL = Global.EXTRA_LIVES = 0;
		Global.LIVES = 3;
		Global.SCORE = 0;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20((GL20) gl);
		graphics.onSurfaceChanged(gl, width, height);
		lastFrameTime.setAccessible(true);
	}

	public GameDriver() throws Exception {
		this(1920, 1080);
	}

	/** Reads a field that the game keeps private, such as a screen's label. */
	public static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The window is resized to the given size, as the GL thread does. */
	public void resize(int width, int height) {
		graphics.onSurfaceChanged(gl, width, height);
	}

	/** Starts the game and touches the splash, which opens the main menu. */
	public static GameDriver menu() throws Exception {
		GameDriver driver = new GameDriver();
		driver.run(0.1f);
		driver.touch(120, 60);
		return driver;
	}

	public SharedPreferences prefs() {
		return activity.getSharedPreferences("antGamePreferences", 0);
	}

	public Screen screen() {
		return ((Game) activity.getApplicationListener()).getScreen();
	}

	/** Renders frames of 1/60 s until the given game time has passed. */
	public void run(float seconds) throws Exception {
		for (int i = 0; i < seconds * 60; i++)
			frame();
	}

	/** Renders one frame of 1/60 s: input events are processed, then the game renders. */
	public void frame() throws Exception {
		lastFrameTime.setLong(graphics, System.nanoTime() - 1_000_000_000L / 60);
		graphics.onDrawFrame(gl);
	}

	/** Touches a point of the 240x135 view for one frame. */
	public void touch(float x, float y) throws Exception {
		motion(MotionEvent.ACTION_DOWN, x, y);
		frame();
		motion(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	private void motion(int action, float x, float y) {
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				x * graphics.getWidth() / Global.VIEWPORT_WIDTH,
				graphics.getHeight() * (1 - y / Global.VIEWPORT_HEIGHT), 0));
	}

	public void press(int keyCode) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	public void release(int keyCode) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Presses and releases a key, a frame each. */
	public void key(int keyCode) throws Exception {
		press(keyCode);
		frame();
		release(keyCode);
		frame();
	}
}
