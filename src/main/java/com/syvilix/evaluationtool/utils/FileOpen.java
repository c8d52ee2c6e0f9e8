/*
 * Opens a local file in whichever app handles its type: openFile wraps the file in a content URI
 * on API 24 and later or a file URI before that, asks getMimeTypeFromFile for a type looked up in
 * MyMimeMap by extension, and starts an ACTION_VIEW activity.
 */
package com.syvilix.evaluationtool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class FileOpen {
    public static void openFile(Context mContext,File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri=null;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
              // The authority is the package name plus .provider, so a matching FileProvider must
              // be declared; a file outside its paths makes getUriForFile throw.
              uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider",
                     file);
        }else {
            uri=Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = getMimeTypeFromFile(file);

        intent.setDataAndType(uri, type);
        // Not wrapped in try, so an ActivityNotFoundException when no app handles the type reaches
        // the caller.
        mContext.startActivity(intent);
    }

    private static String getMimeTypeFromFile(File file) {
        String mime = "*/*";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex <= 0) {
            return mime;
        }
        /* 获取文件的后缀名 */
        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase(Locale.getDefault());
        if (TextUtils.isEmpty(end)) {
            return mime;
        }
        HashMap<String, String> mimeMap = MyMimeMap.getMimeMap();
        if (TextUtils.isEmpty(end) || !mimeMap.keySet().contains(end)) {
            return mime;
        }
        return mimeMap.get(end);
    }
}
