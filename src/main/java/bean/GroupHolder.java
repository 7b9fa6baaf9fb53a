package bean;

import java.util.List;

import model.ColumnModel;

public class GroupHolder {

    /**
     * The models list is accepted but never stored.
     */
    public GroupHolder(List<ColumnModel> models) {
    }
}
