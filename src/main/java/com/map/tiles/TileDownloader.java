/*
 * Background thread that drains the shared queue one TileImage at a time, fetching data over HTTP
 * and streaming it into that tile's parser. Each pass polls the queue. An empty queue makes it
 * sleep timeoutMillis, while a polled tile is handled at once and the next poll follows without a
 * pause. It checks TileManager.hasPendingUrl before connecting and again during reading, and stops
 * early when that returns false. TileManager and finalize stop the thread through the running flag
 * plus an interrupt. The tile's buffer is dropped after each attempt, whatever the outcome.
 */
package com.map.tiles;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.mapcore.MapConstants;
import com.amap.api.maps.MapsInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class TileDownloader extends Thread {

    /**
     * Idle pause in milliseconds between polls of an empty queue.
     */
    private int timeoutMillis = 30;
    /**
     * Replaced by TileManager with a saved queue before start when one exists.
     */
    ConnectionPool pool = new ConnectionPool();
    /**
     * Cleared by TileManager.stopDownloader and finalize. The read loop does not check it, so a
     * transfer already reading runs until its own exit conditions.
     */
    boolean running = true;

    public TileDownloader() {
        super("ConnectionManager");
    }

    @Override
    protected final void finalize() {
        // Same stop order TileManager uses: clear the flag, empty the queue, then interrupt to cut
        // short any sleep.
        running = false;

        if (pool != null) pool.clear();
        this.interrupt();
    }

    @Override
    public final void run() {
        while (running) {
            while (true) {
                // break idle jumps to the idle pause below, continue skips that pause to poll
                // again at once, and the final break returns to the outer running check.
                idle:
                {
                    // On a stop request the thread re-interrupts itself and falls to the pause.
                    // There sleep throws immediately, so control reaches the running check without
                    // waiting.
                    if (!running || isInterrupted() || pool == null) {
                        try {
                            this.interrupt();
                            break idle;
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }

                    final TileImage tile = (TileImage) pool.pollFirst();
                    if (tile == null) {
                        break idle;
                    }
                    do {
                        if (System.currentTimeMillis() > 50L) {
                            if (MapsInitializer.getNetWorkEnable()) {
                                // With no pending request, the tile's buffer is dropped and the
                                // loop moves on without connecting.
                                if (!TileManager.hasPendingUrl()) {
                                    tile.reset();
                                    break;
                                }
                                Proxy proxy = null;
                                String proxyHost = null;
                                int proxyPort = 0;
                                NetworkInfo netWorkInfo = ((ConnectivityManager) ((TileManager) null).getContext().getSystemService("connectivity")).getActiveNetworkInfo();
                                // On Wi-Fi proxy stays null, so the request is sent without a
                                // route proxy. On other network types, the system default host,
                                // when present, becomes an HTTP proxy.
                                if (netWorkInfo != null) {
                                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                        proxyHost = android.net.Proxy.getHost(((TileManager) null).getContext());
                                        proxyPort = android.net.Proxy.getPort(((TileManager) null).getContext());
                                    } else {
                                        proxyHost = android.net.Proxy.getDefaultHost();
                                        proxyPort = android.net.Proxy.getDefaultPort();
                                        if (proxyHost != null) {
                                            proxy = new Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                                        }
                                    }
                                }
                                //建立连接,获取图片流
                                InputStream ins = null;
                                try {
                                    BasicHttpParams httpParams = new BasicHttpParams();
                                    // The connect and socket read timeouts are both 20 seconds,
                                    // which bounds how long one blocking step can hold this
                                    // thread.
                                    HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
                                    HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
                                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                                    httpClient.getParams().setParameter("User-Agent", MapConstants.SDK_USER_AGENT);

                                    if (proxy != null) {
                                        HttpHost proxyhttpHost = new HttpHost(proxyHost, proxyPort);
                                        httpClient.getParams().setParameter("http.route.default-proxy", proxyhttpHost);
                                    }

                                    String urlString = "" + TileImage.buildMeshParams();
                                    // The query string from TileImage.buildMeshParams is appended
                                    // to the subclass's base URL and the fixed service path.
                                    String urlStr = ((TileManager) null).getBaseUrl() + "/amapsrv/MPS?" + urlString;
                                    HttpGet httpGet = new HttpGet(urlStr);
                                    HttpResponse response = httpClient.execute(httpGet);
                                    HttpEntity entity;
                                    // Only a 200 response is read. Any other status leaves ins
                                    // null, so nothing is parsed and the finally block only resets
                                    // the tile.
                                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                                        entity = response.getEntity();
                                        ins = entity.getContent();
                                        // A fresh 256 KB buffer per response; append marks the
                                        // tile aborted rather than grow it past this size.
                                        tile.buffer = new byte[0x40000];
                                        // Parser state starts over for every response, so a tile
                                        // reused after an earlier attempt again expects the 8-byte
                                        // stream header first.
                                        tile.frameSize = 0;
                                        tile.bufferLength = 0;
                                        tile.headerRead = false;
                                        byte[] buffer = new byte[2048];
                                        int byteRead = -1;
                                        // Data is read in 2 KB chunks and each chunk is parsed as
                                        // it arrives. Reading stops once the tile is aborted or no
                                        // request is pending, leaving the rest of the body unread.
                                        while ((byteRead = ins.read(buffer)) >= 0) {
                                            if (!TileManager.hasPendingUrl() || tile.aborted) break;
                                            tile.append(tile, buffer, byteRead);
                                        }
                                    } else {
                                        ins = null;
                                    }
                                } catch (IOException ex) {
                                } finally {
                                    // Runs after success, an IOException or an early stop,
                                    // releasing the response buffer before the stream is closed.
                                    tile.reset();
                                    try {
                                        if (ins != null) {
                                            ins.close();
                                            ins = null;
                                        }
                                    } catch (IOException ex) {
                                    }
                                }
                            }
                            // Whether or not the network switch allows downloads, one pass handles
                            // exactly one tile and leaves the retry loop.
                            break;
                        }
                        try {
                            // Retry pause of 10 ms, repeated only while running stays true.
                            sleep(10);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    } while (running);
                    // Skips the idle pause, so a non-empty queue is drained back to back.
                    continue;
                }
                // nothing to download right now: wait before polling again
                try {
                    sleep(timeoutMillis);
                } catch (InterruptedException ex) {
                }
                // Returns to the outer running check. If the thread is still running, the inner
                // loop resumes polling.
                break;
            }
        }
    }
}
