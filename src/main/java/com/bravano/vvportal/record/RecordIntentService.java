/*
 * Uploads are handed to bookExecutor and done there synchronously with blockingGet, so callers
 * never wait on the network. The statistics address lives in the global
 * BaseApplication.instance.apiStat: the first upload that finds it null fetches it, and later
 * uploads reuse it. Any exception, whether from the database, the network or JSON parsing, is
 * logged and ends that run with nothing marked as sent, so the same records go out again on a
 * later call.
 */
package com.bravano.vvportal.record;

import com.bravano.vvportal.BaseApplication;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import android.util.Pair;

import app.db.ApiStat;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import app.material.store.MaterialRecord;
import app.material.store.RecordSetting;

/**
 * Uploads the reader's unsent study records (material_record) when the stored statistics settings
 * (/data/getStatConfig) say records are sent, at most sendBound of them a request, to the
 * statistics server's insert address (/data/getStatAccessMethod, asked for once when not known
 * yet); records the server took are marked sent. It runs on the book executor after the records
 * written before it.
 */
public class RecordIntentService {

    /**
     * Returns at once; the upload itself runs later on bookExecutor.
     */
    public static void uploadRecords() {
        BaseApplication.instance.bookExecutor.execute(RecordIntentService::upload);
    }

    private static void upload() {
        try {
            RecordDatabase db = RecordDatabase.getInstance(BaseApplication.instance);
            RecordSetting setting = db.recordSettingDao().load();
            // A missing settings row is treated like sending being off, and any sendStatus other
            // than 1 also stops here.
            if (setting == null || setting.sendStatus != 1) {
                return;
            }
            List<MaterialRecord> records = db.materialRecordDao().loadAll();
            if (records.isEmpty()) {
                return;
            }
            // The address is fetched only while apiStat is null; parseStatistics is expected to
            // fill it, and if it stays null the next check ends the run.
            if (BaseApplication.instance.apiStat == null) {
                ResponseParser.parseStatistics(ApiClient.fetchStatAccessMethod().blockingGet());
            }
            ApiStat stat = BaseApplication.instance.apiStat;
            if (stat == null) {
                return;
            }
            // With sendBound 50 and 120 records, the first 50 are sent; a sendBound of 0 or less
            // sends them all. subList is a view over the loaded list, not a new list.
            if (setting.sendBound > 0 && records.size() > setting.sendBound) {
                records = records.subList(0, setting.sendBound);
            }
            // Gson turns the records' fields into JSON text, which is parsed back into a JSONArray
            // for the request body.
            JSONArray array = new JSONArray(new Gson().toJson(records));
            // statDomain and insertRecord are joined as they are, with no separator added; the
            // second array is sent empty, and only the body (first) of the reply is read.
            Pair<String, Map<String, String>> reply = ApiClient.submitJsonArrays(stat.statDomain + stat.insertRecord, array, new JSONArray()).blockingGet();
            // A missing status reads as 0 through optInt, so only an explicit 1 counts as
            // accepted.
            if (new JSONObject(reply.first).optInt("status") == 1) {
                for (MaterialRecord record : records) {
                    record.sendStatus = 1;
                }
                // Only the batch that was sent is updated, so records beyond sendBound wait for a
                // later upload.
                db.materialRecordDao().update(records);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
