/*
 * Keeps pushed notifications in the notification table of DBOpenHelper's database, behind one
 * process-wide instance. Callers save or update single notifications, mark a list as read in one
 * transaction, read rows per merchant or grouped by merchant, count unread rows and delete a
 * merchant's rows. Every public method is synchronized on the instance, so calls through it never
 * overlap. query and toValues are the shared mapping between rows and XGNotification, one in each
 * direction.
 */
package net.quanotec.app.happilitt.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.common.DBOpenHelper;
import net.quanotec.app.happilitt.entitys.XGNotification;

/**
 * Reads and writes the pushed notifications in the notification table. Status 0 is unread, 1 is
 * read. Lists are oldest first (by row id).
 */
public class NotificationService {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static NotificationService instance;

	private final DBOpenHelper mHelper;

	private NotificationService(Context context) {
		// Holding the application context rather than the caller's keeps the singleton from
		// pinning an Activity in memory.
		mHelper = new DBOpenHelper(context.getApplicationContext());
	}

	public static synchronized NotificationService getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationService(context);
		}
		return instance;
	}

	/**
	 * Inserts the notification and stores the new row id in it.
	 */
	public synchronized void save(XGNotification notification) {
		// toValues leaves out id, so the table assigns one. SQLiteDatabase.insert returns -1 when
		// the insert fails, and that value is stored in the object as well.
		long id = mHelper.getWritableDatabase().insert("notification", null, toValues(notification));
		notification.setId((int) id);
	}

	/**
	 * Writes every column of the row with the notification's id.
	 */
	public synchronized void update(XGNotification notification) {
		// Matches on getId(), so the object must have been saved or read from the table for any
		// row to change.
		mHelper.getWritableDatabase().update("notification", toValues(notification), "id = ?",
				new String[] { String.valueOf(notification.getId()) });
	}

	/**
	 * Marks every notification of the list read, in the objects and in the table.
	 */
	public synchronized void update(List<XGNotification> notifications) {
		if (notifications == null) {
			return;
		}
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// One transaction covers the whole list. If a statement throws, endTransaction rolls back
		// every row, and the list is committed once instead of once per row.
		db.beginTransaction();
		try {
			for (XGNotification notification : notifications) {
				notification.setStatus(1);
				db.execSQL("UPDATE notification SET status = 1 WHERE id = ?", new Object[] { notification.getId() });
			}
			// Without this call, endTransaction in the finally block would roll the updates back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<XGNotification> getNotificationByMerchantId(int merchantId) {
		// ORDER BY id keeps the list in insertion order, oldest first.
		return query("SELECT * FROM notification WHERE merchant_id = ? ORDER BY id", String.valueOf(merchantId));
	}

	/**
	 * All notifications keyed by merchant id, each list oldest first. The last one of each list
	 * carries the merchant's unread count.
	 */
	public synchronized SparseArray<List<XGNotification>> getNotifications() {
		SparseArray<List<XGNotification>> sparse = new SparseArray<List<XGNotification>>();
		// Rows arrive in id order, so each merchant's list ends with its newest notification.
		for (XGNotification notification : query("SELECT * FROM notification ORDER BY id")) {
			List<XGNotification> list = sparse.get(notification.getMerchant_id());
			if (list == null) {
				list = new ArrayList<XGNotification>();
				sparse.put(notification.getMerchant_id(), list);
			}
			list.add(notification);
		}
		for (int i = 0; i < sparse.size(); i++) {
			List<XGNotification> list = sparse.valueAt(i);
			int unread = 0;
			for (XGNotification notification : list) {
				if (notification.getStatus() == 0) {
					unread++;
				}
			}
			// Every list was created for a row, so it holds at least one entry and the last index
			// is valid. For example, statuses 1, 0, 0 put an unread count of 2 on the third entry.
			list.get(list.size() - 1).setUnreadCount(unread);
		}
		return sparse;
	}

	public synchronized int getUnreadCount() {
		// Counts unread rows across all merchants.
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM notification WHERE status = ?", new String[] { "0" });
		try {
			// A cursor with no first row gives 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public synchronized void deleteByMerchantId(int merchantId) {
		mHelper.getWritableDatabase().delete("notification", "merchant_id = ?", new String[] { String.valueOf(merchantId) });
	}

	/**
	 * Maps every result row to a new XGNotification. getColumnIndexOrThrow makes a missing column
	 * fail with IllegalArgumentException instead of reading a wrong index. The cursor is closed
	 * even when the mapping throws.
	 */
	private List<XGNotification> query(String sql, String... args) {
		List<XGNotification> list = new ArrayList<XGNotification>();
		Cursor c = mHelper.getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				XGNotification n = new XGNotification();
				n.setId(c.getInt(c.getColumnIndexOrThrow("id")));
				n.setMsg_id(c.getLong(c.getColumnIndexOrThrow("msg_id")));
				n.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				n.setActivity(c.getString(c.getColumnIndexOrThrow("activity")));
				n.setNotificationActionType(c.getInt(c.getColumnIndexOrThrow("notificationActionType")));
				n.setContent(c.getString(c.getColumnIndexOrThrow("content")));
				n.setUpdate_time(c.getString(c.getColumnIndexOrThrow("update_time")));
				n.setCustomer_content(c.getString(c.getColumnIndexOrThrow("customer_content")));
				n.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
				n.setMerchant_id(c.getInt(c.getColumnIndexOrThrow("merchant_id")));
				n.setCustomer_id(c.getString(c.getColumnIndexOrThrow("customer_id")));
				list.add(n);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Puts every stored field except id; unreadCount has no column.
	 */
	private ContentValues toValues(XGNotification n) {
		ContentValues values = new ContentValues();
		values.put("msg_id", String.valueOf(n.getMsg_id()));
		values.put("title", n.getTitle());
		values.put("activity", n.getActivity());
		values.put("notificationActionType", String.valueOf(n.getNotificationActionType()));
		values.put("content", n.getContent());
		values.put("update_time", n.getUpdate_time());
		values.put("customer_content", n.getCustomer_content());
		values.put("status", n.getStatus());
		values.put("merchant_id", n.getMerchant_id());
		values.put("customer_id", n.getCustomer_id());
		return values;
	}
}
