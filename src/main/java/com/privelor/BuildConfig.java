package com.privelor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
