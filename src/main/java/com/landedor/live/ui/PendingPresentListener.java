/*
 * Forwards PresentMessageView's AnimationEndListener callbacks to a single PresentAnimContainer.
 * When a banner's animation ends, the container is asked to show its next pending gift, and
 * takeNext asks it for a pending message matching the current one.
 */
package com.landedor.live.ui;

import com.landedor.live.model.PresentMessage;

/**
 * Connects PresentMessageView animation events to PresentAnimContainer's pending queue.
 */
class PendingPresentListener implements PresentMessageView.AnimationEndListener {
	final PresentAnimContainer container;

	PendingPresentListener(PresentAnimContainer container) {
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
