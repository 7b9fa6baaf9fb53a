/*
 * Holds a single int index; the bean list given to the constructor is neither stored nor read.
 */
package model.bean;

import com.bravano.vvportal.dict.main.data.bean.DictFavBean;

import java.util.List;

public class FavIndexHolder {
    private int index;

    public FavIndexHolder(List<DictFavBean> beans, int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
