/*
 * Builds one chooser that offers both picking a gallery image and taking a new photo, and returns
 * it in a BECamera with the photo's path. createImageFile names a file under DCIM/Camera;
 * getPickImageIntent shares it through a FileProvider as the camera's output. addIntentsToList
 * then turns both intents into one intent per app that can handle it.
 */
package pe.elmelix.mineral.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.transolutiosystem.tsslib.entity.BECamera;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureIntentHelper {
    /**
     * Returns the SGS folder under the external storage root.
     */
    private static String TemporalPath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SGS";
    }
    /**
     * Only the folder is created, and the mkdirs result is not checked; the file itself is just
     * named. For example, "123" gives DCIM/Camera/pic_123.jpeg.
     */
    public static File createImageFile(String fileImageName) throws IOException {

        File storageDir= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        storageDir.mkdirs();
        String fileName = fileImageName+".jpeg";
        File files=new File(storageDir, "pic_"+fileName);
        return files;
    }
    public static BECamera getPickImageIntent(Context context, String fileImageName) {
        BECamera beCamera=new BECamera();
        Uri uri=null;
        File photoFile=null;
        try {
            photoFile=createImageFile(fileImageName);
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, and a file outside
                // its paths makes getUriForFile throw; the catch then leaves the path null. The
                // stored path is the content URI's path, not a file system path.
                uri = FileProvider.getUriForFile(context, "pe.elmelix.mineral.provider", photoFile);
                beCamera.setPath(uri.getPath());
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
            beCamera.setPath(null);
        }

        Intent mainIntent = null;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no URI, the camera intent has no output target and a camera app usually returns
        // only a small thumbnail.
        if(uri!=null){
            intent2.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        }

        List<Intent> intentList = new ArrayList<Intent>();
        intentList = addIntentsToList(context, intentList, intent);
        intentList = addIntentsToList(context, intentList, intent2);

        // Camera targets are added last, so a camera app, when one exists, becomes the chooser's
        // main intent and the rest are extra choices. If no app handles either intent, the
        // BECamera's intent is null.
        if (intentList.size() > 0) {
            mainIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                    "Galería de Fotos");
            mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        }
        beCamera.setIntent(mainIntent);
        return beCamera;
    }

    /**
     * Adds one copy of intent per matching activity, each limited to that activity's package, so
     * an app with two matching activities shows up twice. Returns the same list it changed.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }
}
