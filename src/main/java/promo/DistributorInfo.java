package promo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The distributor and promotion a QR code carried (distributor_id, promotion_id); sent with
 * requests while both are set.
 */
public class DistributorInfo implements Serializable {
    public String distributorId;
    public String promotionId;

    public boolean isValid() {
        return !TextUtils.isEmpty(distributorId) && !TextUtils.isEmpty(promotionId);
    }
}
