/*
 * Scans a QR code from the camera preview and returns its text. startCamera is called from
 * onResume, surfaceCreated and the permission grant. It returns early until a surface exists, no
 * camera is open, nothing is decoded yet, the activity is not finishing and CAMERA is granted.
 * Every preview frame goes to onPreviewFrame, which decodes its luminance with ZXing's
 * QRCodeReader. The first success sets decoded, stops the camera, beeps and finishes with
 * RESULT_OK and the extra "result". onPause and surfaceDestroyed release the camera so a later
 * resume can open it again.
 */
package com.eldara.boocaacare.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: decodes a QR code from the camera preview frames and returns its text as the result
 * extra "result" (RESULT_OK), after a beep.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 1102;

    private SurfaceHolder surfaceHolder;
    /**
     * Set by the SurfaceHolder callbacks, because the preview cannot be bound until the surface
     * exists.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Read from the camera once its parameters are set, and used to size the luminance source of
     * each frame.
     */
    private int previewWidth, previewHeight;
    private QRCodeReader reader = new QRCodeReader();
    /**
     * Latched true by the first successful decode. It drops later frames and stops startCamera
     * from reopening the camera.
     */
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_capture, 0);
        setTitleName(getString(R.string.scan_text));
        SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = preview_view.getHolder();
        surfaceHolder.addCallback(this);
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // There is no else branch: when permission is already held, the camera starts from
            // onResume or surfaceCreated.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        // The camera is a single shared device, so it is released on every pause and reopened by
        // startCamera on resume.
        stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                showMessageToast("没有相机权限，无法扫描");
                finish();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Opens the camera once both the surface exists and the permission is granted. */
    private void startCamera() {
        // The camera != null test keeps repeated calls from the three entry points from opening
        // the camera twice.
        if (!hasSurface || camera != null || decoded || isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                showMessageToast("无法打开相机");
                finish();
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the camera lists it as supported; otherwise the
            // default mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The preview size is read after setParameters so it reflects the settings actually
            // applied.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame
            // stay in sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Camera.open and the parameter calls throw RuntimeException when the camera cannot be
            // used. Whatever was opened is released, and the screen closes.
            stopCamera();
            showMessageToast("无法打开相机");
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame shorter than width*height cannot hold a full luminance plane; for example, a
        // 640x480 preview needs at least 307200 bytes.
        if (decoded || data == null || data.length < previewWidth * previewHeight) {
            return;
        }
        // NV21: the first width*height bytes are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            // HybridBinarizer turns the luminance into black and white for the reader.
            // ReaderException below means this frame held no readable code.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            decoded = true;
            onDecoded(result.getText());
        } catch (ReaderException e) {
            // no code in this frame, wait for the next one
        } finally {
            // In finally, so the reader's state is cleared after both a failed and a successful
            // frame.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Stopped first so no further frames arrive while the result is being set and the screen
        // finishes.
        stopCamera();
        playBeep();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void playBeep() {
        // Created on the application context so playback can outlive this finishing activity, and
        // released by its completion listener. create returns null when the sound cannot be
        // prepared, and then no beep plays.
        MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so startCamera waits for a new surface before reopening.
        hasSurface = false;
        stopCamera();
    }
}
