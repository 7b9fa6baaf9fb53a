/*
 * Mutable holder for one BabyGrowthRecord in its public content field.
 */
package app.ppt.model;

import app.data.entity.BabyGrowthRecord;

public class Wrapper {
    public BabyGrowthRecord content;

    public Wrapper(BabyGrowthRecord data) {
        this.content = data;
    }
}
