/*
 * Declares saving, loading and clearing a RecordSetting in storage.
 */
package app.material.store;

public interface StatConfigDao {

    void save(RecordSetting model);

    RecordSetting load();

    void clear();

}
