/*
 * A mutable bean that NotificationService builds from a notification table row and writes back to
 * one. Each field maps to the column of the same name, except that id is left out on writes and
 * unreadCount has no column at all.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * A pushed notification, one row of the notification table. customer_id holds the user's phone; unreadCount is not stored, NotificationService fills it.
 */
public class XGNotification {
	/**
	 * The row id. It stays 0 until NotificationService.save stores the generated id, and update
	 * uses it as the row key.
	 */
	private int id;
	private long msg_id;
	private String title;
	private String activity;
	private int notificationActionType;
	private String content;
	/**
	 * Time text. Utils parses time strings in its TIME_FORMAT and returns text in any other form
	 * unchanged.
	 */
	private String update_time;
	private String customer_content;
	/**
	 * 0 means unread and 1 means read. NotificationService only counts and sets these two values.
	 */
	private int status;
	private int merchant_id;
	private String customer_id;
	/**
	 * getNotifications sets this only on the newest notification of each merchant's list. It stays
	 * zero on every other instance and on anything read through getNotificationByMerchantId.
	 */
	private int unreadCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getCustomer_content() {
		return customer_content;
	}

	public void setCustomer_content(String customer_content) {
		this.customer_content = customer_content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

}
