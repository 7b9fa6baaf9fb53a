/*
 * Has no constructor, so every field starts at 0 or null until assigned. An unset price therefore
 * reads 0, not the -1 no-rule marker.
 */
package app.book.model;

import java.io.Serializable;

/**
 * 课程原价与折扣价展示数据类: the period goods a detail page was opened for (periodId, from a
 * QR code or a list), the goods matched to it and the price worked out for it (-1 when the
 * goods' charge has no price rule). targetPageIndex is the page the detail opens at.
 */
public class PriceDisplayContext implements Serializable {
    public int periodId;
    public PeriodGoods goods;
    public double price;
    public int targetPageIndex;
}
