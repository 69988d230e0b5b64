/*
 * Builds the flat list a city picker shows, and searches it. loadAddress refills the shared
 * HOT_ADDRESSES list with a HOT header and the hot-city names. It then adds every city from
 * R.xml.cities, sorted by pinyin, inserting a header row whenever the initial letter changes and
 * recording each header's position in SELECTORS for the index bar. searchAddress rescans the XML
 * on each call, except for an empty query, which returns the cached list.
 */
package net.quanotec.app.base.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.quanotec.app.base.common.QuanotecConstants;
import net.quanotec.app.base.entity.QuanotecHotAddress;

/**
 * The city list: hot cities (R.array.hot_address) under the HOT header, then the cities of
 * R.xml.cities by pinyin under one-letter headers.
 */
public class LoadAddress {
	/** Marker of the hot-city header and its rows (name and pinYinName of the header). */
	public static final String HOT = "#";
	/** Keys of the side index bar. */
	public static final String[] INDEXS = { HOT, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface Callback {
		void onCallback(List<QuanotecHotAddress> hotAddresses);
	}

	/**
	 * Refills QUANOTEC_CACHES.HOT_ADDRESSES and SELECTORS (index key -> position of its header),
	 * then hands the list to the callback, if any.
	 */
	public static void loadAddress(Context context, Callback callback) {
		List<QuanotecHotAddress> addresses = QuanotecConstants.QUANOTEC_CACHES.HOT_ADDRESSES;
		addresses.clear();
		QuanotecConstants.QUANOTEC_CACHES.SELECTORS.clear();
		// The hot header is always at position 0, so the HOT index key jumps to the top.
		QuanotecConstants.QUANOTEC_CACHES.SELECTORS.put(HOT, 0);
		addresses.add(new QuanotecHotAddress(HOT, HOT));
		for (String name : context.getResources().getStringArray(R.array.hot_address)) {
			// Hot cities take HOT as their key instead of real pinyin.
			addresses.add(new QuanotecHotAddress(name, HOT));
		}
		String letter = null;
		for (QuanotecHotAddress city : getCities(context)) {
			// The header is the first of the name's initials, e.g. 北京 gives "BJ" and so "B". A new
			// header starts only when it differs from the previous city's, which relies on the
			// pinyin sort keeping equal initials together.
			String head = StringHelper.getPinYinHeadChar(city.getName()).substring(0, 1);
			if (!head.equals(letter)) {
				letter = head;
				// The header's position is the list size before it is added; a hot section of 1
				// header plus 10 cities puts the first letter header at 11.
				QuanotecConstants.QUANOTEC_CACHES.SELECTORS.put(head, addresses.size());
				addresses.add(new QuanotecHotAddress(head, head));
			}
			addresses.add(city);
		}
		if (callback != null) {
			callback.onCallback(addresses);
		}
	}

	/**
	 * Cities whose name contains the text or whose pinyin or initials start with it; an empty text
	 * gives the whole list. The callback runs on the calling thread.
	 */
	public static void searchAddress(Context context, String selector, Callback callback) {
		if (selector == null || selector.isEmpty()) {
			// An empty query returns whatever loadAddress last put in the cache. Unlike
			// loadAddress, this method needs a non-null callback.
			callback.onCallback(QuanotecConstants.QUANOTEC_CACHES.HOT_ADDRESSES);
			return;
		}
		String lower = selector.toLowerCase(Locale.US);
		List<QuanotecHotAddress> result = new ArrayList<QuanotecHotAddress>();
		for (QuanotecHotAddress city : getCities(context)) {
			// The name match uses the text as typed, while the pinyin and initials matches use it
			// in lower case: "bj" matches 北京 by initials, "bei" by pinyin and "京" by name.
			if (city.getName().contains(selector) || city.getPinYinName().startsWith(lower)
					|| StringHelper.getPinYinHeadChar(city.getName()).toLowerCase(Locale.US).startsWith(lower)) {
				result.add(city);
			}
		}
		callback.onCallback(result);
	}

	/** The cities of R.xml.cities (&lt;city name="" province=""/&gt;), sorted by pinyin. */
	private static List<QuanotecHotAddress> getCities(Context context) {
		List<QuanotecHotAddress> cities = new ArrayList<QuanotecHotAddress>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.cities);
		try {
			for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
				// Only <city> start tags count; the name attribute becomes the name, and its
				// pinyin the key.
				if (type == XmlResourceParser.START_TAG && "city".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					cities.add(new QuanotecHotAddress(name, StringHelper.getPingYin(name)));
				}
			}
		} catch (Exception e) {
			// A parse failure keeps the cities read so far, and the parser is closed either way.
			e.printStackTrace();
		} finally {
			parser.close();
		}
		Collections.sort(cities, new Comparator<QuanotecHotAddress>() {
			@Override
			public int compare(QuanotecHotAddress lhs, QuanotecHotAddress rhs) {
				// String.compareTo orders by char code, so lower-case pinyin sorts alphabetically.
				return lhs.getPinYinName().compareTo(rhs.getPinYinName());
			}
		});
		return cities;
	}
}
