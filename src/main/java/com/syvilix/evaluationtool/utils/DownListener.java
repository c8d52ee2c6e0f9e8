/*
 * Callback contract reporting download progress as an int and the finished File.
 */
package com.syvilix.evaluationtool.utils;

import java.io.File;

public interface DownListener {
    void onSucceeded(File file);
    void onProgress(int progress);
}
