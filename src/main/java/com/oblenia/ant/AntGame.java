/*
 * Opens on the splash screen as soon as the application is created.
 */
package com.oblenia.ant;

import com.badlogic.gdx.Game;
import com.oblenia.ant.screen.SplashScreen;

public class AntGame extends Game {

    @Override
    public void create() {

      setScreen(new SplashScreen(this));
}


}
