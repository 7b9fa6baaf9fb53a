/*
 * Room entity whose key fields have defaults, so a new DistributorInfo already points at the
 * configured app id and server path. The two ids stay null until set; isValid reports whether both
 * hold text.
 */
package promo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

import app.config.AppConfig;

/**
 * The distributor and promotion a QR code carried (distributor_id, promotion_id); sent with
 * requests while both are set.
 * <p>
 * Stored in table distributor_info, one row per app and server (appId, serverPath).
 */
@Entity(tableName = "distributor_info", primaryKeys = {"appId", "serverPath"})
public class DistributorInfo implements Serializable {
    public int appId = 1684744963;
    @NonNull
    public String serverPath = AppConfig.managerPhpPath;
    public String distributorId;
    public String promotionId;

    // TextUtils.isEmpty counts null and zero-length alike, so a row read back with either id
    // missing is invalid.
    public boolean isValid() {
        return !TextUtils.isEmpty(distributorId) && !TextUtils.isEmpty(promotionId);
    }
}
