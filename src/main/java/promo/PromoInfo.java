package promo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A company purchase a QR code carried (c_id, c_u_id, d_id, start_time, end_time); sent back
 * with orders placed by another user. Empty until a code sets it.
 */
public class PromoInfo implements Serializable {
    public String buyId;
    public String buyUserId;
    public String detailId;
    public String startTime;
    public String endTime;

    public boolean isValid() {
        return !TextUtils.isEmpty(buyId) && !TextUtils.isEmpty(buyUserId);
    }
}
