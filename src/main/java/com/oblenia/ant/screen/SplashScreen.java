/*
 * Loads the shared game assets and shows a start screen until the player touches the screen or
 * holds space. The constructor reads preferences, fills Assets with sounds, music tracks and
 * width-sized ball, bucket and level background textures, then loads this screen's own background
 * and font and starts music. render draws the background and one line of text. userUpdate switches
 * to MainMenuScreen and disposes only this screen's background, so everything put into Assets
 * stays loaded for later screens.
 */
package com.oblenia.ant.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.oblenia.ant.Assets;
import com.oblenia.ant.Global;

public class SplashScreen extends BaseScreen {
	
	/**
	 * A separate field from MainMenuScreen.bgTexture; only this screen's background is held here.
	 */
	public static Texture bgTexture;
	
	private static CharSequence txtGameTitle = "Touch to Start!";
    
    private Sprite background;
    private BitmapFont font;
    
    public SplashScreen(Game g) {
    	super(g);
        
    	// Preferences are read first, so Global's settings are loaded before the playMusic call at
    	// the end of the constructor.
    	Global.loadPreferences();
    	
    	// Assets must be filled here before any Ball is built, because Ball takes its scale and
    	// sprite regions from Assets.ballTexture.
    	Assets.sndBallBucket = Gdx.audio.newSound(Gdx.files.internal("data/col_inside_cup.ogg"));
    	Assets.sndBall = Gdx.audio.newSound(Gdx.files.internal("data/col_outside_cup.ogg"));
    	Assets.sndSmallBall = Gdx.audio.newSound(Gdx.files.internal("data/col_small.ogg"));
    	Assets.musLevel3 = Gdx.audio.newMusic(Gdx.files.internal("data/Cupids_Revenge.mp3"));
    	Assets.musLevel2 = Gdx.audio.newMusic(Gdx.files.internal("data/Cut_and_Run.mp3"));
    	Assets.musLevel1 = Gdx.audio.newMusic(Gdx.files.internal("data/Who_Likes_to_Party.mp3"));
    	Assets.musLevel4 = Gdx.audio.newMusic(Gdx.files.internal("data/Nerves.mp3"));
    	Assets.musLevel5 = Gdx.audio.newMusic(Gdx.files.internal("data/Ghostpocalypse_7_Master.mp3"));
    	
    	
    	// Same width bands as the main menu: 961 and wider loads the large files, 481 to 960 the
    	// medium ones, narrower screens the small ones, for the game textures and this background
    	// alike.
    	if (Gdx.graphics.getWidth() >= 961) {
    		Assets.ballTexture = new Texture(Gdx.files.internal("data/ball.png"));
    		Assets.ballTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    		Assets.bucketTexture = new Texture(Gdx.files.internal("data/bucket.png"));
            Assets.bucketTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    		Assets.backgroundTexture = new Texture(Gdx.files.internal("data/bg_01_l.jpg"));
            Assets.backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            bgTexture = new Texture(Gdx.files.internal("data/background_l.jpg"));
            bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            background = new Sprite(bgTexture);
        } else if (Gdx.graphics.getWidth() >= 481) {
    		Assets.ballTexture = new Texture(Gdx.files.internal("data/ball_medium.png"));
    		Assets.ballTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    		Assets.bucketTexture = new Texture(Gdx.files.internal("data/bucket_medium.png"));
            Assets.bucketTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    		Assets.backgroundTexture = new Texture(Gdx.files.internal("data/bg_01_m.jpg"));
            Assets.backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            bgTexture = new Texture(Gdx.files.internal("data/background_m.jpg"));
            bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            background = new Sprite(bgTexture);
    	} else {
    		Assets.ballTexture = new Texture(Gdx.files.internal("data/ball_small.png"));
    		Assets.ballTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    		Assets.bucketTexture = new Texture(Gdx.files.internal("data/bucket_small.png"));
            Assets.bucketTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    		Assets.backgroundTexture = new Texture(Gdx.files.internal("data/bg_01_s.jpg"));
            Assets.backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            bgTexture = new Texture(Gdx.files.internal("data/background_s.jpg"));
            bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            background = new Sprite(bgTexture);
    	}
    	
    	// Integer division as in the main menu: a 1080-tall image gives 1, so its world size is
    	// its pixel size divided by Global.WORLD_SCALE.
    	float factor = 1080 / bgTexture.getHeight();
    	background.setBounds(0,  0, (bgTexture.getWidth() * factor ) / Global.WORLD_SCALE, (bgTexture.getHeight() * factor ) / Global.WORLD_SCALE);
    	font = new BitmapFont(Gdx.files.internal("data/antGame.fnt"), false);
    	
        Global.playMusic();
	}
    
    @Override
    public void render(float delta) {
    	super.render(delta);
    	
    	
    	camera.update();
    	Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        spriteBatch.setProjectionMatrix(camera.combined);
        
        // The scale is set again on every frame before the text is drawn.
        font.getData().setScale(0.3f);
        
        spriteBatch.begin();
        background.draw(spriteBatch);
        // Drawn at world position (80, 55), in the units of the camera projection set on the batch
        // above.
        font.draw(spriteBatch, txtGameTitle, 80, 55);
        
        spriteBatch.end();
    }

	@Override
	public void userUpdate(float deltaTime) {
		// isTouched stays true while a finger is down, so a held touch switches screens on the
		// first frame; the main menu tests justTouched instead, so this same press does not also
		// select a menu item there.
		if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.SPACE)) {
    		game.setScreen(new MainMenuScreen(game));
    		// Disposed after setScreen; the font and every resource stored in Assets stay loaded.
    		bgTexture.dispose();
    	}		
	}

}
