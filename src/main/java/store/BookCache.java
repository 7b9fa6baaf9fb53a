/*
 * Singleton that writes each user's baby profile into the baby_info table of the Account it is
 * given. It keeps no state besides its lazily made instance and has no read-back method.
 */
package store;

import android.content.ContentValues;

import app.db.Account;
import baby.BabyInfo;

/**
 * The baby's profile of each user in the account database.
 */
public class BookCache {
    private static BookCache instance;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized BookCache getInstance() {
        if (instance == null) {
            instance = new BookCache();
        }
        return instance;
    }

    /**
     * Stores the user's baby profile, replacing the one stored before.
     */
    public void saveBabyInfo(Account account, BabyInfo info) {
        // Every column is set on each save, so a replaced profile keeps no field from the earlier
        // row.
        ContentValues values = new ContentValues();
        values.put("user_id", info.userId);
        values.put("user_stage", info.userStage);
        values.put("due_date", info.dueDate);
        values.put("gestational_weeks", info.gestationalWeeks);
        values.put("baby_sex", info.babySex);
        values.put("baby_birthday", info.babyBirthday);
        values.put("baby_name", info.babyName);
        values.put("baby_blood_type", info.babyBloodType);
        // Unlike the other fields, this value is read through getRareDisease and stored exactly as
        // that method returns it.
        values.put("rare_disease", info.getRareDisease());
        account.replace("baby_info", values);
    }
}
