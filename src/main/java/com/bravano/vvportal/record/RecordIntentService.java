package com.bravano.vvportal.record;

/**
 * Uploads the reading records kept by StatisticService.
 */
public class RecordIntentService {

    public static void uploadRecords() {
    }
}
