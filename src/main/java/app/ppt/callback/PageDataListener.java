package app.ppt.callback;

import app.refresh.RefreshContent;
import app.tier.TierInfo;

/**
 * Reports a data change on refresh content, with the tier info before and after.
 */
public interface PageDataListener {
    /**
     *  数据更新
     * @param content 数据
     * @param before 更新前
     * @param after 更新后
     */
    void onDataChanged(RefreshContent content, TierInfo before, TierInfo after);
}
