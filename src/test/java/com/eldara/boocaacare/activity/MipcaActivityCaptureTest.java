/*
 * Opens the scan screen with camera permission, fires the preview surface callbacks so the camera
 * opens, and feeds preview frames through the shadow camera. A blank frame must leave the screen
 * open. A frame with a QR code drawn in must finish the screen, release the camera and return the
 * decoded text as the result. This test runs on Robolectric alone, without the stub server base.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldara.boocaacare.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The scan screen decodes a QR code from the camera's NV21 preview frames. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void decodesQrCodeFromPreviewFrame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Calling each registered surfaceCreated callback by hand stands in for the surface
        // appearing, after which preview is expected to be running.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The private camera field is read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds a full-size luminance plane followed by a half-size chroma plane, so
        // it is width*height*3/2 bytes; 640x480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All-white luminance contains no code, so this frame must not decode.
        Arrays.fill(frame, (byte) 255);
        // A clone is passed so that frame can be reused for the second call.
        shadowCamera.invokePreviewCallback(frame.clone());
        assertFalse(scan.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("13800000002", BarcodeFormat.QR_CODE, 400, 400);
        // Centres the 400x400 code: at 640x480, left is 120 and top is 40. The preview must be at
        // least 400 pixels each way.
        int left = (size.width - 400) / 2, top = (size.height - 400) / 2;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // Only the luminance plane is written, at row times width plus column: dark
                // modules become 0 and light ones 255.
                frame[(top + y) * size.width + left + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowCamera.invokePreviewCallback(frame);
        assertTrue(scan.isFinishing());
        assertTrue(shadowCamera.isReleased());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("13800000002", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }
}
