package com.landedor.live.activity;

import com.landedor.live.ui.ConfirmDialog;

class MemberInfoRefreshListener implements ConfirmDialog.ConfirmListener {
    final MemberInfoActivity activity;

    MemberInfoRefreshListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Object... message) {
        // Confirming reloads the user; cancelling leaves the screen unchanged.
        activity.reloadUser();
    }

    @Override
    public void onCancel() {

    }
}
