/*
 * Shows a live camera preview on a surface: the view registers itself as its own holder callback,
 * binds the given camera to the surface when the surface is created, and, on each size or format
 * change, stops the preview and then binds and starts it again on the same holder.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import utils.Logger;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;

    private Camera camera;


    protected CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Logger.e("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // A change event can arrive while no surface exists; binding the camera then has nothing
        // to draw on, so the restart is skipped.
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // The preview is stopped before rebinding; a failure here, such as when no preview was
            // running, is ignored so the restart below still runs.
            camera.stopPreview();
        } catch (Exception e) {

        }

        // start preview again
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

        } catch (Exception e) {
            Logger.e("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }
}
