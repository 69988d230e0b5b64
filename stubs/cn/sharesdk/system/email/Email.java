// Stand-in for ShareSDK's Email platform (not served by any registry): only its name.
package cn.sharesdk.system.email;

public class Email {

	public static final String NAME = "Email";
}
