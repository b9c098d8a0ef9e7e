/*
 * Stores and reads countryCode table rows through a RoomDatabase. The constructor builds one
 * insert adapter and one update adapter, and each binds a CountryPhoneData object into a fixed SQL
 * statement. Every write method checks the transaction state, opens a transaction, runs an
 * adapter, and then ends the transaction in finally. The read method maps cursor rows back into
 * CountryPhoneData objects in userOrder order.
 */
package com.fennodor.kedou.model.entity.response;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryPhoneData_Dao_Impl implements CountryPhoneData.Dao {
    /**
     * All queries and transactions in this class go through this single database handle.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CountryPhoneData> __insertionAdapterOfCountryPhoneData;
    private final EntityDeletionOrUpdateAdapter<CountryPhoneData> __updateAdapterOfCountryPhoneData;

    public CountryPhoneData_Dao_Impl(@NonNull RoomDatabase database) {
        __db = database;
        __insertionAdapterOfCountryPhoneData = new EntityInsertionAdapter<CountryPhoneData>(database) {
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull CountryPhoneData data) {
                // Bind positions 1 to 8 follow the column order in createQuery. Because of
                // nullif(?, 0), an id of 0 is written as NULL, and any other id is written exactly
                // as given.
                statement.bindLong(1, data.getId());
                statement.bindLong(2, data.getUserOrder());
                // Only emoji has a null branch, so positions 3 to 7 expect non-null strings.
                statement.bindString(3, data.getChinese_name());
                statement.bindString(4, data.getChinese_traditional_name());
                statement.bindString(5, data.getCountry_code());
                statement.bindString(6, data.getEnglish_name());
                statement.bindString(7, data.getPhone_code());
                if (data.getEmoji() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, data.getEmoji());
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // With OR ABORT, a constraint conflict stops the statement with an exception.
                return "INSERT OR ABORT INTO `countryCode` (`id`,`userOrder`,`chinese_name`,`chinese_traditional_name`,`country_code`,`english_name`,`phone_code`,`emoji`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        __updateAdapterOfCountryPhoneData = new EntityDeletionOrUpdateAdapter<CountryPhoneData>(database) {
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull CountryPhoneData data) {
                // All eight columns are set, including id, and position 9 repeats that id for the
                // WHERE clause. A row is therefore matched by its id, and its id is rewritten to
                // the same value.
                statement.bindLong(1, data.getId());
                statement.bindLong(2, data.getUserOrder());
                statement.bindString(3, data.getChinese_name());
                statement.bindString(4, data.getChinese_traditional_name());
                statement.bindString(5, data.getCountry_code());
                statement.bindString(6, data.getEnglish_name());
                statement.bindString(7, data.getPhone_code());
                if (data.getEmoji() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, data.getEmoji());
                }
                // WHERE `id` = ?
                statement.bindLong(9, data.getId());
            }

            @Override
            @NonNull
            public String createQuery() {
                // When no row has the given id, the update changes nothing and does not insert a
                // row.
                return "UPDATE OR ABORT `countryCode` SET `id` = ?,`userOrder` = ?,`chinese_name` = ?,`chinese_traditional_name` = ?,`country_code` = ?,`english_name` = ?,`phone_code` = ?,`emoji` = ? WHERE `id` = ?";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column binds as a long or a String.
        return Collections.emptyList();
    }

    @Override
    public void createCode(CountryPhoneData data) {
        // Checks the transaction state before this blocking write runs.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCountryPhoneData.insert(data);
            // The transaction is marked successful only after the insert returns. If the insert
            // throws, endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void createCodes(List<CountryPhoneData> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in as one transaction, so a single aborted row rolls back the
            // entire batch. An empty list commits nothing.
            __insertionAdapterOfCountryPhoneData.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CountryPhoneData> getAllCountryCode() {
        // The query takes no arguments, so zero bind slots are acquired. The query is released in
        // finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from countryCode ORDER BY userOrder", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<CountryPhoneData> list;
        try {
            // Columns are looked up once, before the rows are read, and a missing column throws
            // here instead of during row mapping.
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfUserOrder = CursorUtil.getColumnIndexOrThrow(cursor, "userOrder");
            int indexOfChineseName = CursorUtil.getColumnIndexOrThrow(cursor, "chinese_name");
            int indexOfChineseTraditionalName = CursorUtil.getColumnIndexOrThrow(cursor, "chinese_traditional_name");
            int indexOfCountryCode = CursorUtil.getColumnIndexOrThrow(cursor, "country_code");
            int indexOfEnglishName = CursorUtil.getColumnIndexOrThrow(cursor, "english_name");
            int indexOfPhoneCode = CursorUtil.getColumnIndexOrThrow(cursor, "phone_code");
            int indexOfEmoji = CursorUtil.getColumnIndexOrThrow(cursor, "emoji");
            // Sized from the row count so the list does not grow while it is filled.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(indexOfId);
                long userOrder = cursor.getLong(indexOfUserOrder);
                String chineseName = cursor.getString(indexOfChineseName);
                String chineseTraditionalName = cursor.getString(indexOfChineseTraditionalName);
                String countryCode = cursor.getString(indexOfCountryCode);
                String englishName = cursor.getString(indexOfEnglishName);
                String phoneCode = cursor.getString(indexOfPhoneCode);
                // Emoji is the only column that is checked for NULL, which matches the null branch
                // in the adapters.
                String emoji = cursor.isNull(indexOfEmoji) ? null : cursor.getString(indexOfEmoji);
                list.add(new CountryPhoneData(id, userOrder, chineseName, chineseTraditionalName, countryCode, englishName, phoneCode, emoji));
            }
        } finally {
            // The cursor is closed and the query released even when row mapping throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void upDataCodes(List<CountryPhoneData> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the update statement once for each element inside this one transaction. Any
            // aborted element rolls back the updates made for the earlier ones.
            __updateAdapterOfCountryPhoneData.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
