package it.peldeto.audison;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
