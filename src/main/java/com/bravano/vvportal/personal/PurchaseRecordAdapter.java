/*
 * Binds Purchase records into rows of two layouts chosen by each record's item type, filling the
 * name for both and the time or price fields by type. Timestamps are treated as seconds and
 * multiplied by 1000 to make java.util.Date values.
 */
package com.bravano.vvportal.personal;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

import app.book.model.Purchase;
import app.entry.DateFormatter;

/**
 * Rows of the purchase records. Member goods (item type 1) show their validity period, other goods
 * the price paid and purchase time.
 */
public class PurchaseRecordAdapter extends BaseMultiItemQuickAdapter<Purchase, BaseViewHolder> {

    public PurchaseRecordAdapter(List<Purchase> data) {
        super(data);
        // Item type 0 maps to the ordinary row layout and type 1 to the member row;
        // Purchase.getItemType chooses per record, so any other value has no registered layout.
        addItemType(0, R.layout.holder_purchase_record);
        addItemType(1, R.layout.holder_purchase_record_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, Purchase item) {
        helper.setText(R.id.tv_purchase_record_name, item.name);
        // For example, start 86400 and end 172800 become 86,400,000 and 172,800,000 ms, shown as
        // two dates one day apart in the DateFormatter date format.
        if (item.getItemType() == 1) {
            // start and end are stored in seconds
            helper.setText(R.id.tv_purchase_record_time, DateFormatter.getDateFormat().format(new Date(item.buyStartTime * 1000))
                    + " - " + DateFormatter.getDateFormat().format(new Date(item.buyEndTime * 1000)));
        } else {
            // The price paid: the record's buy price (the parser leaves price at 0.0).
            helper.setText(R.id.tv_purchase_record_price, String.valueOf(item.itemBuyPrice2));
            // Non-member rows show a single purchase moment with both date and time, using the
            // same seconds-to-milliseconds conversion.
            helper.setText(R.id.tv_purchase_record_time, DateFormatter.getDateTimeFormat().format(new Date(item.buyTimestamp * 1000)));
        }
    }
}
