/*
 * Computes the camera bounds for a map from several stored sources: the user position, a point, a
 * center point, and cached route, GPX, points and GPX-points bounds. initBounds resets a running
 * minimum and maximum of latitude and longitude, and updateBounds widens it. maxBounds and
 * minBounds turn these extremes into corners, and boundswithPoints builds bounds from them,
 * padding a lone point by SINGLEPOINT_DELTA. The points, markers and GPX-points methods share
 * these running extremes, so calls made without a reset add to earlier results. When nothing
 * usable is found and no map bounds are given, displayBounds falls back to bounds around the map
 * center.
 */
package fr.obbetec.mod.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.mod.points.PointObj;

import java.util.List;

public class CompositeBounds
{
	// Bounds delta around a single point, and around the map center when no point is included 
	public static final double SINGLEPOINT_DELTA = 0.1, NOSINGLEPOINT_DELTA = 0.3; 
	/**
	 * Screen padding, returned to callers through paddingPixels().
	 */
	public static final int PADDINGPIXELS = 80;
	public LatLng zoomPoint;
	/**
	 * initBounds sets these beyond the latitude and longitude ranges, so the first accepted point
	 * replaces all four.
	 */
	private double maxlat, minlat, maxlon, minlon;
	private LatLng user, point, centerPoint;
	private LatLngBounds routeLatLngBounds, gpxLatLngBounds, pointsLatLngBounds, gpxpointsLatLngBounds;
	
	public LatLng centerpoint() { return centerPoint; }
	
	/**
	 * Resets the extremes, so only the given coordinates count and all stored sources are ignored.
	 * If nothing usable is found and mapBounds is non-null, the method returns null.
	 */
	public LatLngBounds displayBounds(LatLng coordinates, LatLngBounds mapBounds) 
	{
		// Reset the bounds and include the given coordinates only
		if((initBounds()) && (coordinates != null)) updateBounds(coordinates.latitude,coordinates.longitude);
		
		LatLngBounds displayBounds = boundswithPoints(maxBounds(), minBounds());
		
		if((displayBounds == null) && (mapBounds == null)) 
		{
			displayBounds = MapHelpers.mapCenterpointBounds(MapHelpers.retreiveMapCenter(), NOSINGLEPOINT_DELTA);
		}
		return displayBounds;
	}
	
	
	/**
	 * Resets the extremes and then gathers up to 11 candidates: the three stored single points,
	 * then the northeast and southwest corners of each of the four cached bounds. Two corners are
	 * enough to enclose each cached area.
	 */
	public LatLngBounds displayBounds(LatLngBounds mapBounds) 
	{	
		if(initBounds())
		{
			LatLng coordinates;
			for(int i=0 ; i<=10 ; i++)
			{
				coordinates = null;
				if((i == 0) && (user != null)) coordinates = user;
				if((i == 1) && (point != null)) coordinates = point;
				if((i == 2) && (centerPoint != null)) coordinates = centerPoint;
				if((i == 3) && (routeLatLngBounds != null)) coordinates = routeLatLngBounds.northeast; 
				if((i == 4) && (routeLatLngBounds != null)) coordinates = routeLatLngBounds.southwest;
				if((i == 5) && (gpxLatLngBounds != null)) coordinates = gpxLatLngBounds.northeast;
				if((i == 6) && (gpxLatLngBounds != null)) coordinates = gpxLatLngBounds.southwest;
				if((i == 7) && (pointsLatLngBounds != null)) coordinates = pointsLatLngBounds.northeast;
				if((i == 8) && (pointsLatLngBounds != null)) coordinates = pointsLatLngBounds.southwest;
				if((i == 9) && (gpxpointsLatLngBounds != null)) coordinates = gpxpointsLatLngBounds.northeast;
				if((i == 10) && (gpxpointsLatLngBounds != null)) coordinates = gpxpointsLatLngBounds.southwest;
				if(coordinates != null) updateBounds(coordinates.latitude,coordinates.longitude);
			}
		}	
		
		LatLngBounds displayBounds = boundswithPoints(maxBounds(), minBounds());
		
		if((displayBounds == null) && (mapBounds == null)) 
		{
			displayBounds = MapHelpers.mapCenterpointBounds(MapHelpers.retreiveMapCenter(), NOSINGLEPOINT_DELTA);
		}
		return displayBounds;
	}


	/**
	 * The builder includes both points, so the order of min and max does not matter.
	 */
	public boolean setRouteBounds(LatLng min, LatLng max)
	{
		routeLatLngBounds = new LatLngBounds.Builder().include(min).include(max).build();
		return true;
	}


	public boolean removeRouteBounds()
	{
		routeLatLngBounds = null;
		return true;
	}


	public boolean setGpxBounds(LatLng min, LatLng max)
	{
		gpxLatLngBounds = new LatLngBounds.Builder().include(min).include(max).build();
		return true;
	}


	public boolean removeGpxBounds()
	{
		gpxLatLngBounds = null;
		return true;
	}


	public boolean setUser(LatLng coordinates)
	{
		user = coordinates;
		return true;
	}


	public boolean removeUser()
	{
		user = null;
		return true;
	}
	

	public boolean setPoint(LatLng coordinates)
	{
		point = coordinates;
		return true;
	}
	

	public boolean removePoint()
	{
		point = null;
		return true;
	}


	public boolean setCenterPoint(LatLng coordinates)
	{
		centerPoint = coordinates;
		return true;
	}
	

	public boolean removeCenterPoint()
	{
		centerPoint = null;
		return true;
	}


	public boolean removePointsBounds()
	{
		pointsLatLngBounds = null;
		return true;
	}
	
	
	/**
	 * An empty list returns true and leaves the extremes and the cache unchanged; otherwise the
	 * extremes are reset first. markersBounds always returns true, so valid is always true.
	 */
	public boolean markersBoundsWithReset(List<Marker> markers) 
	{
		boolean valid = true;
		if(markers.size() > 0)
		{
			if(initBounds()) valid =  markersBounds(markers); // Limites des markers 
		} else valid = true;
		
		return valid;
	}
	
	
	/**
	 * Without a reset the earlier extremes remain, so the cached pointsLatLngBounds also covers
	 * points added since the last reset. Markers with a null position are skipped.
	 */
	public boolean markersBounds(List<Marker> markers) 
	{
		if(markers.size() > 0)
		{
			LatLng latlng;
			for (Marker marker : markers) 
			{
				latlng = marker.getPosition();
				if(latlng != null) updateBounds(latlng.latitude,latlng.longitude);
			}
		}
		pointsLatLngBounds = boundswithPoints(maxBounds(),minBounds());
		return true;
	}
	
	
	public boolean pointsBoundsWithReset(List<PointObj> points) 
	{
		boolean valid = true;
		if(points.size() > 0)
		{
			if(initBounds()) valid =  pointsBounds(points); // Limites des points 
		} else valid = true;
		
		return valid;
	}
	
	
	/**
	 * Writes the same pointsLatLngBounds cache as markersBounds, so whichever of the two runs last
	 * decides the cache.
	 */
	public boolean pointsBounds(List<PointObj> points) 
	{
		if(points.size() > 0)
		{
			LatLng latlng;
			for (PointObj pointObj : points) 
			{
				latlng = pointObj.position();
				if(latlng != null) updateBounds(latlng.latitude,latlng.longitude);
			}
		}
		pointsLatLngBounds = boundswithPoints(maxBounds(),minBounds());
		return true;
	}
	
	
	public boolean removeGpxpointsBounds()
	{
		gpxpointsLatLngBounds = null;
		return true;
	}
		

	public boolean gpxpointsBoundsWithReset(List<PointObj> points) 
	{
		boolean valid = true;
		if(points.size() > 0)
		{
			if(initBounds()) valid =  gpxpointsBounds(points); // Limites des points gpx 
		} else valid = true;
		
		return valid;
	}
	
	
	/**
	 * Uses the same running extremes as pointsBounds, so calling it after pointsBounds without a
	 * reset merges both sets into gpxpointsLatLngBounds.
	 */
	public boolean gpxpointsBounds(List<PointObj> points) 
	{
		if(points.size() > 0)
		{
			LatLng latlng;
			for (PointObj pointObj : points) 
			{
				latlng = pointObj.position();
				if(latlng != null) updateBounds(latlng.latitude,latlng.longitude);
			}
		}
		gpxpointsLatLngBounds = boundswithPoints(maxBounds(), minBounds());
		return true;
	}


	/**
	 * Equal corners come from one distinct location and cannot span an area, so the bounds are
	 * padded by 0.1 around it. The result is null if either corner is null.
	 */
	private LatLngBounds boundswithPoints(LatLng maxBounds, LatLng minBounds)
	{
		LatLngBounds boundswithPoints = null;
		if((maxBounds != null) && (minBounds != null))
		{
			if(maxBounds.equals(minBounds)) boundswithPoints = MapHelpers.mapCenterpointBounds(maxBounds, SINGLEPOINT_DELTA);
			else boundswithPoints = new LatLngBounds.Builder().include(maxBounds).include(minBounds).build(); 
		}
		return boundswithPoints;
	}


	public int paddingPixels() { return PADDINGPIXELS; }


	public LatLng maxBounds()
	{
		LatLng maxBounds = null;
		// Null when Distance.pointCheck rejects the stored pair, which makes boundswithPoints
		// return null too.
		if(Distance.pointCheck(maxlat, maxlon)) maxBounds = new LatLng(maxlat, maxlon);
		return maxBounds;
	}


	public LatLng minBounds()
	{
		LatLng minBounds = null;
		if(Distance.pointCheck(minlat, minlon)) minBounds = new LatLng(minlat, minlon);
		return minBounds;
	}


	private boolean initBounds()
	{
		maxlat = -100;
		minlat = 100;
		maxlon = -200;
		minlon = 200;
		return true;
	}
	
	
	/**
	 * Pairs rejected by pointCheck are skipped. For example, after a reset, adding (45,5) and then
	 * (46,4) gives latitudes 45..46 and longitudes 4..5.
	 */
	private boolean updateBounds(double lat, double lon)
	{
		if(Distance.pointCheck(lat, lon))
		{
			if(this.maxlat < lat) this.maxlat = lat;
			if(this.minlat > lat) this.minlat = lat;
			if(this.maxlon < lon) this.maxlon = lon;
			if(this.minlon > lon) this.minlon = lon;
		}
		return true;
	}
}
