/*
 * Caches Java-serialized objects on disk, one file per key, inside a data_cache folder under the
 * app cache directory. A lazily created singleton owns that folder. put, getAsObject and remove
 * are synchronized on it, so reads and writes of a file never overlap, and the alias methods only
 * forward to them.
 */
package com.talrotor.forum.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 页面数据的磁盘缓存：对象序列化后存到应用缓存目录，一个 key 一个文件
 */
public class CacheManager {

    private static final String DIR_NAME = "data_cache";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CacheManager instance;
    private final File cacheDir;

    private CacheManager(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        // The folder is created once, at construction; later calls assume it still exists.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Only the first caller's context is used, through its application context. Contexts passed
     * once the instance exists are ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    private File fileFor(String key) {
        // The file name is the decimal hashCode of the key, so the key "a" maps to a file named
        // 97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /** 保存对象（需可序列化），null 则删除 */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.logWithTag("CacheManager", "put " + key + " failed: " + e);
            // Deletes a partly written file so that a later read does not find a truncated stream.
            fileFor(key).delete();
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** 读出对象，没有或读取失败返回 null */
    public synchronized Object getAsObject(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // An unreadable or incompatible file is deleted and treated as a miss, so the next put
            // starts fresh.
            file.delete();
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }

    public synchronized boolean remove(String key) {
        return fileFor(key).delete();
    }
}
