/*
 * Static helpers for a map renderer: spherical distance, zoom fitting and clamping, OpenGL texture
 * upload and deletion, loading bitmaps and bytes from assets, choosing a cache directory, gzip
 * decompression, building float buffers, and clipping a projected polygon against a rectangle
 * larger than the screen. Nothing is shared between calls except that getCacheDir reads
 * MapsInitializer.sdcardDir. clipPolygon first converts points with toMapPoints, then makes one
 * pass per rectangle edge using isInside and intersect. Every loadTexture variant ends in the
 * four-argument form, which recycles the bitmap, so callers cannot draw that bitmap afterwards.
 */
package com.amap.api.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;
import android.os.Environment;

import com.amap.api.mapcore.OverlayController;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.map.tiles.FloatPoint;
import com.map.tiles.IntPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.microedition.khronos.opengles.GL10;

public final class MapUtils {

    static {
        int[] zoomLevels = new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                20};
        double[] resolutions = new double[]{7453.642d, 3742.9905d, 1873.333d, 936.89026d, 468.472d,
                234.239d, 117.12d, 58.56d, 29.28d, 14.64d, 7.32d, 3.66d, 1.829d,
                0.915d, 0.4575d, 0.228d, 0.1144d};
    }

    // Base-2 logarithm of 2^20 * value / divisor; 0 when the divisor is not positive
    private static double zoomForExtent(double value, double divisor) {
        if (divisor > 0.0d) {
            // Example: value 2 and divisor 4 give log2(2^20 * 0.5) = 19; value 1 and divisor 1
            // give 20. A zero value makes the log negative infinity.
            return Math.log((1048576.0d * value) / divisor) / Math.log(2.0d);
        }
        return 0.0d;
    }

    // Great-circle distance derived from the chord length between the two points on a sphere
    public static double calculateDistance(LatLng start, LatLng end) {
        double lng1 = start.longitude;
        double lat1 = start.latitude;
        double lng2 = end.longitude;
        double lat2 = end.latitude;
        // 0.01745329251994329 is pi/180, so each angle is converted from degrees to radians before
        // the points are turned into unit vectors on a sphere.
        double lngRad1 = lng1 * 0.01745329251994329d;
        double latRad1 = lat1 * 0.01745329251994329d;
        double lngRad2 = lng2 * 0.01745329251994329d;
        double latRad2 = lat2 * 0.01745329251994329d;
        double sinLng1 = Math.sin(lngRad1);
        double sinLat1 = Math.sin(latRad1);
        double cosLng1 = Math.cos(lngRad1);
        double cosLat1 = Math.cos(latRad1);
        double sinLng2 = Math.sin(lngRad2);
        double sinLat2 = Math.sin(latRad2);
        double cosLng2 = Math.cos(lngRad2);
        double cosLat2 = Math.cos(latRad2);
        double[] point1 = new double[3];
        double[] point2 = new double[3];
        point1[0] = cosLng1 * cosLat1;
        point1[1] = cosLat1 * sinLng1;
        point1[2] = sinLat1;
        point2[0] = cosLat2 * cosLng2;
        point2[1] = cosLat2 * sinLng2;
        point2[2] = sinLat2;
        // The chord length c between unit vectors spans a central angle of 2*asin(c/2), so
        // multiplying asin(c/2) by twice a radius of about 6371 km gives metres. Example: (0,0)
        // and (0,90) give c = sqrt(2) and asin(0.707) = pi/4, so about 10,007,543 m.
        return Math.asin(Math.sqrt(
                (((point1[0] - point2[0]) * (point1[0] - point2[0]))
                        + ((point1[1] - point2[1]) * (point1[1] - point2[1])))
                        + ((point1[2] - point2[2]) * (point1[2] - point2[2]))) / 2.0d)
                * 1.27420015798544E7d;
    }

    /**
     * The smaller of the width and height zooms is used, so the extent fits in both directions.
     * Example: 15.2 for width and 14.7 for height give 14.7. A non-positive width uses only the
     * height, and if both are non-positive the result is 0.
     */
    public static float zoomToFit(double width, double height, double widthDivisor, double heightDivisor) {
        float zoom = 0.0f;
        if (width <= 0.0d) {
            if (height > 0.0d) {
                zoom = (float) zoomForExtent(height, heightDivisor);
            }
            return zoom;
        }
        zoom = (float) zoomForExtent(width, widthDivisor);
        if (height > 0.0d) {
            return (float) Math.min(zoom, zoomForExtent(height, heightDivisor));
        }
        return zoom;
    }

    public static float clampTilt(float tilt) {
        // Keeps tilt in [0, 45]. NaN fails both comparisons and is returned unchanged.
        return tilt < 0.0f ? 0.0f : tilt > 45.0f ? 45.0f : tilt;
    }

    public static float clampZoom(float zoom) {
        // Keeps zoom in [4, 20].
        return zoom > 20.0f ? 20.0f : zoom < 4.0f ? 4.0f : zoom;
    }

    public static int nextPowerOfTwo(int value) {
        // The exponent is log2 truncated toward zero, bumped by one if 2^exponent is still too
        // small. Example: 100 gives 6, and 64 < 100, so the result is 128. A value of 1 or less
        // gives 1.
        int exponent = (int) (Math.log(value) / Math.log(2.0d));
        return (1 << exponent) >= value ? 1 << exponent : 1 << (exponent + 1);
    }

    public static int loadTexture(GL10 gl, int textureId, Bitmap bitmap) {
        // The texture is clamped at its edges, not repeated, and the bitmap is recycled.
        return loadTexture(gl, textureId, bitmap, false);
    }

    // Uploads the bitmap into the texture (a new one when textureId is 0) and recycles the bitmap
    public static int loadTexture(GL10 gl, int textureId, Bitmap bitmap, boolean repeat) {
        // A missing or already recycled bitmap returns 0 without creating a texture name.
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        // A textureId of 0 requests a new texture name. Any other id is rebound and its image
        // replaced.
        if (textureId == 0) {
            int[] ids = new int[]{0};
            gl.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        // Both filters are set to GL_LINEAR.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        if (repeat) {
            // GL_REPEAT or GL_CLAMP_TO_EDGE, set on both S and T.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        } else {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        // Only mip level 0 is uploaded, which is enough because the minification filter does not
        // sample mipmaps.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        // The pixels now live in the GL texture, so the bitmap is recycled and cannot be used by
        // the caller afterwards.
        bitmap.recycle();
        return textureId;
    }

    /**
     * Creates a new clamped texture and recycles the bitmap.
     */
    public static int loadTexture(GL10 gl, Bitmap bitmap) {
        return loadTexture(gl, 0, bitmap, false);
    }

    public static int hashOf(Object[] values) {
        // Combines the element hashes in order. A null array hashes to 0.
        return Arrays.hashCode(values);
    }

    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores no alpha and uses two bytes per pixel. Any failure, such as a missing
            // asset, yields null, and decodeStream itself may also return null.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (Throwable e) {
            bitmap = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Scaled sizes are truncated to int. A scale that makes either side 0 causes
        // createScaledBitmap to throw.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
    }

    // Intersection of the line through lineStart/lineEnd with the line through segmentStart/segmentEnd
    private static FloatPoint intersect(FloatPoint lineStart, FloatPoint lineEnd,
                                FloatPoint segmentStart, FloatPoint segmentEnd) {
        FloatPoint intersection = new FloatPoint(0.0f, 0.0f);
        // numerator/denominator is the fraction along the segment where it meets the line.
        // clipPolygon calls this only when the endpoints lie on opposite sides of the line, so the
        // denominator is not zero there.
        double numerator = (lineEnd.y - lineStart.y) * (lineStart.x - segmentStart.x)
                - (lineEnd.x - lineStart.x) * (lineStart.y - segmentStart.y);
        double denominator = (lineEnd.y - lineStart.y) * (segmentEnd.x - segmentStart.x)
                - (lineEnd.x - lineStart.x) * (segmentEnd.y - segmentStart.y);
        intersection.x = (float) (segmentStart.x + (segmentEnd.x - segmentStart.x) * numerator / denominator);
        intersection.y = (float) (numerator * (segmentEnd.y - segmentStart.y) / denominator
                + segmentStart.y);
        return intersection;
    }

    public static String getCacheDir(Context context) {
        // Without mounted external storage, the internal cache directory is used, with a trailing
        // slash.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return context.getCacheDir().toString() + "/";
        }
        // A non-empty sdcardDir is created if needed and returned as given, without a trailing slash
        // added.
        if (MapsInitializer.sdcardDir != null && !MapsInitializer.sdcardDir.equals("")) {
            File file = new File(MapsInitializer.sdcardDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            return MapsInitializer.sdcardDir;
        } else {
            // The default path is amap/mini_mapv3 under external storage. Each level is created
            // with mkdir, parent first, and the path is returned with a trailing slash.
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File file = new File(externalStorageDirectory,
                    "amap");
            if (!file.exists()) {
                file.mkdir();
            }
            externalStorageDirectory = new File(file, "mini_mapv3");
            if (!externalStorageDirectory.exists()) {
                externalStorageDirectory.mkdir();
            }
            return externalStorageDirectory.toString() + "/";
        }
    }

    public static String keyValue(String name, Object value) {
        // The value is appended through string conversion, so null becomes "null".
        return name + "=" + value;
    }

    /**
     * i and i2 advance together. A comma follows every part except the last, so ("a","b","c")
     * gives "a,b,c", and an empty array gives "".
     */
    public static String join(String... parts) {
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        int length = parts.length;
        int i2 = 0;
        while (i2 < length) {
            stringBuilder.append(parts[i2]);
            if (i != parts.length - 1) {
                stringBuilder.append(",");
            }
            i2++;
            i++;
        }
        return stringBuilder.toString();
    }

    public static FloatBuffer makeFloatBuffer(float[] values) {
        FloatBuffer floatBuffer = null;
        try {
            // Four bytes per float, in native byte order as OpenGL expects. The position is reset
            // afterwards so readers start at the first value. On any failure the result is null.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length << 2);
            byteBuffer.order(ByteOrder.nativeOrder());
            floatBuffer = byteBuffer.asFloatBuffer();
            floatBuffer.put(values);
            ((Buffer) floatBuffer).position(0);
        } catch (Throwable e) {
            e.printStackTrace();
            floatBuffer = null;
        }
        return floatBuffer;
    }

    /**
     * Refills a buffer the caller already owns. More values than the buffer's capacity throw
     * inside the try, so null is returned.
     */
    public static FloatBuffer makeFloatBuffer(float[] values, FloatBuffer floatBuffer) {
        try {
            ((Buffer) floatBuffer).clear();
            floatBuffer.put(values);
            ((Buffer) floatBuffer).position(0);
        } catch (Throwable e) {
            e.printStackTrace();
            floatBuffer = null;
        }
        return floatBuffer;
    }

    public static void clearCallback(Drawable drawable) {
        if (drawable != null) {
            // Detaching the callback stops the drawable from holding a reference back to its view.
            drawable.setCallback(null);
        }
    }

    public static void deleteTexture(GL10 gl, int textureId) {
        // Deletes the single named texture. GL ignores a name of 0.
        gl.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    // True when the point lies on the inner side of the edge from edgeStart to edgeEnd
    private static boolean isInside(FloatPoint point, FloatPoint edgeStart, FloatPoint edgeEnd) {
        // Sign of the 2D cross product of the edge vector and the vector from edgeStart to the
        // point. Points on the edge line count as inside. Example: edge (0,0)->(1,0) and point
        // (0,1) give 1, so the point is inside.
        return (edgeEnd.x - edgeStart.x) * (point.y - edgeStart.y)
                - (point.x - edgeStart.x) * (edgeEnd.y - edgeStart.y) >= 0.0d;
    }

    // Decompresses gzip data; returns the input unchanged if that fails
    public static byte[] gunzip(byte[] bytes) {
        GZIPInputStream gzipStream = null;
        try {
            // Data is read in 128-byte chunks. bytes is replaced only after the whole stream has
            // been read, so any failure, such as input that is not gzip, returns the original
            // array.
            gzipStream = new GZIPInputStream(new ByteArrayInputStream(bytes, 0, bytes.length));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] chunk = new byte[128];
            while (true) {
                int read = gzipStream.read(chunk);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(chunk, 0, read);
            }
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (gzipStream != null) {
                try {
                    gzipStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bytes;
    }

    // Clips the projected polygon against a rectangle around the screen, one edge at a time
    public static float[] clipPolygon(OverlayController overlayController, List list) {
        // Sutherland-Hodgman clipping. The corners are taken in pixel order top-left, top-right,
        // bottom-right, bottom-left and mapped into map coordinates. The margin is 300 px on each
        // side, except the bottom-left corner, whose x is -100.
        int index;
        int i;
        List clipped = new ArrayList();
        List screenPoints = toMapPoints(overlayController, list);
        FloatPoint[] corners = new FloatPoint[4];
        FloatPoint point = new FloatPoint();
        overlayController.pixelToMap(-300, -300, point);
        corners[0] = point;
        point = new FloatPoint();
        overlayController.pixelToMap(overlayController.getMapWidth() + 300, -300,
                point);
        corners[1] = point;
        point = new FloatPoint();
        overlayController.pixelToMap(overlayController.getMapWidth() + 300,
                overlayController.getMapHeight() + 300, point);
        corners[2] = point;
        point = new FloatPoint();
        overlayController.pixelToMap(-100, overlayController.getMapHeight() + 300,
                point);
        corners[3] = point;
        byte edge = 0;
        while (edge < 4) {
            clipped.clear();
            // Only consecutive pairs are visited. The closing segment from the last point back to
            // the first is not, so a closed ring must repeat its first point at the end.
            for (index = 0; index < screenPoints.size() - 1; index++) {
                FloatPoint current = (FloatPoint) screenPoints.get(index);
                FloatPoint next = (FloatPoint) screenPoints.get(index + 1);
                // The first point is handled separately because the later cases only ever add the
                // second point of a pair.
                if (index == 0 && isInside(current, corners[edge],
                        corners[(edge + 1) % 4])) {
                    clipped.add(current);
                }
                // Inside to inside adds next. Inside to outside adds the crossing. Outside to
                // inside adds the crossing, then next. Outside to outside adds nothing.
                if (isInside(current, corners[edge], corners[(edge + 1) % 4])) {
                    if (isInside(next, corners[edge], corners[(edge + 1) % 4])) {
                        clipped.add(next);
                    } else {
                        clipped.add(intersect(corners[edge],
                                corners[(edge + 1) % 4], current, next));
                    }
                } else if (isInside(next, corners[edge], corners[(edge + 1) % 4])) {
                    clipped.add(intersect(corners[edge],
                            corners[(edge + 1) % 4], current, next));
                    clipped.add(next);
                }
            }
            // This pass's output becomes the input for the next edge.
            screenPoints.clear();
            for (i = 0; i < clipped.size(); i++) {
                screenPoints.add(clipped.get(i));
            }
            edge = (byte) (edge + 1);
        }
        // Three floats per point, with z fixed at 0. If clipping removes every point, the array is
        // empty.
        float[] coordinates = new float[(screenPoints.size() * 3)];
        Iterator it = screenPoints.iterator();
        i = 0;
        while (it.hasNext()) {
            point = (FloatPoint) it.next();
            coordinates[i * 3] = point.x;
            coordinates[(i * 3) + 1] = point.y;
            coordinates[(i * 3) + 2] = 0.0f;
            i++;
        }
        return coordinates;
    }

    public static String formatDistance(int meters) {
        // Kilometres are truncated by integer division: 1999 gives "1km" and 999 gives "999m".
        return meters < 1000 ? meters + "m" : (meters / 1000) + "km";
    }

    private static List toMapPoints(OverlayController overlayController, List list) {
        List screenPoints = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            FloatPoint point = new FloatPoint();
            // The point's y is passed before its x.
            overlayController.geoToMap(((IntPoint) list.get(i)).y,
                    ((IntPoint) list.get(i)).x, point);
            screenPoints.add(point);
        }
        return screenPoints;
    }

    public static int loadRepeatedTexture(GL10 gl, Bitmap bitmap) {
        return loadTexture(gl, 0, bitmap, true);
    }

    public static byte[] readAsset(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        try {
            InputStream stream = assets.open(fileName);
            // Sized from available(), then read in one call. Any failure returns an empty array,
            // never null.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            return bytes;
        } catch (Throwable e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
