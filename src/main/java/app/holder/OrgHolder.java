/*
 * Wraps one OrgBean in a final private field that getOrg returns.
 */
package app.holder;

import com.bravano.vvportal.datasource.bean.OrgBean;

public class OrgHolder {

    private final OrgBean org;

    public OrgHolder(OrgBean orgBean) {
        this.org = orgBean;
    }

    public OrgBean getOrg() {
        return org;
    }
}
