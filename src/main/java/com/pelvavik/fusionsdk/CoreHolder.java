package com.pelvavik.fusionsdk;

/** The one SDK core of the process. */
public class CoreHolder {
    public static final Object instance = new FusionCore();
}
