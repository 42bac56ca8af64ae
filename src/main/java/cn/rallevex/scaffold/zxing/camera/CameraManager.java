/*
 * Owns one Camera for a scan page. It opens the camera onto a surface with a preview size close to
 * the screen's pixel count, starts and stops preview, and toggles the torch. It hands single
 * preview frames and auto-focus results to handlers as messages. It also maps a centred square
 * framing rectangle from screen to preview coordinates. The instance is a singleton created by
 * init and fetched by get, and the subclass keeps its own separate static instance. Callers use
 * openDriver, then startPreview, then repeated requestPreviewFrame or requestAutoFocus calls, each
 * answering once. stopPreview and closeDriver drop any pending handlers.
 */
package cn.rallevex.scaffold.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码页面的相机：打开/关闭、预览、取帧、自动对焦、闪光灯，以及取景框在预览帧中的位置
 */
public class CameraManager {

    /**
     * Delay applied to each auto-focus result message before it reaches its handler.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init runs; get returns null before that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    /**
     * Guards startPreview and stopPreview so that repeated calls do nothing.
     */
    public boolean previewing;
    /**
     * Remembered across camera reopenings so openDriver reapplies the torch state.
     */
    private boolean openFlash;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The handler is cleared after one message, so each requestPreviewFrame yields at most
            // one frame. arg1 and arg2 are the unrotated preview width and height.
            if (previewHandler != null && cameraResolution != null) {
                Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
                        cameraResolution.y, data);
                message.sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
                // Delivered after AUTO_FOCUS_INTERVAL_MS rather than at once, and only once per
                // request.
                autoFocusHandler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    public static void init(Context context) {
        // The first context wins; later init calls are ignored.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    protected CameraManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null on a device without a back-facing camera, which is reported
            // as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // The preview size is chosen on the first open only and reused on every later open.
            if (!initialized) {
                initialized = true;
                initFromCameraParameters(camera);
            }
            Camera.Parameters parameters = camera.getParameters();
            if (cameraResolution != null) {
                parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            }
            camera.setParameters(parameters);
            // Rotates only the on-screen preview for portrait; frame bytes stay landscape, which
            // is why DecodeThread rotates them.
            camera.setDisplayOrientation(90);
            setFlash(openFlash);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stops preview and drops the pending handlers before releasing the camera.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * 取下一帧预览，帧数据以 message（arg1 宽，arg2 高，obj 数据）发给 handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            // The one-shot callback fires for the next frame only, matching the single
            // previewHandler.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // autoFocus can throw; clearing the handler prevents a later stale result message.
                autoFocusHandler = null;
            }
        }
    }

    public boolean isOpenFlash() {
        return openFlash;
    }

    public void openFlash() {
        openFlash = true;
        setFlash(true);
    }

    public void closeFlash() {
        openFlash = false;
        setFlash(false);
    }

    private void setFlash(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // An unsupported mode is skipped silently, while openFlash still records the requested
            // state.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // 部分机型不支持闪光灯参数
        }
    }

    /**
     * 屏幕中央的方形取景框
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            // For a 1080x1920 screen, size = 1080*3/4 = 810, leftOffset = 135 and topOffset =
            // (1920-810)/2 = 555, giving Rect(135, 555, 945, 1365).
            int size = Math.min(screen.x, screen.y) * 3 / 4;
            int leftOffset = (screen.x - size) / 2;
            int topOffset = (screen.y - size) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
        }
        return framingRect;
    }

    /**
     * 取景框换算到预览帧坐标（预览帧已旋转为竖屏）
     */
    public Rect getFramingRectInPreview() {
        // Cached on first call, using whichever preview size was known at that moment.
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            Point screen = getScreenResolution();
            Point preview = cameraResolution != null ? cameraResolution : screen;
            // The rotated frame is preview.y wide and preview.x tall. For a 1280x720 preview on
            // 1080x1920, left = 135*720/1080 = 90, right = 630, top = 555*1280/1920 = 370 and
            // bottom = 910.
            rect.left = rect.left * preview.y / screen.x;
            rect.right = rect.right * preview.y / screen.x;
            rect.top = rect.top * preview.x / screen.y;
            rect.bottom = rect.bottom * preview.x / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 由（已旋转的）预览帧构造取景框区域的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // Clamps the origin into the frame and the size to what remains, so
        // PlanarYUVLuminanceSource's bounds check passes. With width 720 and left 90, w = min(540,
        // 630) = 540.
        int left = Math.max(0, Math.min(rect.left, width));
        int top = Math.max(0, Math.min(rect.top, height));
        int w = Math.min(rect.width(), width - left);
        int h = Math.min(rect.height(), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h);
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return screenResolution;
    }

    private void initFromCameraParameters(Camera camera) {
        Point screen = getScreenResolution();
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        long screenPixels = (long) screen.x * screen.y;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Picks the supported size whose pixel count is closest to the screen's, with long
                // arithmetic. On ties the earlier size stays, since only a strictly smaller
                // difference replaces it.
                long diff = Math.abs((long) size.width * size.height - screenPixels);
                if (best == null || diff < Math.abs((long) best.width * best.height - screenPixels)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            cameraResolution = new Point(best.width, best.height);
        } else {
            Camera.Size current = parameters.getPreviewSize();
            // Falls back to the current preview size, or to the screen size swapped into landscape
            // order.
            cameraResolution = current != null ? new Point(current.width, current.height) : new Point(screen.y, screen.x);
        }
    }
}
