/*
 * Receives one relation-list sync answer and passes the matching list from the package to
 * MyApplication.applyRelationChanges, choosing the list by the listflag given at construction.
 */
package com.landedor.live.application;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.RelationPackage;

/**
 * Writes the changes of one relation list ("followlist" or "blacklist") into the local cache.
 */
class RelationSyncCallback extends ApiCallback<RelationPackage> {
    final MyApplication app;
    final String listflag;

    RelationSyncCallback(MyApplication app, String listflag) {
        super(app);
        this.app = app;
        this.listflag = listflag;
    }

    @Override
    public void onSuccess(RelationPackage relationPackage) {
        if (relationPackage != null) {
            // Any listflag other than "blacklist" reads the follow list.
            app.applyRelationChanges(listflag, "blacklist".equals(listflag)
                    ? relationPackage.getSyncblackuserlist() : relationPackage.getSyncfollowuserlist());
        }
    }
}
