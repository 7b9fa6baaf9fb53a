/*
 * Decides a trial from a purchase state and a charge type with one static check.
 */
package app.charge;

/**
 * Checks on a book's charge: whether its reader only gets the trial part of it.
 */
public class ChargeChecks {

    /**
     * A charged book (chargeType other than 0, free) that is not bought (purchaseState 2, as
     * CoursePriceUtil.getFreeType reads it) is read as a trial.
     */
    public static boolean isTrial(int purchaseState, int chargeType) {
        // For example, purchaseState 1 with chargeType 3 gives true, while purchaseState 2 or
        // chargeType 0 gives false.
        return purchaseState != 2 && chargeType != 0;
    }
}
