/*
 * Completion callback for the avatar upload to OSS from the edit avatar screen. Both OSS methods
 * cast their arguments to put-object types and forward them. On success it stamps avatarTime,
 * calls submitAvatar and deletes the local photo; on failure it only logs the error details.
 */
package com.landedor.live.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

import utils.Logger;

class AvatarUploadCallback implements OSSCompletedCallback {

    final EditAvatarActivity activity;

    AvatarUploadCallback(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(OSSRequest o, ClientException clientException, ServiceException serviceException) {
        onUploadFailure((PutObjectRequest) o, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest o, OSSResult result) {
        onUploadSuccess((PutObjectRequest) o, (PutObjectResult) result);
    }

    public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
        Logger.log("PutObject", "UploadSuccess");

        // The stamp is set before submitAvatar runs, so the new value is in place for that call;
        // it is epoch milliseconds as a decimal string.
        activity.avatarTime = "" + System.currentTimeMillis();
        activity.submitAvatar();

        // The photo is deleted only after submitAvatar has been called. The result of delete is
        // ignored, so a file that cannot be removed stays on disk without an error.
        File file = new File(activity.photoPath);
        file.delete();
    }

    public void onUploadFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        Logger.log("PutObject", "fail");
        // 请求异常
        if (clientExcepion != null) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();
        }
        // Either exception may be null, so each one is checked on its own before it is logged.
        if (serviceException != null) {
            // 服务异常
            Logger.log("ErrorCode", serviceException.getErrorCode());
            Logger.log("RequestId", serviceException.getRequestId());
            Logger.log("HostId", serviceException.getHostId());
            Logger.log("RawMessage", serviceException.getRawMessage());
        }
    }
}
