/*
 * Pairs a key string with an enum of two modes, each carrying an integer code.
 */
package net.quanotec.app.base.reader.picture;

public class OpenType {
	public static final String OPEN_TYPE = "OpenType";

	public enum Type {

		EXAMINE(1),
		EDIT(2),

		;

		private int code;

		Type(int code) {
			this.code = code;
		}

		@Override
		public String toString() {
			return String.valueOf(code);
		}

		public int toInteger() {
			return this.code;
		}

	}

}
