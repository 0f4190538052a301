package fr.zalbetia.bymobilus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
