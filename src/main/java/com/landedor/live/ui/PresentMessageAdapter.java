package com.landedor.live.ui;

import com.landedor.live.model.PresentMessage;

/**
 * Connects PresentMessageView animation events to PresentAnimContainer's pending queue.
 */
class PresentMessageAdapter implements PresentMessageView.AnimationEndListener {
	final PresentAnimContainer container;

	PresentMessageAdapter(PresentAnimContainer container) {
		this.container = container;
	}

	@Override
	public void onAnimationEnd(PresentMessage message) {
		container.showNextPending(message);
	}

	@Override
	public PresentMessage takeNext(PresentMessage message) {
		// Returns the pending message that matches the current one, or null.
		return container.takeMatchingPending(message);
	}
}
