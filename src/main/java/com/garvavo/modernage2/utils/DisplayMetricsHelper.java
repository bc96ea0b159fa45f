package com.garvavo.modernage2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.garvavo.modernage2.controllers.GameEngineController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The static sizes and density stay 0 until an instance is constructed.
 */
public class DisplayMetricsHelper {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Real size for all notches and bottom navigation bar
     * */
    public static int realWidth;
    public static int realHeight;

    public static float dimension100Width;
    private static float screenDensity;
    public static boolean cubeDisplay;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    /**
     * The cast truncates toward zero. Example: 100 px at density 2.75 gives 36 dp.
     */
    public static int pxToDp(final int px) {
        return (int) (px / screenDensity);
    }

    public static int dpToPx(final int dp) {
        return (int) (dp * screenDensity);
    }

    public DisplayMetricsHelper() {
        KievanLog.main("DisplayMetricsHelper initializing");

        WindowManager wm = (WindowManager) GameEngineController.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        calculateSizeScreen(display);

        Context context = GameEngineController.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenDensity = dm.density;


        // A height-to-width ratio under 1.3 counts as a near-square screen. Example: 1600 / 1280 =
        // 1.25.
        cubeDisplay = (float)screenHeight / screenWidth < 1.3f;

        // The ratios are measured against a 2160x3840 reference.
        KievanLog.main("DisplayMetricsHelper -> ScreenSize xRatio: " + screenWidth / 2160f + " yRatio: " + screenHeight / 3840f + " screenDensity: " + screenDensity);
        KievanLog.main("DisplayMetricsHelper -> calculateSizeScreen screenWidth " + screenWidth + " screenHeight " + screenHeight);
        KievanLog.main("DisplayMetricsHelper -> DisplayInfo: " + display.toString());

        // A width that changed since the last run is stored as 0, and the run after that stores
        // the new width.
        int savedScreenWidth = Shared.getInt("ScreenWidthSize", 0);
        if (savedScreenWidth != 0 && savedScreenWidth != screenWidth) {
            Shared.putInt("ScreenWidthSize", 0);
        } else {
            Shared.putInt("ScreenWidthSize", screenWidth);
        }
    }

    public static boolean isCubeDisplay() {
        return cubeDisplay;
    }

    public static boolean isTablet() {
        return GameEngineController.getResourceVector() > 1;
    }

    /**
     * This uses the system resources' current orientation, so a tall phone exceeds 2 only when its
     * width is the longer side.
     */
    public static boolean isWideScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float aspectRatio = (float) metrics.widthPixels / metrics.heightPixels;
        return aspectRatio > 2;
    }

    public static boolean isSmallSaleSellOut() {
        // if current screen height is less than 585dp
        return GameEngineController.getDp(585) > screenHeight;
    }

    public static boolean isSmallEventShop() {
        // if current screen height is less than 750dp
        return GameEngineController.getDp(750) > screenHeight;
    }

    /**
     * realWidth is always the short side and realHeight the long side, whatever the orientation.
     */
    public void calculateSizeScreen(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        realWidth = Math.min(size.y, size.x);
        realHeight = Math.max(size.y, size.x);

        Point pointNotFullScreen = new Point();
        Point pointFullScreen = new Point();
        display.getCurrentSizeRange(pointNotFullScreen, pointFullScreen);

        // Taking the larger side of each reported size keeps both values independent of
        // orientation.
        screenWidth = Math.max(pointNotFullScreen.y, pointNotFullScreen.x);
        screenHeight = Math.max(pointFullScreen.y, pointFullScreen.x);


        /// bugs on some devices to fix values
        if (screenWidth > realWidth || screenHeight > realHeight) {
            Display.Mode mode = display.getMode();
            double coef = realHeight / (double)Math.max(mode.getPhysicalHeight(), mode.getPhysicalWidth());

            screenHeight *= coef;
            screenWidth *= coef;
        }

        // Samsung SM-G955 reports a screen size smaller than the real one
        if (android.os.Build.MODEL.startsWith("SM-G955") && screenHeight == 1358 && screenWidth == 700) {
            screenWidth = realWidth;
            screenHeight = realHeight;
        }
    }

    /**
     * Example: screenHeight 2000 gives 1338.0, and this returns 669.0.
     */
    public static double getSizeFrameForMessage() {
        // overall height of the message modal window
        double overallHeight = screenHeight * 0.669d;
        return overallHeight / 2;
    }

    /**
     * Writes "avatar.png" into the app files directory, replacing any existing file, and returns
     * null on any failure.
     */
    public static File bitmapToFile(Context context, Bitmap bitmap) {
        try {
            // Initialize a new file instance to save bitmap object
            File file = new File(context.getFilesDir().getPath());
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }

            // Create a new file for bitmap data
            File avatarFile = new File(file.getPath() + File.separator +"avatar.png");
            // Initialize a new byte array output stream
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Compress the bitmap as PNG using 0 percent quality
            // It will output the best quality image ignoring the quality parameter
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);

            // Get the bitmap data in byte array form
            byte[] bitmapData = bos.toByteArray();

            // Write the bitmap data to the bitmap file
            try (FileOutputStream fos = new FileOutputStream(avatarFile)) {
                fos.write(bitmapData);
                fos.flush();
            }

            KievanLog.log(file.getPath() + File.separator +"avatar.png");
            // Return the bitmap file
            return avatarFile;
        } catch (Exception e) {
            KievanLog.error("bitmapToFile " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}
