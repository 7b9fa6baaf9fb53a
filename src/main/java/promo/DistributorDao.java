package promo;

/**
 * The stored distributor (distributor_info), one row per app and server.
 */
public interface DistributorDao {

    /**
     * Stores the info, replacing the row of the same app and server.
     */
    void insert(DistributorInfo distributorInfo);

    /**
     * Returns null when nothing is stored for the app and server.
     */
    DistributorInfo query(int appId, String serverPath);
}
