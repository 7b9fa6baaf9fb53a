/*
 * Room-backed implementation of OrgDao over the OrgBean table. One insertion adapter, built in the
 * constructor, writes all fourteen columns and passes _id through nullif so that 0 becomes NULL. A
 * shared DELETE statement removes a member's rows. The two read methods repeat the same column
 * lookups and row mapping: one collects every row for a member, the other takes only the first row
 * whose enable column is 1. Each write runs in its own transaction, and each read closes its
 * cursor and returns its pooled query in a finally block.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.datasource.bean.OrgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class OrgDaoImpl implements OrgDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor; insertAll reuses it for the whole list inside one
     * transaction.
     */
    private final EntityInsertionAdapter<OrgBean> __insertionAdapterOfOrgBean;

    /**
     * Reusable compiled DELETE; deleteByMemberId acquires it, binds the member id and releases it
     * afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByMemberId;

    public OrgDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOrgBean = new EntityInsertionAdapter<OrgBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound _id of 0 into NULL and leaves any other value
                // unchanged. A bean whose _id is still 0 is written with a NULL key. A bean with
                // _id 42 is written with 42, and OR REPLACE makes it replace any row it clashes
                // with on a unique or primary key.
                return "INSERT OR REPLACE INTO `OrgBean` (`_id`,`orgId`,`orgIdf`,`orgName`,`enterpriseId`,`pageId`,`tabName`,`tabImage`,`tabSelectedImage`,`departmentStr`,`orgLogo`,`isShow`,`memberId`,`enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, OrgBean entity) {
                // Bind positions match the column list in createQuery one for one; adding or
                // moving a column means changing both places.
                statement.bindLong(1, entity.get_id());
                statement.bindLong(2, entity.getOrgId());
                // Seven string columns follow this pattern (orgIdf, orgName, tabName, tabImage,
                // tabSelectedImage, departmentStr, orgLogo). Each getter is called twice, once for
                // the null check and once to bind, and a null is bound as SQL NULL.
                if (entity.getOrgIdf() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOrgIdf());
                }
                if (entity.getOrgName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getOrgName());
                }
                // Numeric getters are bound with bindLong and no null check.
                statement.bindLong(5, entity.getEnterpriseId());
                statement.bindLong(6, entity.getPageId());
                if (entity.getTabName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTabName());
                }
                if (entity.getTabImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTabImage());
                }
                if (entity.getTabSelectedImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getTabSelectedImage());
                }
                if (entity.getDepartmentStr() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDepartmentStr());
                }
                if (entity.getOrgLogo() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getOrgLogo());
                }
                // isShow, memberId and enable fill the last three positions; enable is the column
                // that getEnabledByMemberId filters on with the value 1.
                statement.bindLong(12, entity.getIsShow());
                statement.bindLong(13, entity.getMemberId());
                statement.bindLong(14, entity.getEnable());
            }
        };
        this.__preparedStmtOfDeleteByMemberId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every OrgBean row of the member, whatever its enable value.
                final String _query = "DELETE FROM OrgBean WHERE memberId=?";
                return _query;
            }
        };
    }

    /**
     * Empty because every column is an int or a string, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes the whole list in one transaction. If any row fails, endTransaction runs without
     * setTransactionSuccessful, and none of the list is kept.
     */
    @Override
    public void insertAll(final List<OrgBean> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfOrgBean.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row for the member in whatever order SQLite yields them, since there is no
     * ORDER BY; an unknown member gives an empty list.
     */
    @Override
    public List<OrgBean> getByMemberId(final int memberId) {
        final String _sql = "SELECT * FROM OrgBean WHERE memberId=?";
        // One argument slot, for the single memberId placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All fourteen column indices are resolved by name once before any row is read; a
            // missing column makes getColumnIndexOrThrow throw at this point.
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfOrgIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "orgIdf");
            final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
            final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "tabName");
            final int _cursorIndexOfTabImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tabImage");
            final int _cursorIndexOfTabSelectedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tabSelectedImage");
            final int _cursorIndexOfDepartmentStr = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentStr");
            final int _cursorIndexOfOrgLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLogo");
            final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            // Sized to the cursor's row count, so adding rows never has to grow the backing array.
            final List<OrgBean> _result = new ArrayList<OrgBean>(_cursor.getCount());
            // One OrgBean per row. Rows are built in cursor order, and the list keeps that order.
            while (_cursor.moveToNext()) {
                final OrgBean _item;
                // Int columns are read with getInt and no null check. Each string column gets an
                // isNull check first, so SQL NULL becomes a Java null.
                final int _tmpOrgId;
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId);
                final String _tmpOrgIdf;
                if (_cursor.isNull(_cursorIndexOfOrgIdf)) {
                    _tmpOrgIdf = null;
                } else {
                    _tmpOrgIdf = _cursor.getString(_cursorIndexOfOrgIdf);
                }
                final String _tmpOrgName;
                if (_cursor.isNull(_cursorIndexOfOrgName)) {
                    _tmpOrgName = null;
                } else {
                    _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
                }
                final int _tmpEnterpriseId;
                _tmpEnterpriseId = _cursor.getInt(_cursorIndexOfEnterpriseId);
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final String _tmpTabName;
                if (_cursor.isNull(_cursorIndexOfTabName)) {
                    _tmpTabName = null;
                } else {
                    _tmpTabName = _cursor.getString(_cursorIndexOfTabName);
                }
                final String _tmpTabImage;
                if (_cursor.isNull(_cursorIndexOfTabImage)) {
                    _tmpTabImage = null;
                } else {
                    _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
                }
                final String _tmpTabSelectedImage;
                if (_cursor.isNull(_cursorIndexOfTabSelectedImage)) {
                    _tmpTabSelectedImage = null;
                } else {
                    _tmpTabSelectedImage = _cursor.getString(_cursorIndexOfTabSelectedImage);
                }
                final String _tmpDepartmentStr;
                if (_cursor.isNull(_cursorIndexOfDepartmentStr)) {
                    _tmpDepartmentStr = null;
                } else {
                    _tmpDepartmentStr = _cursor.getString(_cursorIndexOfDepartmentStr);
                }
                final String _tmpOrgLogo;
                if (_cursor.isNull(_cursorIndexOfOrgLogo)) {
                    _tmpOrgLogo = null;
                } else {
                    _tmpOrgLogo = _cursor.getString(_cursorIndexOfOrgLogo);
                }
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                final int _tmpEnable;
                _tmpEnable = _cursor.getInt(_cursorIndexOfEnable);
                final int _tmpIsShow;
                _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
                // The constructor omits _id and takes memberId, enable and isShow in that order,
                // whereas the table puts isShow before memberId. The variables must be passed in
                // the constructor's order.
                _item = new OrgBean(_tmpOrgId,_tmpOrgIdf,_tmpOrgName,_tmpEnterpriseId,_tmpPageId,_tmpTabName,_tmpTabImage,_tmpTabSelectedImage,_tmpDepartmentStr,_tmpOrgLogo,_tmpMemberId,_tmpEnable,_tmpIsShow);
                final int _tmp_id;
                // _id is not a constructor argument, so it is copied in afterwards through set_id;
                // without this step the returned bean would not carry its stored key.
                _tmp_id = _cursor.getInt(_cursorIndexOf_id);
                _item.set_id(_tmp_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor close and query release run even when mapping throws. Release returns the
            // query to Room's pool, so _statement must not be used after this.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the member's row whose enable column equals 1, or null when there is none.
     */
    @Override
    public OrgBean getEnabledByMemberId(final int memberId) {
        // Only memberId is bound; the 1 is written into the SQL text, which is why acquire is
        // given one argument.
        final String _sql = "SELECT * FROM OrgBean WHERE memberId=? AND enable=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfOrgIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "orgIdf");
            final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
            final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "tabName");
            final int _cursorIndexOfTabImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tabImage");
            final int _cursorIndexOfTabSelectedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tabSelectedImage");
            final int _cursorIndexOfDepartmentStr = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentStr");
            final int _cursorIndexOfOrgLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLogo");
            final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isShow");
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            final OrgBean _result;
            // moveToFirst reads a single row. If the member has several enabled rows, the rest are
            // ignored, and with no ORDER BY it is not fixed which one is returned.
            if (_cursor.moveToFirst()) {
                final int _tmpOrgId;
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId);
                final String _tmpOrgIdf;
                if (_cursor.isNull(_cursorIndexOfOrgIdf)) {
                    _tmpOrgIdf = null;
                } else {
                    _tmpOrgIdf = _cursor.getString(_cursorIndexOfOrgIdf);
                }
                final String _tmpOrgName;
                if (_cursor.isNull(_cursorIndexOfOrgName)) {
                    _tmpOrgName = null;
                } else {
                    _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
                }
                final int _tmpEnterpriseId;
                _tmpEnterpriseId = _cursor.getInt(_cursorIndexOfEnterpriseId);
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final String _tmpTabName;
                if (_cursor.isNull(_cursorIndexOfTabName)) {
                    _tmpTabName = null;
                } else {
                    _tmpTabName = _cursor.getString(_cursorIndexOfTabName);
                }
                final String _tmpTabImage;
                if (_cursor.isNull(_cursorIndexOfTabImage)) {
                    _tmpTabImage = null;
                } else {
                    _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
                }
                final String _tmpTabSelectedImage;
                if (_cursor.isNull(_cursorIndexOfTabSelectedImage)) {
                    _tmpTabSelectedImage = null;
                } else {
                    _tmpTabSelectedImage = _cursor.getString(_cursorIndexOfTabSelectedImage);
                }
                final String _tmpDepartmentStr;
                if (_cursor.isNull(_cursorIndexOfDepartmentStr)) {
                    _tmpDepartmentStr = null;
                } else {
                    _tmpDepartmentStr = _cursor.getString(_cursorIndexOfDepartmentStr);
                }
                final String _tmpOrgLogo;
                if (_cursor.isNull(_cursorIndexOfOrgLogo)) {
                    _tmpOrgLogo = null;
                } else {
                    _tmpOrgLogo = _cursor.getString(_cursorIndexOfOrgLogo);
                }
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                final int _tmpEnable;
                _tmpEnable = _cursor.getInt(_cursorIndexOfEnable);
                final int _tmpIsShow;
                _tmpIsShow = _cursor.getInt(_cursorIndexOfIsShow);
                // Uses the same argument order and the same set_id step as getByMemberId. The two
                // mappings are separate copies, so a change to one must be repeated in the other.
                _result = new OrgBean(_tmpOrgId,_tmpOrgIdf,_tmpOrgName,_tmpEnterpriseId,_tmpPageId,_tmpTabName,_tmpTabImage,_tmpTabSelectedImage,_tmpDepartmentStr,_tmpOrgLogo,_tmpMemberId,_tmpEnable,_tmpIsShow);
                final int _tmp_id;
                _tmp_id = _cursor.getInt(_cursorIndexOf_id);
                _result.set_id(_tmp_id);
            } else {
                // No matching row yields null rather than an empty bean, so callers must check for
                // null.
                _result = null;
            }
            return _result;
        } finally {
            // Same cleanup order as getByMemberId: the cursor is closed first, then the pooled
            // query is released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByMemberId(final int memberId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction begins and is released
        // in finally after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMemberId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, memberId);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which this method discards;
            // zero rows for an unknown member is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByMemberId.release(_stmt);
        }
    }
}
