// Stand-in written for this project: replaces BECamera of the private library
// com.transolutiosystem.tsslib (no artifact available). Only the members the app uses.
package com.transolutiosystem.tsslib.entity;

import android.content.Intent;

import java.io.File;

/**
 * Resultado de CameraUtil: el chooser y la ruta de captura (getPickImageIntent), o la foto
 * procesada (CameraProcess).
 */
public class BECamera {

    private Intent intent;
    private String path;
    private boolean validPhoto;
    private String serialPhoto;
    private File file;

    public BECamera() {
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isValidPhoto() {
        return validPhoto;
    }

    public void setValidPhoto(boolean validPhoto) {
        this.validPhoto = validPhoto;
    }

    /** Foto en JPEG codificada en Base64 (NO_WRAP), sin prefijo "data:". */
    public String getSerialPhoto() {
        return serialPhoto;
    }

    public void setSerialPhoto(String serialPhoto) {
        this.serialPhoto = serialPhoto;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
