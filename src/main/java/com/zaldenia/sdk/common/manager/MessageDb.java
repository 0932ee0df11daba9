/*
 * An SQLite helper for one message table in sp_message.db at schema version 1. The inner
 * MessageDao writes rows and reads them back for a given app id through this helper's writable and
 * readable databases. SPGameSdk.getDb keeps one helper per application object.
 */
package com.zaldenia.sdk.common.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import entity.MessageItem;

/** The SDK's message database. */
public class MessageDb extends SQLiteOpenHelper {
    /**
     * An inner, non-static class instance, so its methods reach this helper's databases directly.
     */
    private final MessageDao messageDao = new MessageDao();

    public MessageDb(Context context) {
        super(context, "sp_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; SQLite assigns id, and the DAO's
        // query does not select it.
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, title TEXT, content TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public class MessageDao {
        public void insert(MessageItem item) {
            ContentValues values = new ContentValues();
            values.put("app_id", item.getAppId());
            values.put("title", item.getTitle());
            values.put("content", item.getContent());
            // time is stored as an integer, which is the column queryByAppId orders by.
            values.put("time", item.getTime());
            getWritableDatabase().insert("message", null, values);
        }

        /** The messages of one app, newest first. */
        public List<MessageItem> queryByAppId(String appId) {
            List<MessageItem> list = new ArrayList<>();
            // The app id is bound as a query argument, and the try block closes the cursor even if
            // reading a row fails.
            try (Cursor c = getReadableDatabase().rawQuery(
                    "SELECT app_id, title, content, time FROM message WHERE app_id = ? ORDER BY time DESC", new String[]{appId})) {
                // Column indexes follow the SELECT order: 0 app_id, 1 title, 2 content, 3 time. An
                // app with no rows gives an empty list.
                while (c.moveToNext()) {
                    MessageItem item = new MessageItem();
                    item.setAppId(c.getString(0));
                    item.setTitle(c.getString(1));
                    item.setContent(c.getString(2));
                    item.setTime(c.getLong(3));
                    list.add(item);
                }
            }
            return list;
        }
    }
}
