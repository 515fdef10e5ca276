/*
 * Handles the unfollow confirm dialog for FriendSearchAdapter. On confirm, it takes the TutuUsers
 * passed as the first argument and requests delFollow for that uid, and RelationResultCallback
 * applies the result. With no arguments it returns at once, and cancel does nothing.
 */
package com.landedor.live.adapter;

import com.landedor.live.api.LiveApi;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.ui.ConfirmDialog;

class RelationCallback implements ConfirmDialog.ConfirmListener {

    final FriendSearchAdapter adapter;

    RelationCallback(FriendSearchAdapter a) {
        adapter = a;
    }

    @Override
    public void onConfirm(Object... args) {
        if (args == null || args.length < 1)
            return;
        TutuUsers u = (TutuUsers) args[0];
        LiveApi.getInstance().delFollow(adapter.context, u.getUid(), new RelationResultCallback(this, adapter.context, u));
    }

    @Override
    public void onCancel() {

    }
}
