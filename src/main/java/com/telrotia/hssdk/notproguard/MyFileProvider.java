package com.telrotia.hssdk.notproguard;

import android.support.v4.content.FileProvider;

/**
 * A FileProvider subclass with its own class name, so its manifest entry is distinct from other
 * providers.
 */
public class MyFileProvider extends FileProvider {

}
