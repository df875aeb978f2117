/*
 * Renders the poker table into an RGB_565 bitmap, stamps a caption line, and writes it as a PNG
 * into an "attachments" folder in external storage. It returns a FileProvider content Uri for
 * sharing, or null when there is no activity or any step throws.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

abstract class ScreenshotSharer {
    static Bitmap createScreenshotBitmap() {
        int width = (int) (PokerTableView.viewWidth + 1.0);
        // The int casts truncate. For example, a width of 480.6 becomes 481 after adding 1.0, and
        // the height gets 20 extra pixels.
        int height = (int) (PokerTableView.viewHeight + 20.0);
        Bitmap imageBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas imageCanvas = new Canvas();
        imageCanvas.setBitmap(imageBmp);

        boolean showGradeComments = true;
        Main.potView.drawTable(imageCanvas, showGradeComments);

        Calendar now = Calendar.getInstance();
        imageCanvas.drawText(
                Strings.getString2(R.string.en_company_name) + ' ' +
                        Strings.getString2(R.string.ptf_app_name) + ' ' +
                        now.get(Calendar.YEAR),
                1f, 320f, PaintFactory.captionPaint);
        return imageBmp;
    }

    static Uri saveScreenshot(String fileName) {
        Uri imageUri = null;
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File attachmentDir = new File(root, "attachments");
            attachmentDir.mkdir();
            File screenshot = new File(attachmentDir, fileName);
            screenshot.createNewFile();
            try (FileOutputStream ostream = new FileOutputStream(screenshot)) {
                Bitmap imageBitmap = createScreenshotBitmap();
                // PNG is lossless, so the quality value of 90 is ignored. An existing file with
                // the same name is overwritten.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
            }
            Activity act = ActivityHolder.getActivity();
            if (act != null)
                imageUri = FileProvider.getUriForFile(act, "com.bellatro.playtexasfree.Main", screenshot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }
}
