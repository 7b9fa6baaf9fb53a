/*
 * Event carrying the loaded coin recharge options.
 */
package event;

import com.bravano.vvportal.recharge.RechargeCoin;
import java.util.List;

/**
 * Result of loading the coin recharge options; coins is null on failure.
 */
public class RechargeCoinEvent {
    public boolean success;
    /**
     * Receivers must check success or null before iterating over coins.
     */
    public List<RechargeCoin> coins;

    public RechargeCoinEvent(boolean success, List<RechargeCoin> coins) {
        this.success = success;
        this.coins = coins;
    }
}
