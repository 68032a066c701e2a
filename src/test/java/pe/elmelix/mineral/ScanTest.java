/*
 * Exercises the barcode scanner without a real camera. frame builds an NV21 preview image with a
 * Code 128 label drawn into it, and show hands that frame to the preview callback of the scanner
 * fragment's camera, then lets the app decode and route it. scan starts the scanner from the main
 * toolbar, while other tests call show after pressing their own scanner buttons. The cases are a
 * known unit label, an unknown one and a blank image.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderFragment;

/** The scanner: camera frames of a label made for the run, decoded and routed by the app. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        host.login("jefe01", "clave123");
    }

    /** A 640x480 NV21 preview frame (the camera's default size here) showing a Code 128 label. */
    static byte[] frame(String text) {
        int w = 640, h = 480;
        byte[] nv21 = new byte[w * h * 3 / 2];
        // The luma plane of w*h bytes is set to 235, near white in video range, and the w*h/2
        // chroma bytes that follow get 128, the neutral value: 640*480*3/2 = 460800 bytes in all.
        Arrays.fill(nv21, 0, w * h, (byte) 235);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        if (text != null) {
            // The 560x160 code is copied in at offsets 40 and 160, spanning columns 40 to 599 and
            // rows 160 to 319, and its dark modules get luma 16; null text leaves the frame blank.
            BitMatrix m = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 560, 160);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) nv21[(y + 160) * w + x + 40] = (byte) 16;
                }
            }
        }
        return nv21;
    }

    /** Opens the scanner from the main toolbar and shows its camera the given label. */
    Activity scan(String label) throws Exception {
        host.click(R.id.ib_scan);
        return show(host, label);
    }

    /** Creates the scanner the app just started and shows its camera the given label. */
    static Activity show(AppHost host, String label) throws Exception {
        Activity scanner = host.follow(5000);
        assertTrue(scanner instanceof BarcodeReaderActivity);
        Fragment f = ((AppCompatActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.fm_container);
        // The fragment's camera field is private, so it is read by reflection, and its shadow
        // delivers the frame as if the preview had produced it.
        Camera camera = ReflectionHelpers.getField((BarcodeReaderFragment) f, "camera");
        shadowOf(camera).invokePreviewCallback(frame(label));
        // idle(300) gives decoding time to run before settle lets the routing finish.
        host.idle(300);
        host.settle();
        return scanner;
    }

    @Test
    public void aUnitLabelOpensItsUnit() throws Exception {
        Activity scanner = scan("TKN101");
        // A decoded unit label finishes the scanner and opens the unit, whose data is kept under
        // uni in the uniData preferences.
        assertTrue(scanner.isFinishing());
        assertTrue(host.follow(5000) instanceof RecepcionMineralesActivity);
        String uni = AppHost.app().getSharedPreferences("uniData", Context.MODE_PRIVATE).getString("uni", "");
        assertTrue(uni, uni.contains("\"UniMueNum\":\"101\""));
    }

    @Test
    public void anUnknownCodeGivesTheAppsMessageAndOpensNothing() throws Exception {
        scan("TKN999");
        assertEquals("Error La unidad TKN999 no existe", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextStarted());
    }

    @Test
    public void anUnreadableImageFillsNothing() throws Exception {
        // A blank frame decodes to nothing, so the scanner stays open and no unimue lookup is
        // sent.
        Activity scanner = scan(null);
        assertFalse(scanner.isFinishing());
        assertEquals(0, host.server.router.count("GET", "unimue"));
    }
}
