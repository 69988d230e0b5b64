// Stand-in for Umeng feedback's Reply (not served by any registry): a reply's text.
package com.umeng.fb.model;

public class Reply {

	public final String content;

	public Reply(String content) {
		this.content = content;
	}
}
