/*
 * Shows the five stored high scores from Global.HIGHSCORE over a background chosen by window
 * width, and returns to the main menu when Return is tapped. The constructor loads the texture and
 * font and builds the score texts. render draws them each frame through BaseScreen's camera.
 * userUpdate maps each touch into camera units to test the Return box.
 */
package com.oblenia.ant.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.oblenia.ant.Global;

public class HighScoreScreen extends BaseScreen {

	private BitmapFont font;

	public static Texture bgTexture;

	private Sprite background;

	private static CharSequence txtHS1 = "1. ";
	private static CharSequence txtHS2 = "2. ";
	private static CharSequence txtHS3 = "3. ";
	private static CharSequence txtHS4 = "4. ";
	private static CharSequence txtHS5 = "5. ";
	private static CharSequence txtBack = "Return";

	public HighScoreScreen(Game aGame) {
		super(aGame);

		// The width tiers match the game screen: 961 and up is large, 481 to 960 medium, otherwise
		// small; Nearest filtering samples single texels without blending when the image is
		// scaled.
		if (Gdx.graphics.getWidth() >= 961) { // large devices
			bgTexture = new Texture("data/mainbg_l.jpg");
			bgTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
			background = new Sprite(bgTexture);
		}

		else if (Gdx.graphics.getWidth() >= 481) { // medium devices
			bgTexture = new Texture("data/mainbg_m.jpg");
			bgTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
			background = new Sprite(bgTexture);
		}

		else { // small devices
			bgTexture = new Texture("data/mainbg_s.jpg");
			bgTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
			background = new Sprite(bgTexture);
		}

		float scaleImg = 1080 / bgTexture.getHeight();

		background.setBounds(0, 0,
				bgTexture.getWidth() * scaleImg / Global.WORLD_SCALE,
				bgTexture.getHeight() * scaleImg / Global.WORLD_SCALE);

		font = new BitmapFont(Gdx.files.internal("data/antGame.fnt"), false);

		Global.playMusic();
		
		// The texts are rebuilt from the shared table on every construction, so they show the
		// scores as they stand when the screen opens; the table must hold at least five entries.
		txtHS1 = "1. " + Global.HIGHSCORE[0];
		txtHS2 = "2. " + Global.HIGHSCORE[1];
		txtHS3 = "3. " + Global.HIGHSCORE[2];
		txtHS4 = "4. " + Global.HIGHSCORE[3];
		txtHS5 = "5. " + Global.HIGHSCORE[4];
	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);

		camera.update();

		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
				(int) viewport.width, (int) viewport.height);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.setProjectionMatrix(camera.combined);

		font.getData().setScale(.3f);

		spriteBatch.begin();

		background.draw(spriteBatch);

		font.draw(spriteBatch, txtHS1, 90f, 125f);
		font.draw(spriteBatch, txtHS2, 90f, 105f);
		font.draw(spriteBatch, txtHS3, 90f, 85f);
		font.draw(spriteBatch, txtHS4, 90f, 65f);
		font.draw(spriteBatch, txtHS5, 90f, 45f);
		font.draw(spriteBatch, txtBack, 90f, 25f);

		spriteBatch.end();

	}

	@Override
	public void userUpdate(float deltaTime) {

		// The touch point is unprojected into camera units, the same units the texts are drawn in,
		// so the Return box of 85–130 by 18–35 stays around the label at (90, 25) on any window
		// size.
		Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 1);
		camera.unproject(pos);

		// justTouched fires once per touch, so a finger held down does not trigger the return
		// again.
		if (Gdx.input.justTouched() && pos.x > 85 && pos.x < 130 && pos.y > 18
				&& pos.y < 35) {
			game.setScreen(new MainMenuScreen(game));
			// The static texture and the font are disposed only when leaving through Return.
			bgTexture.dispose();
			font.dispose();
		}
	}

}
