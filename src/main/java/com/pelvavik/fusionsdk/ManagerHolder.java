package com.pelvavik.fusionsdk;

import com.pelvavik.fusionsdk.proto.Manager;

/** The running SDK core's manager, set when the core starts; null before. */
public class ManagerHolder {
    public static volatile Manager manager;
}
