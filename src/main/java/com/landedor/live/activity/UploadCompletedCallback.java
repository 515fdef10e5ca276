/*
 * Completion callback for the register screen's avatar upload to OSS. Both OSS methods cast their
 * arguments to put-object types and forward them. On success it records avatarTime, closes the
 * loading dialog and deletes the local avatar file. On failure it logs the error details, shows an
 * upload failed toast and closes the dialog as well.
 */
package com.landedor.live.activity;

import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

import utils.Logger;
import utils.ToastUtils;

class UploadCompletedCallback implements OSSCompletedCallback {

    final RegisterSetupActivity activity;

    UploadCompletedCallback(RegisterSetupActivity activity) {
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
        // avatarTime becomes the current time in milliseconds as a decimal string.
        activity.avatarTime = "" + System.currentTimeMillis();
        // Unlike the edit avatar flow, no profile request is sent here; only avatarTime is stored.
        activity.dismissLoadingDialog();

        File avatarFile = new File(activity.avatarPath);
        // The result of delete is ignored, so a file that cannot be removed stays on disk without
        // an error.
        avatarFile.delete();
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
        ToastUtils.show(activity, "上传失败", Toast.LENGTH_SHORT);
        // The loading dialog is closed on both the success and failure paths, so the screen is not
        // left blocked after an upload ends.
        activity.dismissLoadingDialog();
    }
}
