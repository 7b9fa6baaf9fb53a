/*
 * Holds one VIP card's values and the periods it can be bought for; VIPFragment turns each element
 * of periodGoods into one list row and uses id and name when ordering.
 */
package com.bravano.vvportal.vip;

import java.util.ArrayList;

import app.book.model.PeriodGoods;

/**
 * One VIP card on sale, from the "list" of getVipCardGoods, with the periods it can be bought for
 * (period_e_book).
 */
public class VipCard {
    public int id;                           // app_vip_card_id
    public String name;                      // app_vip_card_name
    public String remark;                    // app_vip_card_remark
    public String summary;                   // app_vip_card_summary
    public int typeId;                       // vip_card_type_id
    /**
     * Stored as given; VIPFragment iterates it for every card, one row per element.
     */
    public ArrayList<PeriodGoods> periodGoods; // period_e_book

    public VipCard(int id, String name, String remark, String summary, int typeId, ArrayList<PeriodGoods> periodGoods) {
        this.id = id;
        this.name = name;
        this.remark = remark;
        this.summary = summary;
        this.typeId = typeId;
        this.periodGoods = periodGoods;
    }
}
