// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.SupportMapFragment (Play services not on the host).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A support-v4 fragment showing a plain view in place of the map; getMap() gives its in-memory GoogleMap. */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(0xffe8e4d8);
		return view;
	}

	public GoogleMap getMap() {
		if (map == null) map = new GoogleMap(this);
		return map;
	}
}
