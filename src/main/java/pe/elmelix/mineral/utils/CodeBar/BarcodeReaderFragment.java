/*
 * Shows the camera preview in a SurfaceView and decodes its frames with ZXing, handing each text
 * found to a listener wrapped in a Play Services vision Barcode. onResume opens the camera once
 * the CAMERA permission is held, and asks for it otherwise; onPause releases the camera. Frames
 * reach onPreviewFrame, which hands them one at a time to a single background thread, and the
 * outcome is posted back through a main-looper Handler. The volatile paused and decoding flags are
 * shared by the camera callback, the decoding thread and the main thread.
 */
package pe.elmelix.mineral.utils.CodeBar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Barcode scanner fragment hosted by BarcodeReaderActivity in R.id.fm_container. It shows the
 * camera preview, decodes the barcodes in its frames with ZXing and reports each result through
 * BarcodeReaderListener, on the main thread.
 */
public class BarcodeReaderFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Argument keys read in startCamera; when a key is missing, autofocus defaults to on and the
     * torch to off.
     */
    private static final String KEY_AUTO_FOCUS = "key_auto_focus";
    private static final String KEY_USE_FLASH = "key_use_flash";
    /**
     * Request code for the camera permission; permission results that carry any other code are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 1208;

    private BarcodeReaderListener listener;
    /**
     * Checked both before a frame is decoded and before a result is reported, so a code decoded
     * just before pauseScanning is still dropped.
     */
    private volatile boolean paused = false;
    /**
     * True from the moment a frame is submitted until the main thread gets its outcome, so at most
     * one frame is ever being decoded.
     */
    private volatile boolean decoding = false;
    private Camera camera;
    private SurfaceView preview;
    /**
     * Used from the decoder thread only, because that executor has a single thread; it is reset
     * after every attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Shut down in onDestroy; a decode already running still finishes and posts its outcome.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static BarcodeReaderFragment newInstance(boolean autoFocus, boolean useFlash) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_AUTO_FOCUS, autoFocus);
        args.putBoolean(KEY_USE_FLASH, useFlash);
        BarcodeReaderFragment fragment = new BarcodeReaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BarcodeReaderListener listener) {
        this.listener = listener;
    }

    /**
     * Stops reporting detections until the fragment is created again.
     */
    public void pauseScanning() {
        paused = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and the holder callback lets the camera
        // attach to the surface once the surface exists.
        preview = new SurfaceView(inflater.getContext());
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whenever the fragment resumes, it either starts the camera at once or waits for
        // onRequestPermissionsResult to start it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array, as when the request is cancelled, is treated the same as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (listener != null) {
            listener.onCameraPermissionDenied();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause, so it is never held while the fragment is
        // in the background; onResume opens it again.
        stopCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        decoder.shutdown();
        super.onDestroy();
    }

    private void startCamera() {
        // Both onResume and the permission result can call this method, so an open camera is not
        // opened a second time.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters p = camera.getParameters();
            List<String> focus = p.getSupportedFocusModes();
            // Continuous focus and the torch are each set only when requested and supported;
            // otherwise the camera keeps its default mode.
            if (getArguments().getBoolean(KEY_AUTO_FOCUS, true) && focus != null
                    && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<String> flash = p.getSupportedFlashModes();
            if (getArguments().getBoolean(KEY_USE_FLASH, false) && flash != null
                    && flash.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(p);
            // If the surface does not exist yet, surfaceCreated later attaches the preview to the
            // same holder.
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or configuring releases the half-opened camera, so the
            // next onResume can try again from scratch.
            stopCamera();
            if (listener != null) {
                listener.onScanError("No se pudo abrir la cámara");
            }
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each preview frame (NV21: its first width x height bytes are the luminance) is decoded off
     * the main thread, one at a time; frames that come while one is decoding are dropped, and a
     * frame with no readable barcode is passed over.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames that arrive while paused, while another frame is decoding, or with no data are
        // dropped without being copied.
        if (paused || decoding || data == null) {
            return;
        }
        // The preview size is read for each frame, which gives the dimensions of the luminance
        // plane at the start of the NV21 buffer.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // This flag is set before the task is queued, so the next frame is already dropped even
        // while this task waits for the thread.
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // The source covers the whole frame, with no crop and no mirroring.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                    // A frame with no readable code throws, which leaves result null.
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (Exception notFound) {
                    // no barcode in this frame
                } finally {
                    // The reader is reset after every frame, found or not, so no state from one
                    // frame carries over to the next.
                    reader.reset();
                }
                final Result found = result;
                // Posting to the main looper clears decoding and calls the listener on the UI
                // thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared even when nothing was found, otherwise no further
                        // frame would ever be decoded.
                        decoding = false;
                        if (found != null && !paused && listener != null) {
                            // The ZXing text fills both rawValue and displayValue of the Barcode
                            // that the listener receives.
                            Barcode barcode = new Barcode();
                            barcode.rawValue = found.getText();
                            barcode.displayValue = found.getText();
                            listener.onScanned(barcode);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (camera != null) {
            try {
                // The holder passed in when the surface is created again is reattached to the
                // camera that is still open.
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    }

    /**
     * Of these callbacks, this fragment calls onScanned, onScanError and onCameraPermissionDenied.
     */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }
}
