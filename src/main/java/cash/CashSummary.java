/*
 * Carries four account totals as public doubles, set once by the constructor in the order
 * remainder, rebate total, cash total and this month's rebate.
 */
package cash;

/**
 * The totals of the user's cash and rebate account.
 */
public class CashSummary {
    public double remainderAmount;
    public double rebateTotal;
    public double cashTotal;
    public double thisMonthRebate;

    public CashSummary(double remainderAmount, double rebateTotal, double cashTotal, double thisMonthRebate) {
        this.remainderAmount = remainderAmount;
        this.rebateTotal = rebateTotal;
        this.cashTotal = cashTotal;
        this.thisMonthRebate = thisMonthRebate;
    }
}
