/*
 * A one-field holder that readOrder builds from the tier's label and hands to parseRechargeOrder.
 */
package com.bravano.vvportal.recharge;

/**
 * The recharge the user picked; its name becomes the item name of the recharge order.
 */
public class RechargeOption {
    public String name;

    public RechargeOption(String name) {
        this.name = name;
    }
}
