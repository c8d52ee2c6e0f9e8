/*
 * Maps file extensions to MIME types with a fixed table. A fresh HashMap is built from it on each
 * call.
 */
package com.syvilix.evaluationtool.utils;

import java.util.HashMap;

/**
 * Lower-case extension with its dot (".xls") to MIME type. FileOpen opens any other as any type.
 */
public class MyMimeMap {
    /**
     * Each row is {extension, type}. Keys must be lower case with the leading dot, since lookups
     * use that form. Several keys may share a type, as .htm and .html do. A repeated key would
     * keep only the later row, because HashMap.put overwrites.
     */
    private static final String[][] TYPES = {
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".csv", "text/csv"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".xml", "text/xml"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".gif", "image/gif"},
            {".bmp", "image/bmp"},
            {".mp4", "video/mp4"},
            {".3gp", "video/3gpp"},
            {".avi", "video/x-msvideo"},
            {".mov", "video/quicktime"},
            {".mp3", "audio/mpeg"},
            {".wav", "audio/x-wav"},
            {".apk", "application/vnd.android.package-archive"},
            {".zip", "application/zip"},
            {".rar", "application/x-rar-compressed"},
    };

    /**
     * Builds a new map of the 26 rows on every call, so a caller may change its copy without
     * affecting others. Callers that look up often should keep the result instead of calling
     * again.
     */
    public static HashMap<String, String> getMimeMap() {
        HashMap<String, String> map = new HashMap<>();
        for (String[] type : TYPES) {
            map.put(type[0], type[1]);
        }
        return map;
    }
}
