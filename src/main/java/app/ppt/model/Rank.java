/*
 * Holds one int rank, fixed at construction and exposed by a getter.
 */
package app.ppt.model;

public class Rank {
    private int rank;

    public Rank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
