/*
 * Applies an unfollow result to the user shown in FriendSearchAdapter. Only a result of 0 or 1 is
 * stored as the user's relation; after that, the adapter list is refreshed and loadSysInfo(1) is
 * called. Any other value changes nothing.
 */
package com.landedor.live.adapter;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.TutuUsers;

class RelationResultCallback extends ApiCallback<Integer> {

        final RelationCallback parent;
private final TutuUsers user;

RelationResultCallback(RelationCallback parent, Context context, TutuUsers u) {
        super(context);
        this.parent = parent;
        this.user = u;
        }

@Override
public void onSuccess(Integer result) {
        if (result == 0 || result == 1) {
        user.setRelation(result);
        this.parent.adapter.notifyDataSetChanged();
        MyApplication.getInstance().loadSysInfo(1);
        }
        }
        }
