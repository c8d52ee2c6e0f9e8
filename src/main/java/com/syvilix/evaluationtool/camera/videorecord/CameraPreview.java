/*
 * Shows a camera preview on its own surface and keeps the current camera in a field that
 * refreshCamera and the surface callbacks share. Each creation or change of the surface restarts
 * the preview by passing the same camera back to refreshCamera, while destruction only stops it.
 * Preview failures are logged, not thrown.
 */
package com.syvilix.evaluationtool.camera.videorecord;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview. The camera may come later through refreshCamera, and the preview
 * starts once the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    private SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Stops the old camera's preview (it may already be released) and starts the new one's.
     */
    public void refreshCamera(Camera camera) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.d(TAG, "stopPreview: " + e.getMessage());
            }
        }
        mCamera = camera;
        // Without a valid surface the camera is only stored, and surfaceCreated later starts its
        // preview.
        if (mCamera == null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "startPreview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change needs the preview stopped and started again, which refreshCamera
        // does.
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is kept, not released, so a new surface can restart its preview.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.d(TAG, "stopPreview: " + e.getMessage());
            }
        }
    }
}
