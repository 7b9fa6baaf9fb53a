/*
 * Pairs an integer rank with a RankBean in two final fields.
 */
package app.holder;

import app.course.RankBean;

public class RankedBean {
    public final int rank;
    public final RankBean bean;

    public RankedBean(int rank, RankBean bean) {
        this.rank = rank;
        this.bean = bean;
    }
}
