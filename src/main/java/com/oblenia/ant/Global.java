/*
 * Keeps the game's shared state in static fields: mutable score, level, lives, gravity and the
 * sound and music flags, alongside fixed view, bucket, wall and ball sizes. loadPreferences must
 * run first, since it builds the high-score table and the preferences handle that setHighScore,
 * setSound and setMusic write through. The music helpers drive the five tracks held in Assets. The
 * debug helpers create their tools lazily and act only when DEBUG is true.
 */
package com.oblenia.ant;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

public class Global {

  public static final boolean DEBUG = false;

  public static long SCORE = 0;

  public static int LEVEL = 0;
  public static int SUB_LEVEL = 0;
  public static int LIVES = 3;
  public static int EXTRA_LIVES = 0;
  public static boolean SOUND= false;
  public static boolean MUSIC = false;
  /**
   * The five best scores, highest first, kept in step with the keys HighScore1 to HighScore5; null
   * until loadPreferences runs.
   */
  public static long[] HIGHSCORE;

  public static int Y_GRAVITY = -100;
  public static int X_GRAVITY = 0;
  public static float DROP_TIME = 1.0f;

  /**
   * Screen pixels per viewport unit, rewritten by BaseScreen.resize whenever the window size
   * changes.
   */
  public static float VIEW_SCALE;
                              
  public static final float VIEWPORT_WIDTH = 240;  
  public static final float VIEWPORT_HEIGHT = 135;    
  /**
   * 240 / 135 ≈ 1.778, the ratio resize compares the window against to choose side bars or top and
   * bottom bars.
   */
  public static final float ASPECT_RATIO = VIEWPORT_WIDTH / VIEWPORT_HEIGHT;

  public static final int WORLD_SCALE = 8;

  public static final float  BUCKET_WALL_WIDTH = 1.0f;
  public static final float  BUCKET_BASE_WIDTH = 18.0f;
  public static final float  BUCKET_BASE_HEIGHT = 5.0f;
  
  public static final float  BUCKET_WALL_HEIGHT = 23.0f;     
  public static final float  WALL_WIDTH = 12.0f;   

  public static final float BALL_RADIUS = 2.5f;
  public static final float SMALL_BALL_RADIUS = 1.5f;

  
	private static Box2DDebugRenderer debugRenderer;
  private static FPSLogger fpsLogger; 
  private static Preferences prefs;  


  /**
   * Creates the FPS logger on the first call and logs on every call, but only while DEBUG is true.
   */
  public static void logFPS(){
  	if(DEBUG) {
      // output the current FPS
      if (fpsLogger == null) {
        fpsLogger = new FPSLogger();
    
      }
    
      fpsLogger.log(); 
    }
	}
	 
	public static void box2dDebugRender(World world, Matrix4 projMatrix){
		if(DEBUG) {
			if (debugRenderer == null) {
				debugRenderer = new Box2DDebugRenderer();
	    
			}
	    
			debugRenderer.render(world, projMatrix);	
		}
	}

  
  
  /**
   * Inserts newScore at the first slot it strictly beats, shifting the lower entries down one so
   * the fifth drops off; a tie never passes an entry. With 5000, 4000, 3000, 2000, 1000, a score
   * of 3500 fails the first two tests, beats 3000 and leaves 5000, 4000, 3500, 3000, 2000. A score
   * of 1000 or less changes nothing.
   */
  public static void setHighScore(long newScore){
    boolean saveHighScore = false;
  
    if(newScore > HIGHSCORE[0]){
      HIGHSCORE[4] = HIGHSCORE[3];
      HIGHSCORE[3] = HIGHSCORE[2];
      HIGHSCORE[2] = HIGHSCORE[1];
      HIGHSCORE[1] = HIGHSCORE[0];
      HIGHSCORE[0] = newScore;
      saveHighScore = true;    
    } else if (newScore > HIGHSCORE[1]) {
      HIGHSCORE[4] = HIGHSCORE[3];
      HIGHSCORE[3] = HIGHSCORE[2];
      HIGHSCORE[2] = HIGHSCORE[1];
      HIGHSCORE[1] = newScore;    
      saveHighScore = true;    
    } else if (newScore > HIGHSCORE[2]) {
      HIGHSCORE[4] = HIGHSCORE[3];
      HIGHSCORE[3] = HIGHSCORE[2];
      HIGHSCORE[2] = newScore;    
      saveHighScore = true;    
    } else if (newScore > HIGHSCORE[3]) {
      HIGHSCORE[4] = HIGHSCORE[3];
      HIGHSCORE[3] = newScore;   
      saveHighScore = true;    
    } else if (newScore > HIGHSCORE[4]) {
      HIGHSCORE[4] = newScore;    
      saveHighScore = true;    
    }
  
  
    // All five keys are rewritten and flushed only when the table changed, so a score that places
    // nowhere causes no write.
    if(saveHighScore){
      prefs.putLong("HighScore1", HIGHSCORE[0]);
      prefs.putLong("HighScore2", HIGHSCORE[1]);
      prefs.putLong("HighScore3", HIGHSCORE[2]);
      prefs.putLong("HighScore4", HIGHSCORE[3]);
      prefs.putLong("HighScore5", HIGHSCORE[4]);         
      prefs.flush();
    }
  
  
  }
  
  public static void loadPreferences(){
  
  
    // A fresh array on each call, so any earlier table is replaced by the stored values.
    HIGHSCORE = new long[5];
  
    prefs = Gdx.app.getPreferences("antGamePreferences");
    // The SpaceBalls key marks that defaults were already written; when it is absent, sound and
    // music are switched on and the table is seeded from 5000 down to 1000 before everything is
    // read back below.
    if(!prefs.contains("SpaceBalls")){
      prefs.putString("SpaceBalls", "AntGame");
      prefs.putBoolean("Sound", true);
      prefs.putBoolean("Music", true);
      prefs.putLong("HighScore1", 5000L);
      prefs.putLong("HighScore2", 4000L);
      prefs.putLong("HighScore3", 3000L);
      prefs.putLong("HighScore4", 2000L);
      prefs.putLong("HighScore5", 1000L);         
      prefs.flush();
    }
  
    MUSIC = prefs.getBoolean("Music");
    SOUND = prefs.getBoolean("Sound");
  
    HIGHSCORE[0] = prefs.getLong("HighScore1");
    HIGHSCORE[1] = prefs.getLong("HighScore2");
    HIGHSCORE[2] = prefs.getLong("HighScore3");
    HIGHSCORE[3] = prefs.getLong("HighScore4");
    HIGHSCORE[4] = prefs.getLong("HighScore5");
  
  }
  
  
  public static void setSound(boolean bSound){
    prefs.putBoolean("Sound", bSound);
    prefs.flush(); 
  
    SOUND = bSound;
  
  }
  
  /**
   * Turning music off stops all five tracks; turning it on starts none, so playMusic has to be
   * called afterwards.
   */
  public static void setMusic(boolean bMusic){
    prefs.putBoolean("Music", bMusic);
    prefs.flush();  
  
    MUSIC = bMusic;
  
    if(!MUSIC){
      Assets.musLevel1.stop();
      Assets.musLevel2.stop();
      Assets.musLevel3.stop();
      Assets.musLevel4.stop();
      Assets.musLevel5.stop();
    }
  }

  /**
   * Starts the looping track for SUB_LEVEL, with 0 and 1 sharing track 1, and stops the other four
   * so one plays at a time; with MUSIC off or any other SUB_LEVEL, playback is left as it is.
   * Tracks 1, 3 and 5 are set to volume 0.3, while 2 and 4 keep their current volume.
   */
  public static void playMusic(){

    if(MUSIC){
      if(SUB_LEVEL == 1 || SUB_LEVEL == 0){
         Assets.musLevel1.play();
         Assets.musLevel1.setLooping(true);
         Assets.musLevel1.setVolume(0.3f);  
         Assets.musLevel2.stop();
         Assets.musLevel3.stop();
         Assets.musLevel4.stop();
         Assets.musLevel5.stop();       
      } else if(SUB_LEVEL == 2){
         Assets.musLevel1.stop();
         Assets.musLevel2.play();
         Assets.musLevel2.setLooping(true);
         Assets.musLevel3.stop(); 
         Assets.musLevel4.stop(); 
         Assets.musLevel5.stop();               
      } else if(SUB_LEVEL == 3){
         Assets.musLevel1.stop();
         Assets.musLevel2.stop();
         Assets.musLevel3.play();
         Assets.musLevel3.setLooping(true);
         Assets.musLevel3.setVolume(0.3f);  
         Assets.musLevel4.stop();     
         Assets.musLevel5.stop();                     
      } else if(SUB_LEVEL == 4){
         Assets.musLevel1.stop();
         Assets.musLevel2.stop();
         Assets.musLevel3.stop();
         Assets.musLevel4.play();
         Assets.musLevel4.setLooping(true);
         Assets.musLevel5.stop();           
      } else if(SUB_LEVEL == 5){
         Assets.musLevel1.stop();
         Assets.musLevel2.stop();
         Assets.musLevel3.stop();
         Assets.musLevel4.stop();
         Assets.musLevel5.play();
         Assets.musLevel5.setLooping(true);
         Assets.musLevel5.setVolume(0.3f);  
      }
    }
  
  }


}
