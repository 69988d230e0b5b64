// Stand-in for Umeng update's UmengUpdateListener (not served by any registry).
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
