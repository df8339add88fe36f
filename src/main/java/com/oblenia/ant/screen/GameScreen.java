/*
 * Runs one stage of a level, given as a level and sub-level pair, as a libGDX screen over a Box2D
 * world held in GameWorld. A GameState value steers three paths each frame: render draws the
 * picture for the state, cpuUpdate advances game logic only while Running, and userUpdate reads
 * touch, keys or the accelerometer for the state. Play moves from Ready to Running, then to Win or
 * Loose, and after the last stage to End. Winning or retrying builds a new GameScreen, and this
 * one's font and world are disposed in hide. Level, sub-level, score and lives live in static
 * Global fields shared across screens.
 */
package com.oblenia.ant.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.oblenia.ant.Assets;
import com.oblenia.ant.Global;
import com.oblenia.ant.world.AntContactListener;
import com.oblenia.ant.world.Ball;
import com.oblenia.ant.world.GameWorld;
import com.oblenia.ant.world.SmallBall;

public class GameScreen extends BaseScreen {
	private static final int BOX_POSITION_ITERATIONS = 2;
	private static final int BOX_VELOCITY_ITERATIONS = 6;

	// game world
	GameWorld gameWorld;

	// contact listener of the world
	AntContactListener screenContactListenner;

	// number of seconds after player wins/looses
	private float endTime = 10, winEndTime = 4;
	/**
	 * Set from gameWorld.win() in runningCpuUpdate; once true, the stage is scored after the
	 * winEndTime countdown.
	 */
	private boolean win = false;

	/**
	 * Set when no balls remain; it stops runningCpuUpdate from resetting the countdowns, and
	 * nothing in this class clears it.
	 */
	boolean ending = false;

	// fps management
	private float timeAccumulator;

	// background texture image
	private Sprite background;

	// fonts
	private BitmapFont font;

	// texts
	private static CharSequence txtCenter, txtCombo, txtLevel, txtTouchToStart,
			txtScore, txtDiscount, txtStageScore, txtTouchToProceed,
			txtTotalScore, txtLoose, txtReady, txtRetry, txtQuit;

	/**
	 * Paused is never assigned in this class and has no case in render, so that state would clear
	 * and draw nothing.
	 */
	private enum GameState {
		Ready, Running, Paused, Win, Loose, End
	}

	private GameState gameState;

	public GameScreen(Game aGame, int level, int sublevel) {
		super(aGame);

		// The shared ball counter and sub-level are reset before the world is built; the score is
		// zeroed only when starting over at stage 1-1.
		GameWorld.scoredBalls = 0;
		Global.SUB_LEVEL = sublevel;
		if (level == 1 && sublevel == 1)
			Global.SCORE = 0;

		// Background textures are reloaded when the level changes or a level starts at its first
		// sub-level, so the later sub-levels share a texture. The old texture is disposed before its
		// replacement is assigned.
		if (Global.LEVEL != level || sublevel == 1) {
			Global.LEVEL = level;

			Assets.backgroundTexture.dispose();

			// The texture tier follows the window width: 961 and up is large, 481 to 960 medium,
			// below that small; e.g. a 720-pixel-wide window loads bg_03_m.jpg for level 3.
			if (Gdx.graphics.getWidth() >= 961) { // large devices
				switch (Global.LEVEL) {
				case 1:
					Assets.backgroundTexture = new Texture("data/bg_01_l.jpg");
					break;
				case 2:
					Assets.backgroundTexture = new Texture("data/bg_02_l.jpg");
					break;
				case 3:
					Assets.backgroundTexture = new Texture("data/bg_03_l.jpg");
					break;
				case 4:
					Assets.backgroundTexture = new Texture("data/bg_04_l.jpg");
					break;
				case 5:
					Assets.backgroundTexture = new Texture("data/bg_05_l.jpg");
					break;
				case 6:
					Assets.backgroundTexture = new Texture("data/bg_06_l.jpg");
					break;
				case 7:
					Assets.backgroundTexture = new Texture("data/bg_07_l.jpg");
					break;
				case 8:
					Assets.backgroundTexture = new Texture("data/bg_08_l.jpg");
					break;
				case 9:
					Assets.backgroundTexture = new Texture("data/bg_09_l.jpg");
					break;
				case 10:
					Assets.backgroundTexture = new Texture("data/bg_10_l.jpg");
					break;
				}

			} else if (Gdx.graphics.getWidth() >= 481) { // medium
																	// devices
				switch (Global.LEVEL) {
				case 1:
					Assets.backgroundTexture = new Texture("data/bg_01_m.jpg");
					break;
				case 2:
					Assets.backgroundTexture = new Texture("data/bg_02_m.jpg");
					break;
				case 3:
					Assets.backgroundTexture = new Texture("data/bg_03_m.jpg");
					break;
				case 4:
					Assets.backgroundTexture = new Texture("data/bg_04_m.jpg");
					break;
				case 5:
					Assets.backgroundTexture = new Texture("data/bg_05_m.jpg");
					break;
				case 6:
					Assets.backgroundTexture = new Texture("data/bg_06_m.jpg");
					break;
				case 7:
					Assets.backgroundTexture = new Texture("data/bg_07_m.jpg");
					break;
				case 8:
					Assets.backgroundTexture = new Texture("data/bg_08_m.jpg");
					break;
				case 9:
					Assets.backgroundTexture = new Texture("data/bg_09_m.jpg");
					break;
				case 10:
					Assets.backgroundTexture = new Texture("data/bg_10_m.jpg");
					break;

				}
			} else { // small devices
				switch (Global.LEVEL) {
				case 1:
					Assets.backgroundTexture = new Texture("data/bg_01_s.jpg");
					break;
				case 2:
					Assets.backgroundTexture = new Texture("data/bg_02_s.jpg");
					break;
				case 3:
					Assets.backgroundTexture = new Texture("data/bg_03_s.jpg");
					break;
				case 4:
					Assets.backgroundTexture = new Texture("data/bg_04_s.jpg");
					break;
				case 5:
					Assets.backgroundTexture = new Texture("data/bg_05_s.jpg");
					break;
				case 6:
					Assets.backgroundTexture = new Texture("data/bg_06_s.jpg");
					break;
				case 7:
					Assets.backgroundTexture = new Texture("data/bg_07_s.jpg");
					break;
				case 8:
					Assets.backgroundTexture = new Texture("data/bg_08_s.jpg");
					break;
				case 9:
					Assets.backgroundTexture = new Texture("data/bg_09_s.jpg");
					break;
				case 10:
					Assets.backgroundTexture = new Texture("data/bg_10_s.jpg");
					break;
				}
			}
		}

		System.out.println(level + "-" + sublevel);

		background = new Sprite(Assets.backgroundTexture);
		// Both sides use the same factor, 1080 divided by the texture height, then are divided by
		// Global.WORLD_SCALE, so the sprite keeps the texture's aspect ratio in world units.
		float scaleImg = 1080
				/ Assets.backgroundTexture.getHeight();
		background.setBounds(0, 0,
				(background.getWidth() * scaleImg / Global.WORLD_SCALE),
				(background.getHeight() * scaleImg / Global.WORLD_SCALE));

		gameWorld = new GameWorld();

		// The listener shares the world's activeBalls list and gathers destroySmallBalls and
		// changeBalls, which runningCpuUpdate passes to gameWorld.update and then clears.
		screenContactListenner = new AntContactListener(gameWorld.activeBalls);
		gameWorld.world.setContactListener(screenContactListenner);

		font = new BitmapFont(Gdx.files.internal("data/antGame.fnt"),
				Gdx.files.internal("data/antGame.png"), false);

		gameState = GameState.Ready;

		// The texts are static, so each new screen resets them here; runningCpuUpdate appends
		// numbers to the score labels with +=, which depends on starting from these bare labels.
		txtCenter = "Lives: ";
		txtCombo = "Max Combo: 1";
		txtLevel = "Level: " + level + "-" + sublevel;
		txtTouchToStart = "Touch To Start!";
		txtReady = "Ready?";
		txtScore = "Score: ";
		txtDiscount = "Discount: ";
		txtStageScore = "Stage Score: ";
		txtTotalScore = "Total Score: ";
		txtTouchToProceed = "Touch To Proceed!";
		txtLoose = "YOU LOOSE!";
		txtRetry = "Retry?";
		txtQuit = "Quit";

		Global.playMusic();

	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);

		// Viewport and projection are set every frame from BaseScreen's fields before any state
		// draws.
		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
				(int) viewport.width, (int) viewport.height);

		spriteBatch.setProjectionMatrix(camera.combined);

		font.getData().setScale(.3f);

		switch (gameState) {
		case Ready:
			readyRender();
			break;
		case Running:
			runningRender(deltaTime);
			break;
		case Win:
			winRender();
			break;
		case Loose:
			looseRender();
			break;
		case End:
			endRender();
			break;
		}
	}
	
	private void runningRender (float deltaTime){
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// fix time
		timeAccumulator += deltaTime;

		// The accumulator is clamped to 0.03–0.05 s. The floor makes every running frame take at
		// least one 1/60 s physics step, and the ceiling caps catch-up after a slow frame at three
		// steps. E.g. a clamped 0.03 runs one step and carries about 0.0133 s to the next frame.
		if (timeAccumulator > 0.05f) {
			timeAccumulator = 0.05f;
		}

		if (timeAccumulator < 0.03f) {
			timeAccumulator = 0.03f;
		}

		float fixTimeStep = 1f / 60f;

		while (timeAccumulator > fixTimeStep) {
			gameWorld.world.step(fixTimeStep, BOX_VELOCITY_ITERATIONS,
					BOX_POSITION_ITERATIONS);
			// Forces are cleared after each step so ones applied this frame do not carry into the
			// next step.
			gameWorld.world.clearForces();
			timeAccumulator -= fixTimeStep;
		}

		spriteBatch.begin();

		background.draw(spriteBatch);

		font.draw(spriteBatch, txtLevel, 20f, 130f);
		font.draw(spriteBatch, txtCenter, 95f, 130f);
		font.draw(spriteBatch, txtCombo, 155f, 130f);

		// render sprites of balls
		int size = gameWorld.activeBalls.size();
		// Balls whose body was set to null are pruned while drawing; after removing index i, both
		// i and size go down so the element that moved into slot i is still visited.
		for (int i = 0; i < size; i++) {
			Ball ball = gameWorld.activeBalls.get(i);
			if (ball.body == null) {
				gameWorld.activeBalls.remove(i);
				i--;
				size--;
			} else {
				ball.render(spriteBatch);
			}
		}

		// Same pruning and drawing for the small balls.
		size = gameWorld.activeSmallBalls.size();
		for (int i = 0; i < size; i++) {
			SmallBall ball = gameWorld.activeSmallBalls.get(i);
			if (ball.body == null) {
				gameWorld.activeSmallBalls.remove(i);
				i--;
				size--;
			} else {
				ball.render(spriteBatch);
			}
		}

		// render sprite of bucket
		gameWorld.bucket.render(spriteBatch);

		spriteBatch.end();

		Global.box2dDebugRender(gameWorld.world, camera.combined);
	}
	
	private void readyRender(){
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();

		background.draw(spriteBatch);

		font.draw(spriteBatch, txtReady, 105f, 95f);
		font.draw(spriteBatch, txtTouchToStart, 85f, 75f);
		spriteBatch.end();
	}
	
	private void winRender(){
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();

		background.draw(spriteBatch);

		font.draw(spriteBatch, txtScore, 85f, 120f);
		font.draw(spriteBatch, txtCombo, 85f, 105f);
		font.draw(spriteBatch, txtDiscount, 85f, 90f);
		font.draw(spriteBatch, txtStageScore, 85f, 75f);
		font.draw(spriteBatch, txtTotalScore, 85f, 60f);
		font.draw(spriteBatch, txtTouchToProceed, 85f, 45f);

		spriteBatch.end();
	}

	private void looseRender(){
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();

		background.draw(spriteBatch);

		font.draw(spriteBatch, txtLoose, 90f, 90f);
		font.draw(spriteBatch, txtRetry, 80f, 60f);
		font.draw(spriteBatch, txtQuit, 137.5f, 60f);
		spriteBatch.end();
	}

	private void endRender(){
		// Reassigning the static text turns the lose picture into the game-over one; the next
		// constructor restores it.
		txtLoose = "GAME OVER!";
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();

		background.draw(spriteBatch);

		font.draw(spriteBatch, txtLoose, 90f, 90f);
		font.draw(spriteBatch, txtRetry, 80f, 60f);
		font.draw(spriteBatch, txtQuit, 137.5f, 60f);
		spriteBatch.end();
	}
	
	/**
	 * Only called in the Running state. Win is rechecked only when the listener has no pending
	 * changeBalls. The contact lists are consumed by gameWorld.update before they are cleared, so
	 * each contact is handled once.
	 */
	public void runningCpuUpdate(float deltaTime) {
		// when the level is finished
		if (screenContactListenner.changeBalls.size() == 0) {
			win = gameWorld.win();
		}

		gameWorld.update(deltaTime, screenContactListenner.destroySmallBalls,
				screenContactListenner.changeBalls);
		gameWorld.drop(deltaTime);

		// destroy list of destroyed balls and changed balls
		screenContactListenner.destroySmallBalls.clear();
		screenContactListenner.changeBalls.clear();

		txtCombo = "Max Combo: " + gameWorld.maxCombo;

		// While the stage is neither won nor ending, the countdowns are held at 4 and 10 seconds
		// so they start full.
		if (!win) {
			if (!ending) {
				txtCenter = "Lives: " + Global.LIVES;
				endTime = 10;
				winEndTime = 4;
			}
		}

		if (win) {
			GameWorld.allowDrop = false;
			if (winEndTime > 0) {
				txtCenter = "Time: " + (int) winEndTime;
				winEndTime -= deltaTime;
			} else {
				// Worked example: 3 valid balls and 5 valid small balls give 30 + 5 = 35, shown as
				// Score. With 7 active small balls, 2 are discounted, leaving 33. A max combo of 2
				// then makes 66, which is added to Global.SCORE.
				long stageScore = 10 * gameWorld.validBalls();
				stageScore += gameWorld.validSmallBalls();
				txtScore += String.valueOf(stageScore);

				long discountedBalls = gameWorld.activeSmallBalls.size()
						- gameWorld.validSmallBalls();
				txtDiscount += String.valueOf(discountedBalls);
				stageScore -= discountedBalls;
				stageScore *= gameWorld.maxCombo;

				txtStageScore += String.valueOf(stageScore);
				txtTotalScore += String.valueOf(Global.SCORE + stageScore);
				Global.SCORE += stageScore;
				
				Global.setHighScore(Global.SCORE);
				
				// One extra life per 2500 points: with SCORE 2600 and EXTRA_LIVES 0, the test 2600
				// > 2500 grants a life, and the next one needs SCORE above 5000. At most one life
				// is granted per stage.
				if (Global.SCORE - (Global.EXTRA_LIVES * 2500) > 2500) {
					Global.LIVES ++;
					Global.EXTRA_LIVES ++;
				}
				// Leaving Running stops cpuUpdate from calling this method again, so the stage
				// score is added only once.
				gameState = GameState.Win;
			}
		} else 
			if (gameWorld.remainingBalls() <= 0) {
			ending = true;
			if (endTime > 0) {
				txtCenter = "Time: " + (int) endTime;
				endTime -= deltaTime;
			} else {
				Global.setHighScore(Global.SCORE);
				Global.LIVES --;
				gameState = GameState.Loose;
			}
		}
	}

	@Override
	public void cpuUpdate(float deltaTime) {
		switch (gameState) {
		case Running:
			runningCpuUpdate(deltaTime);
			break;
		default:
			break;
		}
	}

	private void runningUserUpdate(float deltaTime) {
		// Without an accelerometer, the arrow keys push the bucket with an impulse of its current
		// x velocity plus or minus 15000 × deltaTime, applied 9 units to the side of and 5 above
		// its body position. With an accelerometer, the Y tilt sets the velocity directly, scaled
		// by deltaTime × 1000.
		if (!Gdx.input.isPeripheralAvailable(Peripheral.Accelerometer)) {
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				float vel = gameWorld.bucket.body.getLinearVelocity().x;
				vel += 15000 * deltaTime;

				gameWorld.bucket.body.applyLinearImpulse(vel, 0,
						gameWorld.bucket.body.getPosition().x + 9,
						gameWorld.bucket.body.getPosition().y + 5, true);
			} else if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				float vel = gameWorld.bucket.body.getLinearVelocity().x;
				vel -= 15000 * deltaTime;
				gameWorld.bucket.body.applyLinearImpulse(vel, 0,
						gameWorld.bucket.body.getPosition().x - 9,
						gameWorld.bucket.body.getPosition().y + 5, true);
			}
		} else {
			float vel = Gdx.input.getAccelerometerY() * deltaTime * 1000f;
			gameWorld.bucket.body.setLinearVelocity(new Vector2(vel, 0));
		}
	}

	private void readyUserUpdate(float deltaTime) {
		if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.SPACE))
			gameState = GameState.Running;
	}

	public void winUserUpdate(float deltaTime) {
		if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.SPACE)) {
			GameWorld.allowDrop = true;
			// Sub-levels run 1 to 5 and levels 1 to 10; after 10-5 the screen stays and switches
			// to End. Global.SUB_LEVEL is pre-incremented here, and the constructor stores the
			// same value again.
			if (Global.SUB_LEVEL < 5) {
				game.setScreen(new GameScreen(game, Global.LEVEL,
						++Global.SUB_LEVEL));
			} else {
				if (Global.LEVEL < 10) {
					game.setScreen(new GameScreen(game, Global.LEVEL + 1, 1));
				} else {
					gameState = GameState.End;
				}
			}
		}
	}

	public void looseUserUpdate(float deltaTime) {
		if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.SPACE)) {
			// The hit boxes use raw screen pixels scaled by Global.VIEW_SCALE, with y counted from
			// the top: Retry spans 75–115 by 84–104, and Quit spans 124–164 by 84–104. SPACE
			// passes the outer test, but the pointer must still be inside a box.
			if (Gdx.input.getX() > 75 * Global.VIEW_SCALE
					&& Gdx.input.getX() < 115 * Global.VIEW_SCALE
					&& Gdx.input.getY() > 84 * Global.VIEW_SCALE
					&& Gdx.input.getY() < 104 * Global.VIEW_SCALE) {
				// At -1 lives the run starts over from stage 1-1 with 3 lives; otherwise the same
				// stage is retried with the lives left.
				if (Global.LIVES == -1) {
					Global.LEVEL = 1;
					Global.SUB_LEVEL = 1;
					Global.LIVES = 3;
					Global.SCORE = 0;
				}
				game.setScreen(new GameScreen(game, Global.LEVEL,
						Global.SUB_LEVEL));
			} else if (Gdx.input.getX() > 124 * Global.VIEW_SCALE
					&& Gdx.input.getX() < 164 * Global.VIEW_SCALE
					&& Gdx.input.getY() > 84 * Global.VIEW_SCALE
					&& Gdx.input.getY() < 104 * Global.VIEW_SCALE) {
				Global.LEVEL = 1;
				Global.SUB_LEVEL = 1;
				Global.LIVES = 3;
				Global.SCORE = 0;
				game.setScreen(new MainMenuScreen(game));
			}
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Each stage opens a new screen, so this one's font and world go with it, as the batch does.
		Gdx.app.postRunnable(() -> {
			font.dispose();
			gameWorld.world.dispose();
		});
	}

	@Override
	public void userUpdate(float deltaTime) {

		// Loose and End share the Retry and Quit handling.
		switch (gameState) {
		case Ready:
			readyUserUpdate(deltaTime);
			break;
		case Running:
			runningUserUpdate(deltaTime);
			break;
		case Win:
			winUserUpdate(deltaTime);
			break;
		case Loose:
		case End:
			looseUserUpdate(deltaTime);
			break;
		default:
			break;
		}

	}
}
