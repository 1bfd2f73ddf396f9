package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's PoiSearch. The map service can't be had, so the nearby search
 * is a small working replacement: it filters a short list of places kept in stubs/ (the resource
 * baidu-places.tsv, from the class path or stubs/resources/ under the working folder; the system
 * property baidu.places names another file) by the caller's keyword (in name or address) and
 * radius, orders them, and hands the asked page to the listener on the main thread.
 */
public class PoiSearch {
    private static List<PoiInfo> places;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null || option.keyword.length() == 0) {
            return false;
        }
        final List<PoiInfo> found = new ArrayList<PoiInfo>();
        String keyword = option.keyword.toLowerCase(Locale.ROOT);
        for (PoiInfo place : places()) {
            int distance = (int) Math.round(LatLng.distance(option.location, place.location));
            boolean matches = place.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || place.address.toLowerCase(Locale.ROOT).contains(keyword);
            if (matches && distance <= option.radius) {
                PoiInfo info = copy(place);
                info.distance = distance;
                found.add(info);
            }
        }
        // comprehensive keeps the places in the order of the file's rows, where the SDK's service
        // ranks them itself.
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return a.distance - b.distance;
                }
            });
        }
        int capacity = Math.max(1, option.pageCapacity);
        int from = Math.min(found.size(), Math.max(0, option.pageNum) * capacity);
        int to = Math.min(found.size(), from + capacity);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** The stand-in's list of places (copies), read once. */
    public static List<PoiInfo> places() {
        // This static list is not part of the SDK's PoiSearch, which answers only through its
        // listener.
        synchronized (PoiSearch.class) {
            if (places == null) {
                places = read();
            }
        }
        List<PoiInfo> copies = new ArrayList<PoiInfo>();
        for (PoiInfo place : places) {
            copies.add(copy(place));
        }
        return copies;
    }

    private static PoiInfo copy(PoiInfo place) {
        PoiInfo info = new PoiInfo();
        info.uid = place.uid;
        info.name = place.name;
        info.address = place.address;
        info.location = place.location;
        return info;
    }

    private static List<PoiInfo> read() {
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        InputStream in = null;
        try {
            String path = System.getProperty("baidu.places");
            if (path != null) {
                in = new FileInputStream(path);
            } else {
                in = PoiSearch.class.getResourceAsStream("/baidu-places.tsv");
                File file = new File("stubs/resources/baidu-places.tsv");
                if (in == null && file.isFile()) {
                    in = new FileInputStream(file);
                }
            }
            if (in == null) {
                return list;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (line.startsWith("#") || parts.length < 5) {
                    continue;
                }
                PoiInfo info = new PoiInfo();
                // uid is the place's 1-based position among the kept rows (the third kept row gets
                // "3"), not a place id from the map service as in the SDK.
                info.uid = String.valueOf(list.size() + 1);
                info.name = parts[0];
                info.address = parts[1];
                info.location = new LatLng(Double.parseDouble(parts[3]), Double.parseDouble(parts[4]));
                list.add(info);
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return list;
    }
}
