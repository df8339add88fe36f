/*
 * Shows the main menu: a background picked by screen width, four text labels, and touch areas that
 * start a game, open the high scores, or flip the music and sound flags kept in Global. The
 * constructor loads the texture and font and starts music. render rebuilds two labels from
 * Global.MUSIC and Global.SOUND and draws everything each frame. userUpdate maps a new touch into
 * world coordinates and tests it against fixed rectangles over the labels, disposing this screen's
 * texture and font right after switching screens.
 */
package com.oblenia.ant.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.oblenia.ant.Global;

public class MainMenuScreen extends BaseScreen {
	
	public static Texture bgTexture;
	
	/**
	 * The music and sound labels are reassigned in render before anything is drawn, so their
	 * starting values here are never shown.
	 */
	private static CharSequence txtPlay = "PLAY GAME";
	private static CharSequence txtScores = "HIGH SCORES";
	private static CharSequence txtSound = "SOUND FX: OFF";
	private static CharSequence txtMusic = "MUSIC: OFF";
    
    private Sprite background;
    private BitmapFont font;
    public MainMenuScreen(Game g) {
    	super(g);
        
    	// Width bands pick the image: 961 pixels and wider uses the large file, 481 to 960 the
    	// medium one, anything narrower the small one.
    	if (Gdx.graphics.getWidth() >= 961) {
            bgTexture = new Texture(Gdx.files.internal("data/mainbg_l.jpg"));
            bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            background = new Sprite(bgTexture);
        } else if (Gdx.graphics.getWidth() >= 481) {
    		bgTexture = new Texture(Gdx.files.internal("data/mainbg_m.jpg"));
            bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            background = new Sprite(bgTexture);
    	} else {
    		bgTexture = new Texture(Gdx.files.internal("data/mainbg_s.jpg"));
            bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            background = new Sprite(bgTexture);
    	}
    	
    	// Integer division of 1080 by the pixel height, so a 540-pixel-tall image gives factor 2
    	// and is sized as if 1080 tall before dividing by Global.WORLD_SCALE.
    	float factor = 1080 / bgTexture.getHeight();
    	background.setBounds(0,  0, (bgTexture.getWidth() * factor ) / Global.WORLD_SCALE, (bgTexture.getHeight() * factor ) / Global.WORLD_SCALE);
    	font = new BitmapFont(Gdx.files.internal("data/antGame.fnt"), false);
    	
        Global.playMusic();
	}
    
    @Override
    public void render(float delta) {
    	super.render(delta);
    	
    	// Rebuilt from the global flags every frame, so a toggle made in userUpdate shows on the
    	// next frame.
    	if (Global.MUSIC)
    		txtMusic = "MUSIC: ON";
    	else
    		txtMusic = "MUSIC: OFF";
    	
    	if (Global.SOUND)
    		txtSound = "SOUND FX: ON";
    	else 
    		txtSound = "SOUND FX: OFF";
    	
    	camera.update();
    	Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        spriteBatch.setProjectionMatrix(camera.combined);
        
        font.getData().setScale(0.3f);
        
        spriteBatch.begin();
        background.draw(spriteBatch);
        // Labels drawn at y 105, 85, 65 and 45 each sit just above the y band that userUpdate
        // tests for that item.
        font.draw(spriteBatch, txtPlay, 90, 105);
        font.draw(spriteBatch, txtScores, 90, 85);
        font.draw(spriteBatch, txtMusic, 90, 65);
        font.draw(spriteBatch, txtSound, 90, 45);
        
        spriteBatch.end();
    }

	@Override
	public void userUpdate(float deltaTime) {
		// Screen pixels are unprojected through the camera into the world units used for drawing,
		// so the rectangles below compare directly with label positions.
		Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 1);
    	camera.unproject(touchPos);
    	
    	if (Gdx.input.justTouched()) {
    		// All four areas share x strictly between 83 and 177; the y bands are 84–102, 68–84,
    		// 52–68 and 35–52 with strict bounds, so a touch at exactly y = 84 matches none.
    		if (touchPos.x > 83 && touchPos.x < 177 && touchPos.y > 84 && touchPos.y < 102) {
    			game.setScreen(new GameScreen(game, 1, 1));
    			// The screen is switched first, then this menu's static background and its font
    			// are released because they are no longer drawn.
    			bgTexture.dispose();
    			font.dispose();
    		} else if (touchPos.x > 83 && touchPos.x < 177 && touchPos.y > 68 && touchPos.y < 84) {
    			game.setScreen(new HighScoreScreen(game));
    			bgTexture.dispose();
    			font.dispose();
    		} else if (touchPos.x > 83 && touchPos.x < 177 && touchPos.y > 52 && touchPos.y < 68) {
    			// Turning music on also starts playback, while turning it off only goes through
    			// setMusic.
    			if (Global.MUSIC) {
    				Global.setMusic(false);
    			} else {
    				Global.setMusic(true);
    				Global.playMusic();
    			}
    		} else if (touchPos.x > 83 && touchPos.x < 177 && touchPos.y > 35 && touchPos.y < 52) {
    			if (Global.SOUND) {
    				Global.setSound(false);
    			} else {
    				Global.setSound(true);
    			}
    		}
    	}
	}

}
