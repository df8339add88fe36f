/*
 * Shared static slots for the game's textures, sounds and five level tracks; this class never
 * assigns them, so each stays null until set, and Global's music methods need all five tracks in
 * place before they run.
 */
package com.oblenia.ant;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public class Assets {
  public static Texture bucketTexture;
  public static Texture ballTexture;
  public static Texture backgroundTexture;
  public static Sound sndBall;
  public static Sound sndSmallBall;
  public static Sound sndBallBucket;

  public static Music musLevel1;
  public static Music musLevel2;
  public static Music musLevel3;
  public static Music musLevel4;
  public static Music musLevel5;
}
