/*
 * Binder that GuardService.onBind hands to clients, holding the service instance.
 */
package com.jalvavan.dongfangime.app.service;

import android.os.Binder;

public class GuardBinder extends Binder {
	final GuardService service;

	public GuardBinder(GuardService service) {
		this.service = service;
	}
}
