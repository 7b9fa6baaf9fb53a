/*
 * Keeps every recorded event in one static, process-wide list guarded by the class lock.
 */
package com.bravano.vvportal.point;

import java.util.ArrayList;
import java.util.List;

/**
 * Points the reader earns by what they do (kind 6: opening a book), kept until they are sent.
 */
public class PointIntentService {
    private static final List<long[]> points = new ArrayList<>();

    public static synchronized void addPoint(int kind, long value) {
        // Each entry is {kind, value, time in seconds}; dividing milliseconds by 1000 truncates,
        // so 12345 ms is stored as 12.
        points.add(new long[]{kind, value, System.currentTimeMillis() / 1000});
    }
}
