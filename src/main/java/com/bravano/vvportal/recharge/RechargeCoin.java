/*
 * A plain holder whose two strings RechargeFragment parses, tierId as an int and tierValue as a
 * double, so both must hold numeric text.
 */
package com.bravano.vvportal.recharge;

/**
 * One coin recharge tier from the "coin" list of getRechargeCoin: the store price tier id and
 * its value.
 */
public class RechargeCoin {
    public String tierId;    // apple_price_tier_id
    public String tierValue; // apple_price_tier_value

    public RechargeCoin(String tierId, String tierValue) {
        this.tierId = tierId;
        this.tierValue = tierValue;
    }
}
