/*
 * Result holder for a series detail load, built once with the series, collect state, pay status
 * and server result. Afterwards only itemState is assigned, so it reads 0 until the loader sets
 * it.
 */
package app.book.model;

/**
 * The detail of a series (item type 2), as loadSeries returns it: the series itself plus the server
 * status. result is the server status; any other value than 1 means the detail failed and payInfo
 * is null.
 */
public class PayResponse {
    public PayInfo payInfo;
    // loadSeries always passes 0.
    public int collectState;
    // The series' pay status (2 means paid); null when the detail failed.
    public Integer payStatus;
    public int result;
    // Filled by BookDetailLoader after the load, from the item state lookup of kind 2.
    public int itemState;

    /**
     * payStatus is boxed, so unboxing it on a failed detail throws; check result or null first.
     */
    public PayResponse(PayInfo payInfo, int collectState, Integer payStatus, int result) {
        this.payInfo = payInfo;
        this.collectState = collectState;
        this.payStatus = payStatus;
        this.result = result;
    }
}
