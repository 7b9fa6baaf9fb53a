/*
 * Room entity for a stored company purchase. appId and serverPath default to the configured
 * values, so a new instance is already keyed for this app and server. The purchase fields stay
 * null until a code fills them, and isValid tells whether enough of them are set.
 */
package promo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

import app.config.AppConfig;

/**
 * A company purchase a QR code carried (c_id, c_u_id, d_id, start_time, end_time); sent back
 * with orders placed by another user. Empty until a code sets it.
 * <p>
 * Stored in table promo_info, one row per app and server (appId, serverPath).
 */
@Entity(tableName = "promo_info", primaryKeys = {"appId", "serverPath"})
public class PromoInfo implements Serializable {
    public int appId = 1684744963;
    @NonNull
    public String serverPath = AppConfig.managerPhpPath;
    public String buyId;
    public String buyUserId;
    public String detailId;
    public String startTime;
    public String endTime;

    // Only buyId and buyUserId are checked; detailId and the two times may be null and the info
    // still counts as valid.
    public boolean isValid() {
        return !TextUtils.isEmpty(buyId) && !TextUtils.isEmpty(buyUserId);
    }
}
