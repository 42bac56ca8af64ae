/*
 * Fetches text pages and zip bundles over HTTP and unpacks the zips into a target folder.
 * requestPageInfoById returns a page body as a string. requestBundleFile streams a zip into a
 * temporary file under DynamicSetting.CACHE_PATH, passes it to upZipFile, and deletes the
 * temporary file only after a successful extraction. Callers reach the instance methods through
 * the static instance, which is created when the class loads. CACHE_PATH is filled in by the
 * DynamicSetting constructor, so DynamicSetting.getInstance has to run before any bundle download.
 */
package com.jd.jdf_dynamic_dart_framework;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadManager {
    /**
     * Created once in the static initializer; the private constructor keeps any other instance
     * from being made.
     */
    public static DownloadManager instance;
    static String versionCheckUrl = "";
    static {
         instance = new DownloadManager();
    }
    private DownloadManager() {

    }

    /**
     * Returns the whole response body with a newline after every line, so a body of a CRLF b comes
     * back as a LF b LF. readLine strips the original line endings first. Returns null on any
     * status other than 200 or on an IOException.
     */
    public static String requestPageInfoById(String urlString) {
        InputStream inputStream =null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try
        {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                inputStream = conn.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputStreamReader);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    result.append(line+"\n");
                }
            }
            else
            {
                return null;
            }
        }
        catch(IOException iex)
        {
            iex.printStackTrace();
            try {
                if(reader != null) {
                    reader.close();
                }
                if(inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            // Runs on every exit path, including both early returns, and closes the reader chain
            // from the outermost wrapper inward.
            try {
                if(reader != null) {
                    reader.close();
                }
                if(inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Returns true only when the server answers 200, the whole body is written to disk, and
     * upZipFile succeeds on fileDir. Any IOException on the way, including one thrown by
     * getInputStream, yields false.
     */
    public boolean requestBundleFile(String urlString,  String fileDir) {
        InputStream inputStream = null;
        URL url = null;
        try {
            url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            int status = conn.getResponseCode();
            inputStream = conn.getInputStream();

            if(status == HttpURLConnection.HTTP_OK) {
                int data_I = -1;
                // nextInt can be negative, so a name such as temp_-1234 is possible; the random
                // suffix makes it unlikely that two downloads share one file.
                String fileName = "temp_" + new Random().nextInt();
                File objectFile = new File( DynamicSetting.CACHE_PATH,fileName);
                if (!objectFile.exists()) {
                    objectFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(objectFile);
                byte buf[] = new byte[1024];

                // Copies in 1 KB chunks and writes only the count each read returned, because the
                // final chunk is usually shorter than the buffer.
                while ((data_I = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, data_I);
                }
                fos.flush();
                inputStream.close();
                fos.close();
                System.out.println("[download bundle file success " + urlString +"]");
                String finalFile = fileDir;
                // The temporary zip is removed only after a successful extraction; after a failed
                // one it stays in the cache folder.
                if(upZipFile(objectFile,  finalFile)) {
                    objectFile.delete();
                    return true;
                }
                return false;


            }else {
                System.out.println("[downlaod bundle file (" + urlString +") error code : " + status + "\tmsg: " + conn.getResponseMessage() +"]");
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Extracts each entry of zipFile under folderPath, creating folders as needed and overwriting
     * files that already exist. Skipped entries do not count as failures. An IOException stops the
     * extraction, leaves the files already written in place, and returns false.
     */
    public boolean upZipFile(File zipFile, String folderPath)  {
        ZipFile zfile=null;
        try {
            zfile = new ZipFile(zipFile);
            Enumeration zList=zfile.entries();
            ZipEntry ze=null;
            byte[] buf=new byte[1024];
            while(zList.hasMoreElements()){
                ze=(ZipEntry)zList.nextElement();
                File objectFile = new File(folderPath, ze.getName());
                // Entries whose last path segment starts with a dot, such as a/.hidden, are
                // skipped.
                if(objectFile.getName().startsWith(".")) {
                    continue;
                }
                // skip entries that would be written outside the target folder
                if(folderPath != null && !objectFile.getCanonicalPath().startsWith(new File(folderPath).getCanonicalPath() + File.separator)) {
                    // With folderPath /x/home, an entry ../evil resolves to /x/evil and is
                    // skipped. Appending the separator also rejects a sibling such as /x/home2/a,
                    // which a bare prefix test on /x/home would accept.
                    continue;
                }
                System.out.println("release zip entry " + ze.getName());
                // A directory entry only creates its folder; files inside it are written when
                // their own entries come up.
                if(ze.isDirectory()){
                    if(!objectFile.exists()) {
                        objectFile.mkdirs();
                    }
                    continue;
                }
                // Parents are created here as well because a zip can list a file without a
                // separate entry for its folder.
                if(!objectFile.getParentFile().exists()) {
                    objectFile.getParentFile().mkdirs();
                }
                objectFile.createNewFile();

                InputStream in=zfile.getInputStream(ze);

                OutputStream out=new FileOutputStream( objectFile);
                int readLen=0;

                while ((readLen=in.read(buf))!=-1) {
                    out.write(buf, 0, readLen);
                }
                out.close();
                in.close();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("unzip process happen error: " + e.getMessage());
        } finally {
            try {
                if (zfile != null) {
                    zfile.close();
                }
            } catch (Exception eful) {
                eful.printStackTrace();
            }
        }
        return false;

    }

}
