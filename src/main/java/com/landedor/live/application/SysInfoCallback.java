/*
 * Receives the system info answer and hands it to MyApplication.applySysInfo, which stores it and
 * starts any relation syncs the server's change times call for.
 */
package com.landedor.live.application;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.InitSysInfo;

/**
 * Keeps the system info: pay types, version info and the debug-user flag, then brings the follow
 * and black lists up to the server's change times.
 */
class SysInfoCallback extends ApiCallback<InitSysInfo> {
    final MyApplication app;

    SysInfoCallback(MyApplication app) {
        super(app);
        this.app = app;
    }

    @Override
    public void onSuccess(InitSysInfo info) {
        // A null data answer is ignored and the earlier values stay.
        if (info != null) {
            app.applySysInfo(info);
        }
    }
}
