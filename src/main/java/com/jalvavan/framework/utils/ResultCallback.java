package com.jalvavan.framework.utils;

/**
 * A callback for a success or a failure; usable wherever a NetworkListener is expected.
 */
public interface ResultCallback extends NetworkListener {
}
