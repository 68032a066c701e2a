// Stand-in written for this project: replaces CommonFunctions of the private library
// com.transolutiosystem.tsslib (no artifact available). Only the members the app uses.
package com.transolutiosystem.tsslib.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CommonFunctions {

    /** LibrariesActivity.onRequestPermissionsResult espera este código. */
    private static final int REQUEST_CODE = 102;

    /** Pide cámara y almacenamiento, solo los permisos aún no concedidos. */
    public static void RequestPermissions(Activity activity) {
        String[] permisos = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> faltantes = new ArrayList<>();
        for (String permiso : permisos) {
            if (ContextCompat.checkSelfPermission(activity, permiso) != PackageManager.PERMISSION_GRANTED) {
                faltantes.add(permiso);
            }
        }
        if (!faltantes.isEmpty()) {
            ActivityCompat.requestPermissions(activity, faltantes.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
