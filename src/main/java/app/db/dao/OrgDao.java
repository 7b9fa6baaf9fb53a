/*
 * Declares bulk insert, per-member lookups, an enabled-only lookup, and per-member delete for
 * OrgBean rows.
 */
package app.db.dao;

import com.bravano.vvportal.datasource.bean.OrgBean;

import java.util.List;

public interface OrgDao {

    void insertAll(List<OrgBean> list);

    List<OrgBean> getByMemberId(int memberId);

    OrgBean getEnabledByMemberId(int memberId);

    void deleteByMemberId(int memberId);
}
