/*
 * Connects a ConfirmDialog to MemberInfoActivity.requestUnfollow; any values passed to onConfirm
 * are ignored.
 */
package com.landedor.live.activity;

import com.landedor.live.ui.ConfirmDialog;

class UnfollowConfirmListener implements ConfirmDialog.ConfirmListener {
    final MemberInfoActivity activity;

    UnfollowConfirmListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Object... message) {
        // Confirming unfollows the user; cancelling leaves the screen unchanged.
        activity.requestUnfollow();
    }

    /**
     * No request has been sent before the confirm, so a cancel has nothing to undo.
     */
    @Override
    public void onCancel() {

    }
}
