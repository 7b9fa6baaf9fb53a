/*
 * Declares a query that returns every alpha section row as beans.
 */
package app.dictionary.dao;

import com.bravano.vvportal.dict.content.bean.AlphaBean;

import java.util.List;

public interface AlphaSectionDao {
    List<AlphaBean> getAlphaSections();
}
