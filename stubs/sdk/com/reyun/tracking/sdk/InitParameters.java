// Stand-in for the Reyun tracking SDK (com.reyun.tracking), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String assetFileName;
    public String oaidLibraryString;
}
