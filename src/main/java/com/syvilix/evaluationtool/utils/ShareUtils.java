/*
 * Builds ACTION_SEND intents that hand a video file to other apps. One path sends it straight to a
 * chosen activity of the package PACKAGE_WECHAT, and the other goes through the system chooser.
 * Both turn the path into a FileProvider content URI under the authority "<app package>.provider"
 * on Android N and newer, and into a plain file URI otherwise. getVersionCode and isInstallApp
 * query the PackageManager; inside this class only shareTextAndPicToWechat calls getVersionCode.
 */
package com.syvilix.evaluationtool.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareUtils {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";// 微信的包名
    /**
     * An installed PACKAGE_WECHAT version code strictly greater than this value takes the
     * later-version branch in shareTextAndPicToWechat.
     */
    private static final int VERSION_CODE_FOR_WEI_XIN_VER7 = 1380;
    /**
     * Pass one of these as activityName; it serves as the explicit component class and as the
     * substring matched against resolved activity names.
     */
    public static final String NAME_ACTIVITY_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";// 分享给微信好友的activity名字
    public static final String NAME_ACTIVITY_WECHAT_CIRCLE_PUBLISH = "com.tencent.mm.ui.tools.ShareToTimeLineUI";// 分享到微信朋友圈的activity名字

    /**
     * Sends the video at videoPath to activityName inside PACKAGE_WECHAT, starting the first
     * resolved activity whose class name contains activityName in a new task. If the query returns
     * nothing, the method returns silently; if entries exist but none matches, a toast is shown
     * instead.
     */
    public static void shareTextAndPicToWechat(Context context, String activityName,
                                               String videoPath) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_WECHAT, activityName);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        boolean flag = false;
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (!info.activityInfo.name.contains(activityName)) {
                    continue;
                }
                Uri uri;
                // From API 24 a file URI may not leave the app, so the path is wrapped by
                // FileProvider and the receiver gets read permission. getUriForFile throws
                // IllegalArgumentException for a file outside the provider's configured paths, and
                // that exception reaches the caller.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(videoPath));
                } else {
                    uri = Uri.fromFile(new File(videoPath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage(info.activityInfo.packageName);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 操作微信7.0以后版本
                if (getVersionCode(context, PACKAGE_WECHAT) > VERSION_CODE_FOR_WEI_XIN_VER7) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                // flag records that a matching activity was found, and break keeps the first
                // match.
                flag = true;
                break;
            }
            if (!flag) {
                Toast.makeText(context, "未检测到微信，请安装后重试", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens a chooser titled 分享 for a video. The content URI is used only when both the app's
     * targetSdkVersion and the device are at N or above. Any exception while building the URI,
     * such as a path outside the provider roots, shows a toast and returns without opening the
     * chooser.
     */
    public static void share(Context context, String videoPath) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.setType("video/*");  //设置分享内容的类型
        // A null videoPath opens the chooser with no attached stream.
        if(videoPath!=null) {
            try {
                Uri uri;
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", new File(videoPath));
                } else {
                    uri = Uri.fromFile(new File(videoPath));
                }
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        share_intent = Intent.createChooser(share_intent, "分享");
        context.startActivity(share_intent);
    }
    /**
     * 获取APP版本号
     */
    private static int getVersionCode(Context context, String packageName) {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 检测目标APP是否已经安装
     *
     * @param packageName
     *            要检测的APP包名
     * @return true 已安装  false 未安装
     */
    public static boolean isInstallApp(Context context,String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if(packageInfos!=null) {
            for(int i=0;i<packageInfos.size();i++) {
                if(packageName.equals(packageInfos.get(i).packageName)) return true;
            }
        }
        return false;
    }
}
