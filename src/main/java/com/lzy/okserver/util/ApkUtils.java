/*
 * Static helpers for Android packages. They start the system installer or uninstaller through
 * Intents, check whether a package name, or the package inside an APK file, is installed, read an
 * APK's package name, and pull a channel suffix from an entry name in the running app's own APK.
 * The File overload of isAvailable passes the result of getPackageName into the name-based check.
 * The class holds no state.
 */
package com.lzy.okserver.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkUtils {

    /**
     * 安装应用程序
     */
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Starting an activity from a Context that is not an Activity needs a new task, so this
        // lets any Context call install.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 卸载应用程序
     */
    public static void uninstall(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(intent);
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flags 0 asks for basic info only, and the list is searched by name, so a package that is
        // not installed gives false rather than an error.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> names = new ArrayList<>();//用于存储所有已安装程序的包名
        //从packageInfos中将包名逐一取出，放入names中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                names.add(packageInfos.get(i).packageName);
            }
        }
        return names.contains(packageName);//判断names中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isAvailable(Context context, File file) {
        // If the archive cannot be parsed, getPackageName returns null and that null is passed on
        // to the lookup.
        String packageName = getPackageName(context, file.getAbsolutePath());
        return isAvailable(context, packageName);
    }

    /**
     * 获取apk文件的包名
     */
    public static String getPackageName(Context context, String filePath) {
        String packageName = null;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            packageName = info.applicationInfo.packageName;
        }
        return packageName;
    }

    /**
     * 读取apk中META-INF下以channelPrefix开头的渠道文件，返回前缀之后的部分
     */
    public static String getChannelFromApk(Context context, String channelPrefix) {
        //从apk包中获取META-INF/下以channelPrefix开头的文件
        String dir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String channel = "";
        final String entryName = "META-INF/" + channelPrefix;

        try {
            // Opens the app's own installed APK. On IOException the error is logged and channel
            // stays empty, so the method returns "".
            zipfile = new ZipFile(dir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                // Only the first matching entry is kept, and it is stored with its full path
                // rather than just the suffix.
                if (name.startsWith(entryName)) {
                    channel = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //检验渠道名称
        String[] nameList = channel.split(channelPrefix);
        // split reads channelPrefix as a regular expression. Two or more parts mean text follows
        // the prefix: with prefix "ch_", entry "META-INF/ch_abc" splits to ["META-INF/", "abc"]
        // and the substring gives "abc". An entry of exactly "META-INF/ch_", or no match at all,
        // gives one part and returns "".
        if (nameList.length >= 2) {
            return channel.substring(entryName.length());
        }
        return "";
    }
}
