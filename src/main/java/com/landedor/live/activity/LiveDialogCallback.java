/*
 * Listener for a confirm dialog. Confirming calls onLiveBroken and then closes the activity
 * without a transition animation; cancelling does nothing.
 */
package com.landedor.live.activity;

import com.landedor.live.ui.ConfirmDialog;

class LiveDialogCallback implements ConfirmDialog.ConfirmListener {
    final LiveBaseActivity activity;

    LiveDialogCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm(Object... message) {
        activity.onLiveBroken();
        activity.finishWithoutAnim();
    }

    @Override
    public void onCancel() {

    }
}
