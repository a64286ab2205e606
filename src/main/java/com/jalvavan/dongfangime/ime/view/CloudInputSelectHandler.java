/*
 * Forwards a cloud word picked in the popup to the container's listener as an entity event.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.entity.WordGroup;

/**
 * Hands the cloud word picked in the cloud popup to the controller.
 */
class CloudInputSelectHandler implements ItemSelectListener {
	private final CandidateViewContainer container;

	CloudInputSelectHandler(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onItemSelected(WordGroup selectItem) {
		if (container.listener != null) {
			container.listener.onEntityEvent(selectItem);
		}
	}
}
