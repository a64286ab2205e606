/*
 * Callbacks that NetworkWatcher makes on every connectivity broadcast.
 */
package com.jalvavan.framework.utils;

/**
 * Told when the network connects (onSuccess) or is lost (onFailure).
 */
public interface NetworkListener {

	void onSuccess();

	void onFailure();
}
