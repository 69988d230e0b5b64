/*
 * Immutable name and key pair; the key is a city's pinyin, HOT for hot cities, or a header's own
 * letter.
 */
package net.quanotec.app.base.entity;

/**
 * One row of the city list: a city, or a one-character index header.
 */
public class QuanotecHotAddress {
	private String name;
	private String pinYinName;

	public QuanotecHotAddress(String name, String pinYinName) {
		this.name = name;
		this.pinYinName = pinYinName;
	}

	public String getName() {
		return name;
	}

	public String getPinYinName() {
		return pinYinName;
	}
}
