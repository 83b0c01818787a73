/*
 * Stores cache entries as files in one base directory, one file per entry, with the key and a
 * timestamp in seconds encoded in the file name so that no separate metadata is needed. put writes
 * a file named by key and timestamp. get scans the directory for that key's files, keeps the one
 * with the highest timestamp, deletes the others and returns the kept file's content. evict and
 * evictAll delete files. The file system is the only shared state and there is no locking here;
 * CacheManager makes each call to it under its own lock.
 */
package com.zalsavo.link.weather;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileCacheStorage implements CacheStorage {

    private static String cachePrefix = "cached_weather_data";
    /**
     * File names have the form prefix-key-timestamp.xml and get reads group 2 as the timestamp;
     * because group 1 is greedy, group 2 is whatever follows the last hyphen before .xml.
     */
    private static String filenameRegexp = ".*" + cachePrefix + "-(.*)-(.*).xml$";
    private static Pattern pattern = Pattern.compile(filenameRegexp);
    private File basePath;

    public FileCacheStorage(File basePath) {
        this.basePath = basePath;
    }

    /**
     * Creates the base directory if it is absent and reports whether it exists afterwards: false
     * for a null path or a failed mkdir, which also fails when a parent is missing because mkdir
     * makes only one level.
     */
    private boolean assertCachePathExists(File basePath) {
        if (basePath == null) {
            return false;
        }

        if (!basePath.exists()) {
            if (!basePath.mkdir()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds three path shapes: both arguments null gives the base directory, only a key gives the
     * key prefix without a trailing hyphen, and both give the full entry file. For base cache, key
     * abc and timestamp 1000 with a slash separator the last is
     * cache/cached_weather_data-abc-1000.xml.
     */
    private String cacheEntryPath(String filename, Integer timestamp) {
        if (filename == null && timestamp == null) {
            return "" + basePath.getPath();
        } else if (timestamp == null) {
            return "" + basePath.getPath() + File.separator + cachePrefix + "-" + filename;
        } else {
            return String.format("%s%s%s-%s-%d.xml", basePath.getPath(), File.separator, cachePrefix, filename, timestamp);
        }
    }

    /**
     * Deletes in array order and stops with a RuntimeException at the first file that cannot be
     * removed, so earlier files are already gone and later ones remain.
     */
    private void deleteFiles(File[] filesToDelete) {
        System.gc();
        for (File file : filesToDelete) {
            if (!file.delete()) {
                throw new RuntimeException("Was not able to delete: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Matches absolute paths against the key prefix plus a hyphen and requires the rest to be an
     * optionally signed integer followed by .xml, so key abc does not pick up files of key abcd.
     * Returns null when the directory cannot be listed and an empty list when nothing matches.
     */
    private List<String> getCacheEntries(String filename) {
        String basePath = cacheEntryPath(null, null);
        File[] files = new File(basePath).listFiles();
        if (files == null) {
            return null;
        }

        ArrayList<String> entries = new ArrayList<String>();
        String keyPrefix = cacheEntryPath(filename, null) + "-";
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (path.startsWith(keyPrefix) && path.substring(keyPrefix.length()).matches("-?\\d+\\.xml")) {
                entries.add(path);
            }
        }
        return entries;
    }

    private String readFromFile(File file) {
        DataInputStream is = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            is = new DataInputStream(fis);
            // Sizes the buffer from available() and reads exactly that many bytes; the bytes are
            // decoded with the platform default charset, as put encodes them.
            byte[] bytes = new byte[is.available()];
            is.readFully(bytes);
            return new String(bytes);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignoring and hoping
                }
            }
        }
    }

    /**
     * Removes every file stored for the key, whatever its timestamp; an unlistable directory makes
     * this a no-op.
     */
    public void evict(String filename) {
        List<String> entries = getCacheEntries(filename);
        if (entries == null) {
            return;
        }
        File[] filesToDelete = new File[entries.size()];
        for (int i = 0; i < entries.size(); ++i) {
            filesToDelete[i] = new File(entries.get(i));
        }
        deleteFiles(filesToDelete);
    }

    /**
     * Deletes every file in the base directory, including files without the cache prefix, and
     * leaves the directory itself.
     */
    public void evictAll() {
        String path = cacheEntryPath(null, null);
        File[] filesToDelete = new File(path).listFiles();
        if (filesToDelete == null) {
            return;
        }

        deleteFiles(filesToDelete);
    }

    /**
     *
     * Returns the newest cached entry for the given key and deletes older files found along the way.
     * A {@link RuntimeException} is thrown if such a file cannot be deleted.
     *
     */
    public CacheEntry get(String filename) {
        List<String> entries = getCacheEntries(filename);
        if (entries == null) {
            return null;
        }
        ArrayList<String> entriesToDelete = new ArrayList<String>();

        String newestEntryPath = null;
        int newestTimestamp = -1;
        int currentTimestamp = -1;

        // Single pass that keeps the highest timestamp; each loser goes to entriesToDelete, and on
        // a tie the file seen later loses. With timestamps 100, 300, 200 in listing order, 100 is
        // dropped when 300 arrives and 200 is dropped as older, leaving 300.
        for (String filePath : entries) {
            Matcher matcher = pattern.matcher(filePath);
            boolean matches = matcher.matches();
            if (!matches) {
                continue;
            }

            currentTimestamp = Integer.parseInt(matcher.group(2));
            if (newestEntryPath == null) {
                newestEntryPath = filePath;
                newestTimestamp = currentTimestamp;
            } else if (newestTimestamp < currentTimestamp) {
                entriesToDelete.add(newestEntryPath);
                newestEntryPath = filePath;
                newestTimestamp = currentTimestamp;
            } else {
                entriesToDelete.add(filePath);
            }
        }

        // No file of this key matched the name pattern, so nothing is deleted and the caller sees
        // a miss.
        if (newestEntryPath == null) {
            return null;
        }

        System.gc();
        // Older files go before the newest is read, so a failed delete throws and this call
        // returns no entry.
        for (String path : entriesToDelete) {
            File file = new File(path);
            if (!file.delete()) {
                throw new RuntimeException("Was not able to delete file: " + path);
            }
        }
        String xmlDocument = readFromFile(new File(newestEntryPath));
        // The timestamp comes from the file name, not the file's modification time, so it is the
        // value put was given.
        return new CacheEntry(xmlDocument, newestTimestamp);
    }

    /**
     * Counts every file in the base directory, including files without the cache prefix and
     * several timestamps of one key.
     */
    public int numberOfEntriesInCache() {
        String path = cacheEntryPath(null, null);
        File[] files = new File(path).listFiles();
        return files.length;
    }

    /**
     * Writes a new file named by key and timestamp without removing older ones, which get prunes
     * later; a second put with the same key and timestamp overwrites that file.
     */
    public void put(String filename, CacheEntry entry) {
        assertCachePathExists(basePath);
        String filePath = cacheEntryPath(filename, entry.timestamp);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            outputStream.write(entry.xmlDocument.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // Ignoring and hoping
                }
            }
        }
    }
}
