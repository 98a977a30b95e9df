package cn.gov.teltevel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
