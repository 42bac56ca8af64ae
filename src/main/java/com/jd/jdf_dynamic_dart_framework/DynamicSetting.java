/*
 * Holds the on-device folder layout for downloaded script bundles and the bridge to the native
 * jdf2jscore library. The singleton's constructor fills the static path fields, which the static
 * lookup methods and DownloadManager then read, so getInstance must run before those are used.
 * Release bundles live in dynamic_bundle_home under the app files folder, and debug bundles live
 * in the sibling dynamic_bundle_home_temp. Each bundle is a subfolder holding main.js.
 */
package com.jd.jdf_dynamic_dart_framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class DynamicSetting {
    @SuppressLint("StaticFieldLeak")
    private static DynamicSetting instance;
    /**
     * The application context given to getInstance; initSettings uses it to get the asset manager
     * for native init.
     */
    Context mContext;

    public String DYNAMIC_ASSET_PATH = "";
    public String DYNAMIC_BUNDLE_HOME = "dynamic_bundle_home";
    public String DEFAULT_ASSET_NAME = "flutter_assets";
    /**
     * Although static, these are assigned by the instance constructor, so each keeps its initial
     * value until the first getInstance call.
     */
    public static String DYNAMIC_ROOT_PATH = "";
    public static String CACHE_PATH = "";
    public static String DEBUG_DYNAMIC_BUNDLE_HOME = "";


    private DynamicSetting(Context context) {
        mContext = context;
        // For a files folder F this yields F/dynamic_bundle_home. The asset path
        // F/dynamic_bundle_home/flutter_assets and the debug home F/dynamic_bundle_home_temp are
        // then derived from it.
        DYNAMIC_ROOT_PATH = mContext.getFilesDir().getPath().concat("/").concat(DYNAMIC_BUNDLE_HOME);
        File homeFolder = new File(DYNAMIC_ROOT_PATH);
        if (!homeFolder.exists()) {
            homeFolder.mkdir();
        }
        DYNAMIC_ASSET_PATH = DYNAMIC_ROOT_PATH.concat("/").concat(DEFAULT_ASSET_NAME);
        CACHE_PATH = context.getCacheDir().getPath();

        DEBUG_DYNAMIC_BUNDLE_HOME = DYNAMIC_ROOT_PATH + "_temp";
    }


    /**
     * Removes the whole debug bundle folder. A missing folder counts as success, so the result is
     * false only when the folder itself could not be removed.
     */
    public static boolean cleanTempBundleFolder() {
        File folder = new File(DEBUG_DYNAMIC_BUNDLE_HOME);
        if(folder.exists() && folder.isDirectory()) {
            return deleteRecursively(folder);
        }
        return true;
    }

    /**
     * Deletes children first because File.delete cannot remove a non-empty folder. Child results
     * are ignored, but any leftover child makes the final delete of this folder fail.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
    /**
     * Reads main.js of a debug bundle. Content of 10 characters or fewer, including an empty file,
     * is treated as missing and yields an empty string.
     */
    @Keep
    public static String fetchDebugJsBundleContent(String bundleName) {
        File jsFile = new File(DEBUG_DYNAMIC_BUNDLE_HOME + "/" + bundleName, "main.js");
        if(jsFile.exists() && jsFile.isFile())  {
            String content = readFileContent(jsFile);
            if(content != null && content.length() > 10) {
                return content;
            }
        }
        return "";
    }

    /**
     * Scans the release root for a subfolder named exactly bundleName and returns its main.js
     * text; an empty string means there is no such folder or no main.js in it.
     */
    @Keep
    public static String fetchJsBundleContent(String bundleName) {
        File home = new File(DYNAMIC_ROOT_PATH);
        File[] subFolders = home.listFiles();
        for(final File f : subFolders) {
            if(f.isDirectory() && f.getName().equals(bundleName)) {
                File jsFile = new File(f.getPath(), "main.js");
                if(!jsFile.exists()) {
                    System.out.println("jsfile is not exist: " + bundleName);
                    return "";
                }
                String content = readFileContent(jsFile);
                if(content != null) {
                    return content;
                }

            }
        }
        return "";
    }

    /**
     * Uses double-checked creation. The first caller's application context fixes the paths for the
     * whole process, and later contexts are ignored.
     */
    public static DynamicSetting getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (DynamicSetting.class) {
            if (instance == null) {
                instance = new DynamicSetting(context.getApplicationContext());
            }
            return instance;
        }
    }



    /**
     * Implemented in the jdf2jscore library; it receives the asset manager, the release root, the
     * debug home and the asset folder name.
     */
    @Keep
    public native void init(AssetManager assetManager,String assetPath, String debugPath,String defaultName) ;
    static {
        // Runs when the class initializes, so the native method is bound before any instance
        // exists; if the library cannot be loaded, class initialization fails.
        System.loadLibrary("jdf2jscore");
    }
    private static boolean dynamicInited = false;
    public void initSettings() {
        if(!dynamicInited) {
            this.init(mContext.getAssets(), DYNAMIC_ROOT_PATH, DEBUG_DYNAMIC_BUNDLE_HOME, DEFAULT_ASSET_NAME);
        }
    }

    /**
     * Downloads and extracts on the calling thread and blocks until both finish. Entries land
     * directly under the release root, so ReleaseMode lookups find the bundle only if the archive
     * contains bundleName/main.js.
     */
    public boolean bundleFileReady(String url, String bundleName) {
        DownloadManager downloadManager = DownloadManager.instance;
        boolean taskSuccess;
        boolean[] result = new boolean[1];
        result[0] = downloadManager.requestBundleFile(url,DYNAMIC_ROOT_PATH);
        taskSuccess = result[0];
        return taskSuccess;

    }

    /**
     * JSMode checks the debug home and ReleaseMode checks the release root. Any other mode,
     * including null, returns false without touching the disk.
     */
    boolean checkBundleExist(String mode, String bundleName) {
        String targetPath;
        if("JSMode".equals(mode)) {
            targetPath = DEBUG_DYNAMIC_BUNDLE_HOME + "/" + bundleName + "/main.js";
        }else if("ReleaseMode".equals(mode)) {
            targetPath = DYNAMIC_ROOT_PATH + "/" + bundleName + "/main.js";

        } else {
            return false;
        }
        File f = new File(targetPath);
        return f.exists();
    }
    public boolean debugBundleFileReady(String url, String bundleName) {
        DownloadManager downloadManager = DownloadManager.instance;
        boolean taskSuccess;
        boolean[] result = new boolean[1];
        result[0] = downloadManager.requestBundleFile(url,DEBUG_DYNAMIC_BUNDLE_HOME);
        taskSuccess = result[0];
        return taskSuccess;
    }


    /**
     * Returns the file text with every line ended by a newline, or an empty string if opening or
     * reading fails.
     */
    private static String readFileContent(File file) {
        StringBuilder result = new StringBuilder();
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(file));
            BufferedReader br = new BufferedReader(is);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line+"\n");
            }
            br.close();
            is.close();
            return result.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
