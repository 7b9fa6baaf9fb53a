/*
 * Builds a BookDetailFragment whose arguments record kind 13 along with the item and group ids,
 * keys, timestamp and price context.
 */
package com.bravano.vvportal.fragment;

import app.book.model.PriceDisplayContext;

/**
 * The detail page of a special column (kind 13, as FragmentNavigator records it): the item
 * detail page with the column's cover, name, price and bottom bar.
 */
public class SpecialDetailFragment extends BookDetailFragment {

    public static SpecialDetailFragment newInstance(int itemId, int groupId, String itemKey, String groupKey, long timestamp, boolean firstOption, boolean secondOption, PriceDisplayContext priceContext) {
        SpecialDetailFragment fragment = new SpecialDetailFragment();
        // putFragmentArgsWithType takes the group key before the item key, the reverse of
        // newInstance's parameter order.
        putFragmentArgsWithType(itemId, groupId, groupKey, itemKey, timestamp, fragment, 13, priceContext);
        return fragment;
    }
}
