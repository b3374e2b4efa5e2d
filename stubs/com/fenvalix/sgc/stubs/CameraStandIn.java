// Stands in for the phone's camera (android.hardware.Camera), a device: Robolectric's camera never
// calls the autofocus callback and hands the JPEG callback an empty array. This one focuses and
// takes a real JPEG (javax.imageio) of a plain colour at the set picture size, delivering the
// callbacks on the main looper as the camera's event handler would.
package com.fenvalix.sgc.stubs;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    /** The colour of the scene, 0xRRGGBB. */
    public static volatile int color = 0x3A7D44;
    /** How many coming opens find the camera busy (held by another app) and throw, as Android's do. */
    public static volatile int busyOpens = 0;

    @RealObject Camera camera;

    @Implementation
    protected static Camera open() {
        if (busyOpens > 0) {
            busyOpens--;
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open();
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasRequestedAutoFocus()) invokeAutoFocusCallback(true, camera); // not cancelled meanwhile
        });
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        byte[] data = jpeg(size == null ? 640 : size.width, size == null ? 480 : size.height, color);
        stopPreview(); // taking a picture ends the preview; the app restarts it
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) shutter.onShutter();
            if (raw != null) raw.onPictureTaken(null, camera); // no raw buffer was added
            if (jpeg != null) jpeg.onPictureTaken(data, camera);
        });
    }

    /** A width x height JPEG filled with one 0xRRGGBB colour. */
    public static byte[] jpeg(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "jpg", out)) throw new IOException("no JPEG writer");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
