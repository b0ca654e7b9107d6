/*
 * Plays two roles: a memory-cache adapter that forwards to a wrapped cache, and a bitmap displayer
 * with optional fade-in. It also holds per-download parsing state: TileDownloader allocates
 * buffer, calls append for each chunk, and calls reset afterwards. append strips an 8-byte stream
 * header whose first int must be 0. processBuffer then cuts the bytes into frames of an 8-byte
 * header (payload length, decoded length) plus payload, gunzipping payloads whose decoded length
 * is nonzero and passing each result to decodeChunk. Any size or format violation sets aborted,
 * which ends the download's read loop.
 */
package com.map.tiles;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.amap.api.util.common.AppUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public final class TileImage implements MemoryCacheAware, BitmapDisplayer {

    /**
     * Decides which existing key a put replaces. A compare result of 0 means the same entry.
     */
    private Comparator comparator;
    /**
     * Wrapped cache that every MemoryCacheAware call forwards to.
     */
    private MemoryCacheAware cache;
    /**
     * Receive buffer allocated by TileDownloader for each response. Bytes from 0 up to
     * bufferLength hold data not yet parsed.
     */
    byte[] buffer;
    /**
     * False until the 8-byte stream header has been consumed and removed from the buffer.
     */
    boolean headerRead;
    /**
     * Total size of the frame being assembled, header included. A value of 0 means its header has
     * not been read yet.
     */
    int frameSize;
    int bufferLength;
    /**
     * Set on any bad size or format. TileDownloader stops reading the response once it sees this.
     */
    boolean aborted;

    private int fadeDuration;
    private boolean fadeOnNetwork;
    private boolean fadeOnDisc;
    private boolean fadeOnMemory;
    private long lastModified = -1L;

    @Override
    public final Collection keys() {
        return cache.keys();
    }

    //获取cache
    @Override
    public final Object get(Object o) {
        // Keys must be Strings and values Bitmaps, or the casts here and in put throw
        // ClassCastException.
        String key = (String) o;
        return (Bitmap) cache.get(key);
    }

    //添加cache
    @Override
    public final boolean put(Object key, Object value) {
        return replaceCacheEntry((String) key, (Bitmap) value);
    }

    // removes any cached key that the comparator treats as equal before storing the new entry
    private boolean replaceCacheEntry(String key, Bitmap value) {
        // The scan and removal run under the cache's monitor. Only the first comparator-equal key
        // is removed, so each put replaces at most one older entry.
        synchronized (cache) {
            String oldKey = null;
            Iterator it = cache.keys().iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
                if (comparator.compare(key, s) == 0) {
                    oldKey = s;
                    break;
                }
            }
            if (oldKey != null) {
                cache.remove(oldKey);
            }
        }
        return cache.put(key, value);
    }

    @Override
    public final void remove(Object o) {
        String key = (String) o;
        cache.remove(key);
    }

    @Override
    public final void clear() {
        cache.clear();
    }

    //动画
    public static void fadeIn(View view, int duration) {
        // A null view is ignored. Otherwise alpha rises from transparent to opaque over duration
        // milliseconds, slowing toward the end.
        if (view != null) {
            AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
            aa.setDuration(duration);
            aa.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(aa);
        }
    }

    //解码数据
    private static void decodeChunk(byte[] data, int startIndex, int endIndex) {
        // Data is skipped unless the manager reports online. MeshDecoder takes an offset and a
        // length, so the end index is converted; for example, 8 and 108 become offset 8, length
        // 100.
        if (!((TileManager) null).isOnline())
            return;
        MeshDecoder.decode(data, startIndex, endIndex - startIndex);
    }

    /**
     * Loops until no complete frame remains: first it needs 8 bytes to learn frameSize, then
     * frameSize bytes to decode. Example: with bufferLength 300 and a payload length of 100,
     * frameSize becomes 108. That frame is decoded, the remaining 192 bytes move to the front,
     * bufferLength drops to 192, and the loop tries the next frame.
     */
    private void processBuffer() {
        while (true) {
            if (this.frameSize == 0) {
                if (this.bufferLength >= 8) {
                    // read length of frame
                    int length = AppUtils.readInt(buffer, 0);
                    // Rejects negative lengths and any frame larger than the buffer minus its
                    // header, since such a frame could never be completed.
                    if (length < 0 || length > buffer.length - 8) {
                        aborted = true;
                        return;
                    }
                    frameSize = length + 8; // frame
                    // size
                    // will be
                    // frame
                    // length +
                    // frame
                    // header
                    // size(8)
                    continue;
                } else
                    return;
            }

            // The frame is still incomplete, so frameSize is kept and parsing waits for the next
            // append.
            if (this.bufferLength < this.frameSize) {
                return;
            }

            // read the header
            int frameLength = AppUtils.readInt(buffer, 0); // frame
            // length
            int decodeLength = AppUtils.readInt(buffer, 4); // decoded
            // length

            if (decodeLength != 0) {
                GZIPInputStream zipIn = null;
                try {
                    // Only the payload after the 8-byte header is inflated.
                    zipIn = new GZIPInputStream(new ByteArrayInputStream(buffer, 8, frameLength));
                    int byteRead;
                    ByteArrayOutputStream baous = new ByteArrayOutputStream();
                    byte data[] = new byte[128];
                    while ((byteRead = zipIn.read(data)) >= 0) {
                        baous.write(data, 0, byteRead);
                    }
                    byte[] decoded = baous.toByteArray();
                    // The declared decoded length must fit within what actually inflated. Only
                    // that many bytes are decoded, and any extra inflated bytes are ignored.
                    if (decodeLength < 0 || decodeLength > decoded.length) {
                        aborted = true;
                        return;
                    }
                    decodeChunk(decoded, 0, decodeLength);
                } catch (Throwable th) {
                    // A failure while inflating or decoding is logged and the frame is skipped,
                    // since control falls through to the shift below. Size errors, by contrast,
                    // abort the tile.
                    th.printStackTrace();
                } finally {
                    if (zipIn != null) {
                        try {
                            zipIn.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                // An uncompressed payload is decoded straight from the buffer, from index 8 up to
                // frameLength + 8.
                decodeChunk(buffer, 8, frameLength + 8);
            }

            // move any data that is remaining at the end of the buffer
            // back to the start of the buffer
            AppUtils.shiftBytes(buffer, frameSize, buffer, bufferLength - frameSize);

            bufferLength -= frameSize;
            // Back to 0 so the next pass reads a new frame header.
            frameSize = 0;
        }
    }

    //追加数据
    public final void append(TileImage tile, byte[] data, int length) {
        // Null input is ignored without any error.
        if (tile == null || data == null)
            return;

        // Rejects a negative or oversized length and any chunk that would not fit in the remaining
        // space, because the buffer never grows. The flag goes on the tile argument while buffer
        // and counters belong to this object; TileDownloader passes the same tile for both.
        if (length < 0 || length > data.length || length > buffer.length - bufferLength) {
            tile.aborted = true;
            return;
        }

        // append to the buffer
        System.arraycopy(data, 0, buffer, bufferLength, length);
        bufferLength += length;

        if (!headerRead) {
            // if we haven't received the header as yet, wait until we
            // receive it
            if (bufferLength <= 7)
                return;

            // read the header from buffer
            long format = AppUtils.readInt(buffer, 0); // format
            // A nonzero format int aborts the tile before any frame is parsed.
            if (format != 0) {
                tile.aborted = true;
                return;
            }
            // shift the buffer
            AppUtils.shiftBytes(buffer, 8, buffer, bufferLength - 8);
            // Example: a first chunk of 2048 bytes leaves 2040 bytes of frame data once the header
            // is removed.
            bufferLength -= 8;

            // move status to "headerRead"
            headerRead = true;
            frameSize = 0;
            // The call after this block then runs on the same state, so it finds either an
            // incomplete frame or the same abort condition.
            processBuffer();
        }

        // process the buffer
        processBuffer();
    }

    public final long getLastModified() {
        return lastModified;
    }

    /**
     * Leaves headerRead and aborted unchanged. TileDownloader resets headerRead itself when it
     * allocates the next buffer.
     */
    public final void reset() {
        buffer = null;
        frameSize = 0;
        bufferLength = 0;
    }

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is always set. The fade runs only when the flag for the bitmap's source is
        // on.
        imageAware.setImageBitmap(bitmap);
        if ((fadeOnNetwork && loadedFrom == LoadedFrom.NETWORK) || (fadeOnDisc && loadedFrom == LoadedFrom.DISC_CACHE) || (fadeOnMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            TileImage.fadeIn(imageAware.getWrappedView(), fadeDuration);
        }
    }

    //生成数据mesh参数
    public static String buildMeshParams() {
        // Each pass appends one ';'-terminated piece, and the trailing ';' is dropped before the
        // prefix is added. With no pieces, the method returns null instead of a bare prefix.
        StringBuffer params = new StringBuffer();
        for (int i = 0; i < ((ArrayList) null).size(); i++) {
            ((ArrayList) null).get(i);
            params.append((String) null + ";");
        }
        String mesh = null;
        if (params.length() > 0) {
            params.deleteCharAt(params.length() - 1);
            mesh = "t=VMMV3&cp=1&mesh=" + params.toString();
        }
        return mesh;
    }

    public static String buildKey() {
        // Always returns the same string, "0.0#0.0#0.0".
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append(0.0).append("#0.0#0.0");
        return sbuilder.toString();
    }
}
