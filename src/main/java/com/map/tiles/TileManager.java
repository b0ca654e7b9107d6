/*
 * Abstract owner of the download thread and its queue. Subclasses supply the context, the base URL
 * and the online check. startDownloader creates and starts one TileDownloader, reusing a queue
 * saved by an earlier stop. stopDownloader clears the running flag, keeps a clone of the queue,
 * empties the live queue and interrupts the thread. clearAll empties the seven lists, stops the
 * thread and then drops the saved queue, so the next start begins with a fresh empty queue.
 */
package com.map.tiles;

import android.content.Context;

import java.util.ArrayList;

public abstract class TileManager implements Releasable {

    private ArrayList urls = new ArrayList();
    private ArrayList pending = new ArrayList();
    private ArrayList active = new ArrayList();
    private ArrayList finished = new ArrayList();
    private ArrayList failed = new ArrayList();
    private ArrayList cancelled = new ArrayList();
    private ArrayList retries = new ArrayList();

    private TileDownloader downloader = null;
    private RegistryHolder registry = null;
    private ConnectionPool pool;

    public abstract boolean isOnline();

    public abstract Context getContext();

    //获取请求URL
    public abstract String getBaseUrl();

    /**
     * Static check the downloader makes before connecting and while reading. Any Throwable during
     * the scan makes it return true. Otherwise it returns true only when an inner match sets
     * pindex, and false when nothing matches or the first condition fails.
     */
    public static boolean hasPendingUrl() {
        boolean isConnect;
        try {
            isConnect = false;
            if (((ArrayList) null).size() != 0 && ((TileManager) null).isOnline()) {
                ArrayList urls = ((TileManager) null).urls;
                for (int j = 0; j < ((ArrayList) null).size(); j++) {
                    ((ArrayList) null).get(j);
                    int pindex = 0;
                    for (int i = 0; i < urls.size(); i++) {
                        urls.get(i);
                        if (((String) null).equals(null)) {
                            pindex = 1;
                            break;
                        }
                    }
                    if (pindex != 0) {
                        return true;
                    }
                }
            }
        } catch (Throwable ex) {
            isConnect = true;
        }
        return isConnect;
    }

    public final void stopDownloader() {
        try {
            if (downloader != null) {
                downloader.running = false;
                try {
                    // The clone is taken before the live queue is cleared, so queued items survive
                    // the stop and startDownloader hands them to the next thread.
                    pool = (ConnectionPool) downloader.pool.clone();
                    String cps = "connectionPool=" + pool.size();
                    downloader.pool.clear();
                    // The interrupt wakes the thread from any sleep, so it sees running as false
                    // without waiting out a pause.
                    downloader.interrupt();
                    downloader = null;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing while a thread exists, so repeated calls never start a second one. Failures are
     * logged, not rethrown.
     */
    public final void startDownloader() {
        try {
            if (registry == null) registry = new RegistryHolder();
            if (downloader == null) {
                downloader = new TileDownloader();
                // The saved queue replaces the new thread's empty queue before start, so it is in
                // place for the thread's first poll.
                if (pool != null) {
                    downloader.pool = pool;
                }
                downloader.start();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public final void clearAll() {
        urls.clear();
        pending.clear();
        active.clear();
        finished.clear();
        failed.clear();
        cancelled.clear();
        retries.clear();
        // Stops the thread after the lists are emptied and drops the tiles it had queued.
        stopDownloader();
        // Without this, startDownloader would hand the clone taken by stopDownloader to the next
        // thread.
        pool = null;
    }
}
