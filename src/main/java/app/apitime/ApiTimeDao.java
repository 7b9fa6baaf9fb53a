/*
 * Contract for looking up a TimedRecord by member and id, and for storing one.
 */
package app.apitime;

import app.book.model.TimedRecord;

public interface ApiTimeDao {

    TimedRecord findByMemberAndId(int memberId, int id);

    void insert(TimedRecord record);
}
