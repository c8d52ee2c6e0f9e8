package com.syvilix.evaluationtool.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.syvilix.evaluationtool.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class AppUtils {
    /**
     * An unfinished order closes this long after it was created.
     */
    public static final long ORDER_CLOSE_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * The video's length as "mm:ss", e.g. 75500 ms gives "01:15"; "00:00" when it cannot be read.
     */
    public static String getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long millis = 0;
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                millis = Long.parseLong(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        return formatLongToTimeStr(millis / 1000);
    }

    /**
     * Saves the video's first frame as a JPEG in Config.FILE_PATH/Thumb, named after the video.
     * kind is a MediaStore.Images.Thumbnails kind: MICRO_KIND gives 96x96, any other at most 512
     * on its longer side. Returns null when no frame can be read or written.
     */
    public static File getVideoThumbnail(String path, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        if (bitmap == null) {
            return null;
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96);
        } else {
            float scale = 512f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File file = new File(Config.FILE_PATH + "/Thumb/" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seconds as "mm:ss", e.g. 600 gives "10:00".
     */
    public static String formatLongToTimeStr(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The time left of ORDER_CLOSE_MILLIS after the given elapsed millis, e.g. "3小时5分钟", or
     * "5分钟" under an hour; "0分钟" once it is over.
     */
    public static String formartDates(long mill) {
        long left = Math.max(0, ORDER_CLOSE_MILLIS - mill) / 60000;
        long hours = left / 60;
        long minutes = left % 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
