package com.oblenia.ant;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		// A 16:9 window on the desktop, for machines without a phone.
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("Ant");
		cfg.setWindowedMode(960, 540);
		cfg.setForegroundFPS(60);
		new Lwjgl3Application(new AntGame(), cfg);
	}
}
