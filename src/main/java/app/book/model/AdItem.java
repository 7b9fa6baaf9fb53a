/*
 * Holds one ad loaded from the ad database: its id, intro text and time. Book reads the id and
 * intro of the first item.
 */
package app.book.model;

import java.io.Serializable;

public class AdItem implements Serializable {
    private long adTime;
    private int adId;
    private String adIntro;

    public AdItem(int adId, String adIntro, long adTime) {
        this.adId = adId;
        this.adIntro = adIntro;
        this.adTime = adTime;
    }

    public long getAdTime() {
        return adTime;
    }

    public int getAdId() {
        return adId;
    }

    public String getAdIntro() {
        return adIntro;
    }
}
