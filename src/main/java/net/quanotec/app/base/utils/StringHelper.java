/*
 * Converts Chinese city names to pinyin through a character table built once in the static block.
 * getPingYin joins each character's full syllable, and getPinYinHeadChar keeps each syllable's
 * first letter. Characters outside the table pass through, lower-cased by getPingYin and
 * upper-cased by getPinYinHeadChar. LoadAddress uses both to sort, group and search cities.
 */
package net.quanotec.app.base.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pinyin of the city names the app lists (res/xml/cities.xml). The table holds only the characters
 * those names use; other characters are kept as they are.
 */
public class StringHelper {
	/**
	 * Space-separated entries, each one character followed by its syllable without tones; a
	 * repeated character would be overwritten by its later entry.
	 */
	private static final String TABLE = "北bei 京jing 上shang 海hai 广guang 州zhou 深shen 圳zhen 天tian 津jin 重chong 庆qing "
			+ "成cheng 都du 杭hang 武wu 汉han 南nan 西xi 安an 苏su 长chang 沙sha 郑zheng 沈shen 阳yang 青qing 岛dao "
			+ "宁ning 波bo 东dong 莞guan 无wu 锡xi 厦xia 门men 福fu 济ji 大da 连lian 哈ha 尔er 滨bin 春chun 昆kun 明ming "
			+ "合he 肥fei 昌chang 石shi 家jia 庄zhuang 太tai 原yuan 贵gui 口kou 兰lan 乌wu 鲁lu 木mu 齐qi 呼hu 和he "
			+ "浩hao 特te 拉la 萨sa 银yin 川chuan 佛fo 山shan";
	private static final Map<Character, String> PINYIN = new HashMap<Character, String>();

	static {
		for (String entry : TABLE.split(" ")) {
			// charAt(0) is the character and the rest is its syllable, so "上shang" maps 上 to
			// "shang".
			PINYIN.put(entry.charAt(0), entry.substring(1));
		}
	}

	/** Full pinyin in lower case, e.g. "北京" -> "beijing". */
	public static String getPingYin(String text) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			String pinyin = PINYIN.get(text.charAt(i));
			builder.append(pinyin != null ? pinyin : String.valueOf(text.charAt(i)).toLowerCase(Locale.US));
		}
		return builder.toString();
	}

	/** Upper-case initial of each character, e.g. "北京" -> "BJ", "a" -> "A". */
	public static String getPinYinHeadChar(String text) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			String pinyin = PINYIN.get(text.charAt(i));
			// Only the syllable's first letter is kept, and the final toUpperCase turns "上海" into
			// "SH".
			builder.append(pinyin != null ? pinyin.charAt(0) : text.charAt(i));
		}
		return builder.toString().toUpperCase(Locale.US);
	}
}
