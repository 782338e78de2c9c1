package de.meldavo.bmesymposium2014;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
