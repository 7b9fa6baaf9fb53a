/*
 * Event carrying parsed series; the list is stored without copying.
 */
package event;

import app.book.model.PayInfo;
import java.util.ArrayList;

/**
 * Series parsed from a series-list response.
 */
public class SeriesListEvent {
    public ArrayList<PayInfo> list;

    public SeriesListEvent(ArrayList<PayInfo> list) {
        this.list = list;
    }
}
