/*
 * Serializable parse target for a scanned QR code. It is created with where the scan came from and
 * whether a user tap started it, and both stay fixed for its life. Every other field is filled
 * afterwards as parameters are read, with -1 or null left for anything absent.
 */
package app.book.model;

import java.io.Serializable;

import promo.DistributorInfo;
import promo.PromoInfo;

/**
 * What a scanned QR code asks for: the item it points at, how to open it, and the promotion and
 * distributor data carried in its parameters. Fields the code does not carry stay -1 or null.
 */
public class QrEntity implements Serializable {
    public final int source;
    public final boolean fromUserClick;
    public boolean check;
    public int itemId = -1;
    public int itemType = -1;
    public int baseType = -1;
    public String itemIdentifier;
    public int compyId = -1;
    public String compyIdentifier;
    public int openType = -1;
    public String code;
    public int lessonId = -1;
    public int status = -1;
    public int messageCode = -1;
    public String qrCode;
    public int periodId = -1;
    public int charge = -1;
    public int categoryId = -1;
    public int seriesBookType = -1;
    public PeriodGoods periodGoods;
    /**
     * Created empty rather than null, so readers can use promo and distributor without a null
     * check.
     */
    public PromoInfo promo = new PromoInfo();
    public DistributorInfo distributor = new DistributorInfo();

    public QrEntity(int source, boolean fromUserClick) {
        this.source = source;
        this.fromUserClick = fromUserClick;
    }
}
