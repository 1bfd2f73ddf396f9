/*
 * Collects item ids with the time of each call, copies them to the database after every change,
 * and uploads them in batches. recordItem loads any saved records on first use, appends the new
 * one, rewrites the cache, and starts an upload once the list holds 20 or more records and no
 * upload is running. upload sends a copy of the list. On a ret of 0 it drops exactly the sent
 * records from the front and rewrites the cache; a failure only clears the uploading flag.
 */
package com.talrotor.forum.util;

import com.talrotor.forum.loader.MiscApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.StatisticsEntity;

import java.util.ArrayList;
import java.util.List;

public class StatisticsCollector {

    private volatile static StatisticsCollector instance;
    /**
     * Stays null until the first recordItem call loads it. saveToCache replaces it with a fresh
     * copy each time, and records keep their order of arrival.
     */
    private List<StatisticsEntity> statistics;
    private MiscApi<SimpleReplyEntity> requestSender;
    /**
     * Set from the moment a request is sent until onError or a success reply arrives. While it is
     * set, recordItem keeps adding records without starting another upload.
     */
    private boolean uploading;

    private StatisticsCollector() {
    }

    public static StatisticsCollector getInstance() {
        if (instance == null) {
            synchronized (StatisticsCollector.class) {
                if (instance == null) {
                    instance = new StatisticsCollector();
                }
            }
        }

        return instance;
    }

    public void recordItem(int itemId) {
        if (statistics == null) {
            // 从数据库中取出
            statistics = DatabaseManager.getInstance().getStatistics();
            // If the database returns nothing, collection starts with an empty list.
            if (statistics == null) {
                statistics = new ArrayList<>();
            }
        }

        statistics.add(new StatisticsEntity(itemId, System.currentTimeMillis()));
        saveToCache();
        // The upload threshold is 20 records. Only one upload is in flight at a time.
        if (statistics.size() >= 20 && !uploading) {
            // 上传
            upload();
        }
    }

    private void upload() {
        if (requestSender == null) {
            requestSender = new MiscApi<>();
        }

        // Sends a snapshot of the list. Records added while the request is in flight are kept
        // when it succeeds.
        final List<StatisticsEntity> sent = new ArrayList<>(statistics);
        uploading = true;
        requestSender.uploadStatistics(sent, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int requestId) {
                super.onError(request, e, requestId);
                // Clearing the flag means the next recordItem retries straight away, because the
                // list still holds 20 or more records.
                uploading = false;
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            public void handleReply(SimpleReplyEntity reply) {
                super.onSuccess(reply);
                uploading = false;

                // Only a ret of 0 removes the sent records; on an error or any other ret the
                // records stay for the next upload.
                if (reply.getRet() == 0) {
                    // New records are always appended at the end, so the first sent.size() entries
                    // are exactly the ones sent. For example, if 20 were sent while 3 more
                    // arrived, only those 3 remain.
                    statistics.subList(0, sent.size()).clear();
                    saveToCache();
                }
            }
        });
    }

    private void saveToCache() {
        // Copies each entity, deletes all stored rows, saves every copy, and then makes the copied
        // list the live list.
        List<StatisticsEntity> statisticsEntities = new ArrayList<>();
        for (StatisticsEntity entity : statistics) {
            statisticsEntities.add(new StatisticsEntity(entity.getItem_id(), entity.getTimestamp()));
        }
        // 缓存起来
        DatabaseManager.getInstance().deleteAllStatistics();
        for (StatisticsEntity entity : statisticsEntities) {
            DatabaseManager.getInstance().saveStatistics(entity);
        }
        statistics = statisticsEntities;
    }
}
