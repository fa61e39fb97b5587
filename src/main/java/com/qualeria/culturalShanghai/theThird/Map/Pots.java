/*
 * Looks up map points in a list of Pot by coordinate and builds a fixed list of six points.
 * Matching compares the LatLng.toString() text ignoring case, so two points match only when they
 * print the same values.
 */
package com.qualeria.culturalShanghai.theThird.Map;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Pots {

	public static Pot findPot(List<Pot> pots, LatLng llB) {
		String keyB = llB.toString();
		for (Pot p : pots) {
			if (keyB.equalsIgnoreCase(p.getLatlng().toString())) {
				return p;
			}
		}
		return null;
	}

	public static int findPotIndex(List<Pot> pots, LatLng llB) {
		String keyB = llB.toString();
		for (int i = 0,len = pots.size(); i < len; i++) {
			Pot p = pots.get(i);
			if (keyB.equalsIgnoreCase(p.getLatlng().toString())) {
				return i;
			}
		}
		// -1 means no point in the list printed the same coordinate.
		return -1;
	}

	/**
	 * titles needs at least six entries; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static List<Pot> generate(String[] titles) {
		List<Pot> pots = new ArrayList<Pot>();

		pots.add(new Pot(31.239879, 121.499674, titles[0], ""));
		pots.add(new Pot(31.321114, 121.523176, titles[1], ""));
		pots.add(new Pot(31.212388, 121.656471, titles[2], ""));
		pots.add(new Pot(31.143213, 121.808735, titles[3], ""));
		pots.add(new Pot(31.188833, 121.336666, titles[4], ""));
		pots.add(new Pot(31.232157, 121.474510, titles[5], ""));
		return pots;
	}
}
