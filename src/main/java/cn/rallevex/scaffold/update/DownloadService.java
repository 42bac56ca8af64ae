/*
 * Downloads an update APK from a URL passed in the start intent, shows its progress in a
 * notification, and opens the system installer when the file is complete. The service goes
 * foreground in onCreate. onStart stores the URL and source, and only when the source is the
 * splash activity does it start the download on a pool thread; any other client binds and calls
 * DownloadBinder.start. The worker thread writes the file and posts progress, finish or clear
 * codes to handler, and error codes to handMessage, which shows a toast and then clears the
 * notification. The cancelled flag is shared by the binder, the read loop and the lifecycle
 * callbacks, and a shared preference records whether a download is running.
 */
package cn.rallevex.scaffold.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.SplashActivity;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.IConstant;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {

    private final String logTag = "DownloadService";
    /**
     * Notification ids double as createNotification job codes: 0 is the in-progress notification,
     * 1 the finished one.
     */
    private static final int NOTIFY_OK_ID = 1;
    private static final int NOTIFY_DOW_ID = 0;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private File downFile;
    private Context mContext = this;
    private DownloadBinder binder = new DownloadBinder();
    /**
     * Progress and byte counters are reset at the start of each startDownload run; progress holds
     * the last percentage posted, which getProgress returns.
     */
    private int progress;
    private int readSize;
    private int downSize;
    private int fileSize;
    /**
     * Stops the read loop when true. It is set by cancel, onDestroy and the finished notification,
     * and after each pool run returns.
     */
    private boolean cancelled;
    private String mApkDownloadUrl = "";
    public static final String INTENT_EXTRA_KEY_URL = "updateURL";
    public static final String INTENT_EXTRA_KEY_FROM = "intent_extra_key_from";
    private String mFrom;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {
        /**
         * onStart must already have run: createNotification uses mNotificationManager without a
         * null check on API 26 and up, and startDownload reads mApkDownloadUrl.
         */
        public void start() {
            cancelled = false;
            ThreadPool.runOnPool(() -> {
                updateDownLoadFlag(true);
                createNotification(NOTIFY_DOW_ID);
                startDownload();
                // Marks the run finished once startDownload returns, whatever the outcome, so
                // isCancelled reads true afterwards.
                cancelled = true;

            });
        }

        public int getProgress() {
            return progress;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * Read from the application instance when the service object is constructed, so SSApplication
     * must already be set up by then.
     */
    private final String fileName = SSApplication.getInstance().getString(R.string.app_name);
    private final String apkName = "hbzs.apk";

    /**
     * Worker threads post here so that notification updates and the installer launch run off the
     * download thread. Codes: 0 is progress with arg1 as the percent, 1 is download finished, 2
     * clears the progress notification.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // update progressbar
                    RemoteViews contentview = mNotification.contentView;
                    if (contentview != null) {
                        contentview.setTextViewText(R.id.rate, msg.arg1 + "%");
                        contentview.setProgressBar(R.id.progress, 100, msg.arg1, false);
                    }
                    if (mNotificationManager != null) {
                        try {
                            // 刷新状态栏
                            mNotificationManager.notify(NOTIFY_DOW_ID, mNotification);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 1:
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(NOTIFY_DOW_ID);
                    }
                    // The finished notification is posted first, then openFile cancels it and
                    // launches the installer directly.
                    createNotification(NOTIFY_OK_ID);
                    openFile(downFile);
                    break;
                case 2:
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(NOTIFY_DOW_ID);
                    }
                    break;
            }
        }
    };

    /**
     * 创建通知栏
     */
    private void createNotification(int job) {

        // job selects the notification kind and is also the id it is posted under at the end of
        // this method.
        switch (job) {
            case NOTIFY_DOW_ID: {
                String text = fileName + "开始下载";
                long when = System.currentTimeMillis();

                int smallIconID = R.mipmap.icon_hb_desk;
                // On API 26 and up a channel must exist before posting. Both kinds share the id
                // my_download_id, so the importance set at its first registration stays in effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //step 2. 注册channel
                    NotificationChannel channel = new NotificationChannel("my_download_id", text,
                            NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(CommonParameter.VIBRATOR_VALUE);
                    mNotificationManager.createNotificationChannel(channel);
                    mNotification = new Notification.Builder(mContext, "my_download_id").setChannelId("my_download_id").
                            setContentText(text).setSmallIcon(smallIconID).setWhen(when).setOnlyAlertOnce(true).setOngoing(true).build();
                } else {
                    mNotification = new NotificationCompat.Builder(mContext)
                            .setSmallIcon(smallIconID).setTicker(text).setWhen(when)
                            .setPriority(Notification.PRIORITY_DEFAULT).setOnlyAlertOnce(true).setOngoing(true)
                            .build();
                }
                // Assigning flags replaces what the builder set, leaving only the ongoing flag so
                // the progress notification cannot be swiped away.
                mNotification.flags = Notification.FLAG_ONGOING_EVENT;

                // The custom layout holds the file name, the rate text and the progress bar that
                // handler case 0 updates in place.
                RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.layout_download_notification);
                contentView.setTextViewText(R.id.fileName, "正在下载" + fileName);
                mNotification.contentView = contentView;

                Intent intent = new Intent();
                PendingIntent pendingIntent;
                // API 31 requires an explicit mutability flag on every PendingIntent; with request
                // code 0 and FLAG_UPDATE_CURRENT, a matching earlier PendingIntent has its extras
                // replaced.
                if (Build.VERSION.SDK_INT >= 31) {
                    pendingIntent = PendingIntent.getActivity(mContext, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(mContext, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mNotification.contentIntent = pendingIntent;
                break;
            }
            case NOTIFY_OK_ID: {
                String text = "下载完毕";
                long when = System.currentTimeMillis();

                if (Build.VERSION.SDK_INT >= 26) {
                    //step 2. 注册channel
                    NotificationChannel channel = new NotificationChannel("my_download_id", text
                            , NotificationManager.IMPORTANCE_HIGH);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(CommonParameter.VIBRATOR_VALUE);

                    mNotificationManager.createNotificationChannel(channel);
                    // 构建出Notification对象
                    mNotification = new Notification.Builder(mContext, "my_download_id").setChannelId("my_download_id").
                            setContentText(text).setSmallIcon(R.mipmap.icon_hb_desk)
                            .setWhen(when).setOngoing(true).build();

                } else {
                    mNotification = new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.mipmap.icon_hb_desk)
                            .setTicker(text).setWhen(when).setPriority(Notification.PRIORITY_DEFAULT)
                            .setOngoing(true).build();
                }
                // Auto-cancel replaces the ongoing flag, so tapping the finished notification
                // dismisses it.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                //安装apk
                Intent it = new Intent();
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setAction(Intent.ACTION_VIEW);
                String type = getMIMEType(downFile);
                if (Build.VERSION.SDK_INT >= 24) {
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String authority = getApplicationContext().getPackageName() + ".fileprovider";
                    it.setDataAndType(FileProvider.getUriForFile(this, authority, downFile), type);
                } else {
                    it.setDataAndType(Uri.fromFile(downFile), type);
                }

                PendingIntent contentIntent;
                if (Build.VERSION.SDK_INT >= 31) {
                    contentIntent = PendingIntent.getActivity(mContext,
                            0, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(mContext,
                            0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mNotification.contentIntent = contentIntent;

                // Stopping here triggers onDestroy, which posts code 2 and clears the download
                // preference.
                stopSelf();
                cancelled = true;
            }
        }

        if (mNotificationManager != null) {
            mNotificationManager.notify(job, mNotification);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A restarted service can receive a null intent; nothing is read then, and
        // mNotificationManager stays unset.
        if (intent == null) {
            return;
        }

        mApkDownloadUrl = intent.getStringExtra(INTENT_EXTRA_KEY_URL);
        mFrom = intent.getStringExtra(INTENT_EXTRA_KEY_FROM);

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Starts idle; only the splash-screen source begins downloading here.
        cancelled = true;
        if (TextUtils.equals(mFrom, SplashActivity.class.getCanonicalName())) {
            ThreadPool.runOnPool(() -> {
                cancelled = false;
                updateDownLoadFlag(true);
                createNotification(NOTIFY_DOW_ID);
                startDownload();
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any leftover progress notification and resets the preference, so readers see no
        // download in progress.
        handler.sendEmptyMessage(2);
        updateDownLoadFlag(false);
        cancelled = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
    }

    /**
     * 设置前台服务
     */
    private void showNotification() {
        // Foreground promotion happens only on API 26 and up, using an empty notification on its
        // own channel; below that the service runs as a plain started service.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "djzs";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ONE_ID, CommonParameter.NOTIFICATIONCHANNEL_NAME, importance);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            startForeground(13691, notification);
        }
    }

    /**
     * 后台开始下载
     */
    private void startDownload() {
        String rootPath = IConstant.ROOTPATH;
        fileSize = 0;
        InputStream is = null;
        URLConnection conn;
        readSize = 0;
        downSize = 0;
        progress = 0;
        FileOutputStream fos = null;
        try {

            URL url = new URL(mApkDownloadUrl);
            conn = url.openConnection();
            // 5 s to connect and 30 s between reads. A timeout surfaces as an IOException and
            // leads to the missing-file toast.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.connect();
            // getContentLength returns -1 when the server sends no length; sendMessage shows how
            // that affects progress.
            fileSize = conn.getContentLength();
            is = conn.getInputStream();

            if (is != null) {

                // Both branches create the directory and write to rootPath + apkName. Only the
                // unmounted branch runs chmod 644 on the path, and it does so before the file is
                // opened.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 调试
                    LogUtils.d(logTag, rootPath + apkName);

                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    downFile = new File(rootPath + apkName);

                } else {

                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    String path = rootPath + apkName;
                    // 调试
                    LogUtils.d(logTag, path);
                    chmod("644", path);

                    downFile = new File(path);
                }

                // Opening the stream truncates any earlier copy of the APK at this path.
                fos = new FileOutputStream(downFile);

                // 1 MiB buffer. cancelled is checked between reads, so a cancel takes effect after
                // the current read returns.
                byte[] data = new byte[1024 * 1024];
                while (!cancelled) {

                    readSize = is.read(data);

                    // read returns -1 at end of stream.
                    if (readSize <= 0) {
                        break;
                    }
                    fos.write(data, 0, readSize);
                    downSize += readSize;

                    sendMessage(0);
                }

                // A cancelled run posts code 2 and deletes the partial file; a completed run posts
                // 1, which opens the installer.
                if (cancelled) {

                    handler.sendEmptyMessage(2);
                    //取消下载，删除文件
                    downFile.delete();
                } else {
                    handler.sendEmptyMessage(1);
                }
            } else {
                LogUtils.d(logTag, "startDownload_is is null!");
                // Caught by the generic handler below, which shows the connection-failure toast.
                throw new RuntimeException("stream is null");

            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so it must be caught first to
            // map to code 0 instead of 1.
            handMessage.sendEmptyMessage(0);
        } catch (IOException e) {
            handMessage.sendEmptyMessage(1);
        } catch (Exception e) {
            handMessage.sendEmptyMessage(0);
        } finally {
            try {
                // Runs on success, cancel and failure alike, clearing the preference before the
                // streams are closed.
                updateDownLoadFlag(false);
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void sendMessage(int key) {
        // Integer percent of bytes written over content length: 3,000,000 of 10,000,000 gives 30.
        // A content length of 0 makes the double division infinite, which the cast turns into
        // Integer.MAX_VALUE.
        int newProgress = (int) (((double) downSize / fileSize) * 100);

        // Posts only when the value exceeds the last posted percent by at least 2, which limits
        // notification refreshes: from 28, a value of 30 is posted but 29 is not. With a content
        // length of -1 the value is negative, so nothing is posted.
        if (newProgress > progress + 1) {
            progress = newProgress;
            Message msg = handler.obtainMessage();
            msg.what = key;
            msg.arg1 = progress;
            handler.sendMessage(msg);
        }
    }

    /**
     * 记录新版本是否正在下载
     */
    private void updateDownLoadFlag(boolean downloadMainPageFlag) {
        // Shared preference key_new_version_download_flag is true while a download runs.
        SharePreferencesUtils.writeBooleanConfig("key_new_version_download_flag", downloadMainPageFlag, getApplicationContext());
    }

    /**
     * 跳转到 安装界面
     */
    private void openFile(File file) {
        // Removes the finished notification that handler case 1 has just posted.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_OK_ID);
        }

        //7.0上系统变了，需要判断一下
        if (Build.VERSION.SDK_INT >= 24) {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so the read grant is set first and the new-task flag is
            // added after it; starting an activity from a service context needs the new-task flag.
            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //android 7.0需要使用下面这个方法获取Uri
            String authority = getApplicationContext().getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(this, authority, file);
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(it);
        } else {
            Intent it = new Intent();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            String type = getMIMEType(file);
            it.setDataAndType(Uri.fromFile(file), type);
            startActivity(it);
        }
    }


    /**
     * 获取文件类型
     */
    private String getMIMEType(File file) {

        String type;
        String name = file.getName();

        // Takes the extension after the last dot, lowercased; with no dot, lastIndexOf gives -1
        // and the whole name is used. For example, Clip.MP4 gives mp4.
        String end = name
                .substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase();

        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }

        if (!end.equals("apk")) {
            type += "/*";
        }

        return type;
    }

    /**
     * Runs chmod as a separate process without waiting for it; a failure to launch is only
     * printed.
     */
    private void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();

            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Error codes from the download thread: 0 shows the connection-failure toast, 1 the
     * missing-file toast. Every message, whatever its code, then posts 2 to clear the progress
     * notification.
     */
    private Handler handMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Toast.makeText(mContext, "服务器连接失败，请稍后再试！",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1: {
                    Toast.makeText(mContext, "服务器端文件不存在，下载失败！",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
            }

            handler.sendEmptyMessage(2);
        }
    };
}
