/*
 * Reads train records from a JSON reply and inserts one BabyGrowthRecord per array element through
 * AppManager into the BookContext database, but only when status is 1. Every record gets the two
 * ids passed by the caller, the current time and seven integer fields from its JSON object.
 */
package app.bookdetail;

import app.manager.AppManager;

import app.data.entity.BabyGrowthRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.BookContext;
import app.db.ExtraDbManager;

public class TrainRecordParser {

    public static void parseTrainRecords(JSONObject res, int PARENT_TYPE_ID, int PRODUCT_ID) throws JSONException {
        final int status = res.optInt("status");
        JSONArray trainRecordJsonArr = res.optJSONArray("data");
        // A reply without a "data" array counts as an empty array.
        int sum = trainRecordJsonArr == null ? 0 : trainRecordJsonArr.length();

        // A missing status reads as 0 through optInt, so nothing is inserted unless status is
        // exactly 1.
        if (sum >= 0 && status == 1) {
            BookContext bookContent = ExtraDbManager.getInstance().openDatabase();
            for (int i = 0; i < sum; i++) {
                JSONObject trainRecordObj = trainRecordJsonArr.optJSONObject(i);

                // The timestamp is taken separately for each record, so records in one reply can
                // differ by a few milliseconds.
                final long currentTimeMillis = System.currentTimeMillis();
                // getInt throws JSONException when a key is missing or not numeric; the loop
                // stops, the exception reaches the caller, and records already inserted stay in
                // place.
                final int classId = trainRecordObj.getInt("class_id");
                final int trainId = trainRecordObj.getInt("train_id");
                final int projectId = trainRecordObj.getInt("project_id");
                final int lessonId = trainRecordObj.getInt("lesson_id");
                final int maxPosition = trainRecordObj.getInt("max_position");
                final int position = trainRecordObj.getInt("position");
                final int mediaTheoryLength = trainRecordObj.getInt("media_theory_length");

                // The constructor takes position before maxPosition, the reverse of the order they
                // are read above.
                BabyGrowthRecord record = new BabyGrowthRecord(PARENT_TYPE_ID, PRODUCT_ID, classId, trainId, projectId, lessonId, position, maxPosition, currentTimeMillis, mediaTheoryLength);
                AppManager.getInstance().insertRecord(bookContent, record);
            }
        }
    }
}
