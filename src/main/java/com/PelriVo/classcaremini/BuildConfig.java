package com.PelriVo.classcaremini;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
