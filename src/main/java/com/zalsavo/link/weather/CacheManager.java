package com.zalsavo.link.weather;

import com.zalsavo.link.util.HexUtil;
import com.ning.http.client.AsyncCompletionHandler;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

/**
 * Use this class to fetch URLs. Fetching will occur asynchronously or synchronously depending
 * on how the get method is called.
 *
 * An attempt has been made for this class to be thread safe when instances of {@link MemoryCacheStorage} or
 * {@link FileCacheStorage} are used. Calling any of the methods should be fully thread safe or synchronized.
 *
 */
public class CacheManager {

    private final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private final int expiryTimeInSeconds;
    private final CacheStorage storage;
    /**
     * Digests with a fetch in flight. get throws NotReadyYetException for these instead of
     * starting a second request. Guarded by this.
     */
    private final HashSet<String> isLoading;

    public CacheManager(CacheStorage storage, int expiryTimeInSeconds) {
        this.expiryTimeInSeconds = expiryTimeInSeconds;
        this.storage = storage;
        this.isLoading = new HashSet<String>();
    }

    /**
     * The storage key is the hex MD5 of the URL's UTF-8 bytes, so the same URL always maps to the
     * same key. Both checked exceptions are wrapped because every Java platform must support UTF-8
     * and MD5.
     */
    private static String calculateYrUrlDigest(String string) {
        byte[] bytes;
        try {
            bytes = string.getBytes("UTF-8");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexUtil.bytArrayToHex(md5.digest(bytes));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocking fetch. Lines are joined without their line terminators, and bytes are decoded with
     * the platform default charset.
     */
    private String readFromUrl(String url) throws IOException {
        URL targetToCache;
        try {
            targetToCache = new URL(url);
            BufferedReader in = new BufferedReader(new InputStreamReader(targetToCache.openStream()));
            try {
                String result = "";
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    result += inputLine;
                }
                return result;
            } finally {
                in.close();
            }
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    private void readFromUrlAsync(final String url, final String digest) throws IOException {
        AsyncCompletionHandler<Response> completionHandler = new AsyncCompletionHandler<Response>() {
            @Override
            public void onThrowable(Throwable throwable) {
                // TODO Need to make sure we have a fallback if something fails like here..
                CacheEntry entry = new CacheEntry(null, (int) (System.currentTimeMillis() / 1000));
                // Storing an entry, even one without a document, and clearing the loading flag
                // lets later get calls go on instead of throwing NotReadyYetException for this
                // URL.
                synchronized (CacheManager.this) {
                    System.out.println(throwable.toString());
                    storage.put(digest, entry);
                    isLoading.remove(digest);
                }
            }

            @Override
            public Response onCompleted(Response response) throws Exception {
                CacheEntry entry = new CacheEntry(response.getResponseBody(), (int) (System.currentTimeMillis() / 1000));
                // This callback runs on a client thread. Locking on the manager makes the put and
                // the flag removal atomic with respect to the check in get.
                synchronized (CacheManager.this) {
                    storage.put(digest, entry);
                    isLoading.remove(digest);
                }
                return response;
            }
        };

        AsyncHttpClient.BoundRequestBuilder requestBuilder = asyncHttpClient.prepareGet(url);
        requestBuilder.setFollowRedirects(true).execute(completionHandler);
    }

    public synchronized void evictAll() {
        storage.evictAll();
    }

    /**
     *
     * Get a {@link String} for the given url. If the data isn't available yet the following happens:
     *
     * <ul>
     * <li>If async is true, a {@link NotReadyYetException exception} will be thrown.</li>
     * <li>If async is false, a HTTP request will be initiated blocking until a complete response has been received
     * over the network.
     * </ul>
     *
     */
    public String get(String url, boolean async) throws IOException {
        String digest = calculateYrUrlDigest(url);
        // Entries stamped at or before this second count as expired. With now = 1000 and an expiry
        // of 600, the reference is 400: an entry stamped 400 is evicted, and one stamped 401 is
        // returned.
        int timeStampReference = (int) (System.currentTimeMillis() / 1000) - expiryTimeInSeconds;

        CacheEntry entry;
        synchronized (this) {
            if (isLoading.contains(digest)) {
                throw new NotReadyYetException();
            } else {
                entry = storage.get(digest);
                if (entry != null) {
                    // We have cached value
                    if (entry.timestamp <= timeStampReference || entry.xmlDocument == null) {
                        // expired, or a failed fetch without a document
                        storage.evict(digest);
                        entry = null;
                    }
                }

                if (entry == null) {
                    // Marking the digest inside the lock makes this caller the only one to fetch
                    // it. Concurrent callers get NotReadyYetException until the result is stored.
                    isLoading.add(digest);
                }
            }
        }

        if (entry == null) {
            if (async) {
                // Returns at once and entry stays null, so this call ends in NotReadyYetException.
                // A later call reads the stored result.
                readFromUrlAsync(url, digest);
            } else {
                String xmlDocument;
                try {
                    xmlDocument = readFromUrl(url);
                } catch (IOException e) {
                    synchronized (this) {
                        isLoading.remove(digest);
                    }
                    throw e;
                }
                entry = new CacheEntry(xmlDocument, (int) (System.currentTimeMillis() / 1000));
                synchronized (this) {
                    storage.put(digest, entry);
                    isLoading.remove(digest);
                }
            }
        }

        if (entry == null) {
            throw new NotReadyYetException();
        }
        return entry.xmlDocument;
    }

    public synchronized int numberOfEntriesInCache() {
        return storage.numberOfEntriesInCache();
    }

}
