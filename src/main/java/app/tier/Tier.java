/*
 * Models levels 0 to 10, each either fixed or not, with STEP_10 and STEP_10_FIXED sharing level
 * 10. STEPS is ordered so the entry at index n has level n for n up to 10, with STEP_10_FIXED at
 * index 11. next and previous rely on that order to move through the array.
 */
package app.tier;

public class Tier {
    public static final Tier STEP_0 = new Tier(0, false);
    public static final Tier STEP_1 = new Tier(1, true);
    public static final Tier STEP_2 = new Tier(2, false);
    public static final Tier STEP_3 = new Tier(3, true);
    public static final Tier STEP_4 = new Tier(4, false);
    public static final Tier STEP_5 = new Tier(5, true);
    public static final Tier STEP_6 = new Tier(6, false);
    public static final Tier STEP_7 = new Tier(7, true);
    public static final Tier STEP_8 = new Tier(8, false);
    public static final Tier STEP_9 = new Tier(9, true);
    public static final Tier STEP_10 = new Tier(10, false);
    public static final Tier STEP_10_FIXED = new Tier(10, true);

    public static final Tier[] STEPS = new Tier[] {
            Tier.STEP_0, Tier.STEP_1, Tier.STEP_2, Tier.STEP_3, Tier.STEP_4,
            Tier.STEP_5, Tier.STEP_6, Tier.STEP_7, Tier.STEP_8, Tier.STEP_9,
            Tier.STEP_10, Tier.STEP_10_FIXED };

    public final int level;
    public final boolean fixed;

    private Tier(int level, boolean fixed) {
        this.level = level;
        this.fixed = fixed;
    }

    /**
     * 此等级低于被比较等级，或与其同级且未固定（STEP_9 同级时总是成立）时返回 true
     */
    public boolean covers(Tier tier) {
        // STEP_3 covers STEP_4 because its level is lower. STEP_10 covers STEP_10_FIXED because it
        // is not fixed, but STEP_10_FIXED does not cover STEP_10. STEP_9 covers itself even though
        // it is fixed.
        return (level < tier.level) || (((!this.fixed) || (STEP_9 == this)) && (this.level == tier.level));
    }

    /**
     * 获得此等级的下一等级
     */
    public Tier next() {
        // An unfixed tier moves to index level + 1, so STEP_10 goes to STEP_10_FIXED at index 11,
        // while a fixed tier returns itself.
        return !this.fixed ? Tier.STEPS[level + 1] : this;
    }

    /**
     * 获得此等级的上一等级
     */
    public Tier previous() {
        if (this.fixed) {
            // STEP_10_FIXED looks up index 10 and gets STEP_10. Other fixed tiers step down one
            // level, so STEP_3 gives STEP_2. An unfixed result is returned, and otherwise STEP_0
            // is returned.
            Tier previous = STEPS[this == STEP_10_FIXED ? this.level : this.level - 1];
            if (!previous.fixed) return previous;
            else return STEP_0;
        }
        // Unfixed tiers return themselves.
        return this;
    }
}
