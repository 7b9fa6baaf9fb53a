package promo;

/**
 * The stored company purchase (promo_info), one row per app and server.
 */
public interface PromoDao {

    /**
     * Stores the info, replacing the row of the same app and server.
     */
    void insert(PromoInfo promoInfo);

    /**
     * Returns null when nothing is stored for the app and server.
     */
    PromoInfo query(int appId, String serverPath);
}
