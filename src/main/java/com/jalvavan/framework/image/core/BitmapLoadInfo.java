package com.jalvavan.framework.image.core;

/**
 * Information about how a bitmap was loaded, handed to BitmapCallback.onBitmapReadyWithInfo.
 */
public class BitmapLoadInfo {
}
