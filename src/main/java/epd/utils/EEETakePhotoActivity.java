/*
 * Sits as a short-lived activity between a fragment and the system picker. The static starter
 * launches it with the caller's extra data, and onCreate opens ACTION_GET_CONTENT for images.
 * onActivityResult shrinks the chosen picture into a cache file, returns its path with the extra
 * data, and finishes. The fragment passes its own onActivityResult arguments to
 * checkActivityResult to get TImage objects. The extra data comes back whether the pick succeeded
 * or not.
 */
package epd.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TImage;
import com.talnora.core.tools.EfunLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks a picture for a fragment: the system picker, then the picked image compressed to a JPEG
 * file, handed back to the fragment's onActivityResult together with the caller's "extra_data"
 * (a page's JS callback). checkActivityResult turns such a result into the pictures.
 */
public class EEETakePhotoActivity extends Activity {

    private static final String EXTRA_DATA = "extra_data";
    /**
     * Only checkActivityResult reads this key, so callers go through that method for the paths.
     */
    private static final String EXTRA_IMAGES = "epd_take_photo_images";
    /**
     * Both the default code for the fragment's request and the code of this activity's own picker
     * request.
     */
    private static final int REQUEST_PICK = 1;
    /**
     * The longest side allowed after sampling; for example, a 4000 px side is halved twice, to
     * 1000.
     */
    private static final int MAX_SIDE = 1920;

    public static void startCropPicByTakePhoto(Fragment fragment) {
        startCropPicByTakePhoto(REQUEST_PICK, fragment, null);
    }

    /** Opens the picker for the fragment; its result comes back with extraData as "extra_data". */
    public static void startCropPicByTakePhoto(final int requestCode, final Fragment fragment, String extraData) {
        final Activity activity = fragment.getActivity();
        // A fragment with no activity cannot start anything, so the request is dropped without a
        // result.
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity, EEETakePhotoActivity.class).putExtra(EXTRA_DATA, extraData);
        // A page asks from the JavaScript thread: the fragment starts it on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.startActivityForResult(intent, requestCode);
            }
        });
    }

    /** The pictures of a result of this activity; null for a cancelled pick or another result. */
    public static ArrayList<TImage> checkActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode plays no part; only RESULT_OK and the path extra decide.
        ArrayList<String> paths = resultCode == RESULT_OK && data != null ? data.getStringArrayListExtra(EXTRA_IMAGES) : null;
        if (paths == null) {
            return null;
        }
        ArrayList<TImage> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new TImage(path));
        }
        return images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after recreation the picker's result is still on its way,
        // and opening it again would stack a second picker.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                EfunLogUtil.logE("EEETakePhotoActivity: no picture picker", e);
                // Falls into the cancel path so the caller still gets a result and the activity
                // finishes.
                onActivityResult(REQUEST_PICK, RESULT_CANCELED, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The caller's extra goes into the result first, so it returns on both outcomes.
        Intent result = new Intent().putExtra(EXTRA_DATA, getIntent().getStringExtra(EXTRA_DATA));
        // A cancelled pick, a missing URI or a failed compression all lead to a cancelled result.
        String path = resultCode == RESULT_OK && data != null && data.getData() != null ? compress(data.getData()) : null;
        if (path == null) {
            setResult(RESULT_CANCELED, result);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            setResult(RESULT_OK, result.putStringArrayListExtra(EXTRA_IMAGES, paths));
        }
        finish();
    }

    /** The picture at most MAX_SIDE pixels wide and high, as a JPEG file in the cache; null if it is none. */
    private String compress(Uri picture) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size; in this mode no bitmap is returned.
            options.inJustDecodeBounds = true;
            decode(picture, options);
            options.inSampleSize = 1;
            // Doubles the sample until the longest side fits. For example, 3000×2000 gives 3000 >
            // 1920, then 3000/2 = 1500, so the sample is 2. If the bounds pass failed, the sizes
            // are -1, the loop never runs and the second decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // The second pass opens a new stream, because the first one was read and closed.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(picture, options);
            if (bitmap == null) {
                return null;
            }
            // Named by the current time, in the app's cache directory.
            File file = new File(getCacheDir(), "epd_photo_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Re-encodes as JPEG at quality 90 whatever the source format, so any transparency
                // is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            EfunLogUtil.logE("EEETakePhotoActivity: cannot read the picture " + picture, e);
            return null;
        }
    }

    private Bitmap decode(Uri picture, BitmapFactory.Options options) throws Exception {
        // try-with-resources closes the stream after each pass.
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
