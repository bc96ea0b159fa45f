/*
 * Glide bitmap transformation that scales the input to a fixed size and draws it clipped to a
 * five-vertex polygon. The outWidth and outHeight passed by Glide are ignored: desiredWidth and
 * desiredHeight alone set the output size. The same two values are the only inputs to equals,
 * hashCode and the disk cache key besides the ID, so Glide treats instances with equal sizes as
 * the same transformation and caches results per size.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class PentagonTransformation extends BitmapTransformation {
    private final int desiredWidth;
    private final int desiredHeight;

    private static final String ID = "com.example.myapp.PentagonTransformation";
    /**
     * Key.CHARSET, inherited from Glide, is UTF-8; these bytes start the disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public PentagonTransformation(int width, int height) {
        this.desiredWidth = width;
        this.desiredHeight = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap inputBitmap, int outWidth, int outHeight) {
        return cropToPentagon(pool, inputBitmap);
    }

    private Bitmap cropToPentagon(@NonNull BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int originalWidth = source.getWidth();
        int originalHeight = source.getHeight();

        // Scale the original image to the desired size
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);

        // Reuses a pooled bitmap of the exact size and config when one is available, otherwise
        // allocates a new one.
        Bitmap result = pool.get(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Path pentagonPath = new Path();
        float centerX = desiredWidth / 2f;  // Horizontal center
        float centerY = desiredHeight / 2f; // Vertical center
        float radiusX = centerX * 0.9f;     // Horizontal radius
        float radiusY = centerY * 0.9f;     // Vertical radius
        float radius = Math.min(radiusX, radiusY);

        // Per-vertex multipliers for the horizontal and vertical radii
        float[] radiiX = {1.0f, 1.4f, 2.5f, 2.5f, 1.4f};
        float[] radiiY = {1.0f, 1.0f, 1.5f, 1.5f, 1.0f};

        for (int i = 0; i < 5; i++) {
            // The angle is 72·i + 90 degrees, so vertex 0 sits straight below the centre and the
            // rest follow in 72-degree steps. With per-vertex multipliers and a 100x100 target
            // (centre 50, radius 45): vertex 0 is (50, 95), vertex 1 is about (-9.9, 63.9), vertex
            // 2 about (-16.1, -4.6), and vertices 3 and 4 mirror 2 and 1 across x = 50.
            float x = centerX + radiiX[i] * radiusX * (float) Math.cos(Math.toRadians(72 * i + 180 - 90));
            float y = centerY + radiiY[i] * radiusY * (float) Math.sin(Math.toRadians(72 * i + 180 - 90));
            if (i == 0) {
                pentagonPath.moveTo(x, y);
            } else {
                pentagonPath.lineTo(x, y);
            }
        }
        pentagonPath.close();

        canvas.clipPath(pentagonPath);
        // Drawn at the origin because the scaled bitmap already matches the output size; the clip
        // keeps only the part inside the polygon.
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PentagonTransformation) {
            PentagonTransformation other = (PentagonTransformation) o;
            return other.desiredWidth == desiredWidth && other.desiredHeight == desiredHeight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal instances get equal hashes; for
        // 100x200 it is ID.hashCode() + 3100 + 200.
        return ID.hashCode() + desiredWidth * 31 + desiredHeight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // Use ByteBuffer to store width and height as 4-byte integers
        ByteBuffer widthBuffer = ByteBuffer.allocate(4).putInt(desiredWidth);
        messageDigest.update(widthBuffer.array());

        ByteBuffer heightBuffer = ByteBuffer.allocate(4).putInt(desiredHeight);
        messageDigest.update(heightBuffer.array());
    }
}
