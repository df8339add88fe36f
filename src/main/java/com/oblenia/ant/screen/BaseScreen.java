/*
 * Base for the game's screens: each frame, render runs userUpdate and then cpuUpdate, which
 * subclasses override, and then logs FPS. show builds a camera centred on a fixed 240 by 135 view,
 * and resize fits that view into the window, storing the scale in Global.VIEW_SCALE and the
 * centred viewport rectangle. Each screen owns the sprite batch created with it.
 */
package com.oblenia.ant.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.oblenia.ant.Global;

public class BaseScreen implements Screen {

    static boolean canRender = false;

    protected OrthographicCamera camera;
    protected Rectangle viewport;
    protected SpriteBatch spriteBatch = new SpriteBatch();
    
    Game game;
    
    public BaseScreen(Game game){
      this.game = game;
    }
    
    @Override
    public void render(float delta) {

      userUpdate(delta);
      cpuUpdate(delta);
      Global.logFPS();
    }
    
    @Override
    public void resize(int width, int height) {
        float aspectRatio = (float) width / height;        

        
        Global.VIEW_SCALE = 1.0f;
        Vector2 crop = new Vector2(0f, 0f);

        // Wider windows get bars at the sides: at 2400 by 1080 the aspect is about 2.22, the scale
        // is 1080 / 135 = 8, the view is 1920 wide and crop.x = (2400 - 1920) / 2 = 240.
        if (aspectRatio > Global.ASPECT_RATIO) {
            Global.VIEW_SCALE = height / Global.VIEWPORT_HEIGHT;
            crop.x = (width - Global.VIEW_SCALE * Global.VIEWPORT_WIDTH) / 2f;
        } else if (aspectRatio < Global.ASPECT_RATIO) {
            Global.VIEW_SCALE = width / Global.VIEWPORT_WIDTH;
            crop.y = (height - Global.VIEW_SCALE * Global.VIEWPORT_HEIGHT) / 2f;
        } else {
            Global.VIEW_SCALE = width / Global.VIEWPORT_WIDTH;
        }

        float w = Global.VIEWPORT_WIDTH * Global.VIEW_SCALE;
        float h = Global.VIEWPORT_HEIGHT * Global.VIEW_SCALE;

        viewport = new Rectangle(crop.x, crop.y, w, h);
    }
    
    @Override
    public void show() {

      // The camera exists only after show, and centring it puts world point (0, 0) at the
      // lower-left corner of the view.
      camera = new OrthographicCamera();
      camera.viewportHeight = Global.VIEWPORT_HEIGHT;
      camera.viewportWidth = Global.VIEWPORT_WIDTH;
      camera.position.set(camera.viewportWidth * .5f, camera.viewportHeight * .5f, 0f);
      camera.update();
                      
    }
    

    
    public void cpuUpdate(float deltaTime){}
    
    public void userUpdate(float deltaTime){
   
    }

    /**
     * Every screen is shown once, as the game opens a new one each time. The rest of this frame
     * still draws with the batch, so it is released before the next frame.
     */
    @Override
    public void hide() {
      Gdx.app.postRunnable(spriteBatch::dispose);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {}

}
