package com.oblenia.ant;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
