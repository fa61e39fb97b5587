package com.qualeria.culturalShanghai.theThird.Map;

import com.amap.api.maps.model.LatLng;

/**
 * A point on the map; its title and snippet are the caller's labels, matched by position only.
 */
public class Pot {
	private final LatLng latlng;

	public Pot(double lat, double lng, String title, String snippet) {
		this.latlng = new LatLng(lat, lng);
	}

	public LatLng getLatlng() {
		return latlng;
	}
}
