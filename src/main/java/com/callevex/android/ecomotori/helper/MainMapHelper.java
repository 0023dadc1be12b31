/*
 * Runs a Google map of fuel stations. setUpMap sets up the map and installs camera, marker and
 * map-click listeners. Camera moves post station requests on the EcoBus bus through
 * requestStations, and replies come back through handleStationsResponse, which adds markers for
 * stations inside the visible region. markersById records the markers already placed, keyed by
 * station ID, and clearMap resets the map, that table and the StationsManager cache together. Most
 * methods need setUpMap to have run first, since it assigns googleMap and creates markersById.
 */
package com.callevex.android.ecomotori.helper;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.callevex.android.ecomotori.Analytics;
import com.callevex.android.ecomotori.EcoBus;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.Utils;
import com.callevex.android.ecomotori.components.MarkerHelper;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.components.ZoomManager;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.model.Markers;
import com.callevex.android.ecomotori.model.RequestWrapper;
import com.callevex.android.ecomotori.model.ResponseStations;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.ui.EcoActivity;
import com.callevex.android.ecomotori.widget.CPopupWindow;
import com.callevex.android.ecomotori.widget.MarkerPopupWindow;

import java.util.Collection;
import java.util.HashMap;

public class MainMapHelper
{
	/**
	 * Map handed to setUpMap, and null until then; refreshMarkers, onPreferenceChanged and
	 * clearMap check for null before using it.
	 */
	GoogleMap googleMap;
	/**
	 * Visible-region center at the last station request; a camera change sends a new request only
	 * once the center is at least 25 km from it.
	 */
	LatLng lastCenter;
	/**
	 * Markers now on the map, keyed by station ID, so a station is drawn once and its marker can
	 * be found and removed when it leaves the view.
	 */
	private HashMap<Integer, Marker> markersById;
	/**
	 * Detail window for the last tapped marker; it is built on marker click and shown by the
	 * camera listener, and nulled when dismissed so it is not shown again.
	 */
	CPopupWindow popup;
	/**
	 * Set by onLocationSelected so that only the next non-empty response moves the camera to that
	 * response's coordinates.
	 */
	private boolean recenterPending;

	public void setUpMap(final EcoActivity activity, GoogleMap googleMap)
	{this.googleMap = googleMap;
	  markersById = new HashMap<Integer, Marker>();
	 
	  LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	  // Reads only the network provider's cached fix, which can be null; null selects the fallback
	  // branch below.
	  Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	  // Mappa normale
	  googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	  // Needs the location permission at runtime, or the map throws a SecurityException.
	  googleMap.setMyLocationEnabled(true);
	  googleMap.getUiSettings().setZoomControlsEnabled(true);
	  googleMap.getUiSettings().setCompassEnabled(false);
	// Zoom ai dettagli
	  if(lastLocation!=null){
		  googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 11));
		  // Records the center here so later camera changes measure their distance from this spot
		  // instead of taking the first-request branch.
		  lastCenter=this.googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
	  }else{
		  // Milano
		  googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.457105, 9.194071), 11));
	  		
			// The dialog appears only when there is no cached fix and location services are off.
			if(!Utils.isLocationEnabled(activity)){
				new MaterialDialog.Builder(activity)
				.title(activity.getString(R.string.no_gps_service))
				.content(activity.getString(R.string.no_gps_service_description))
				.positiveText(activity.getString(R.string.enable_gps))
				.negativeText(activity.getString(R.string.cancel))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivity(intent);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{dialog.dismiss();
					}
				}).show();
			}
	  	  
	  }

	  // Below zoom 10 only a snackbar is shown, with no request and no marker update; otherwise
	  // the listener may request stations, toggles the popup and redraws markers.
	  googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener()
	  {	@Override
		    public void onCameraChange(CameraPosition cameraPosition)
		  {if (cameraPosition.zoom < 10)
		    {Snackbar.make(activity.findViewById(android.R.id.content)
		            , activity.getString(R.string.error_max_zoomout), Snackbar.LENGTH_LONG).show();
		    }
		    else
		    {LatLng center=MainMapHelper.this.googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
		      // distanceBetween writes the distance in meters to index 0; any further entries
		      // receive bearings.
		      float distance[]=new float[4];
		      if((lastCenter!=null)){
		        android.location.Location.distanceBetween(lastCenter.latitude,lastCenter.longitude,center.latitude,center.longitude,distance);
		        // Example: a pan that moves the center 30 km gives about 30000, which is at least
		        // 25000, so a request is sent and lastCenter moves; a 10 km pan only redraws
		        // cached stations.
		        if(distance[0]>=25000)
		        {requestStations("", cameraPosition.target.latitude +";"+ cameraPosition.target.longitude
		            , SettingsPreference.getOpenNow(activity)
		            , ZoomManager.getZoomLevel(cameraPosition.zoom)
		            , SettingsPreference.getFuelId(activity));
		          lastCenter=center;
		        }
		      }
		      else    //se è la primissima richiesta
		      {requestStations("", cameraPosition.target.latitude +";"+ cameraPosition.target.longitude
		            , SettingsPreference.getOpenNow(activity)
		            , ZoomManager.getZoomLevel(cameraPosition.zoom)
		            , SettingsPreference.getFuelId(activity));
		        lastCenter=center;
		      }
		      // A popup that is showing is closed by any camera move, while one just built by a
		      // marker click is shown here.
		      if(popup!=null)
		      {if(popup.isShowing())
		        {popup.dismiss(); popup = null;}
		        else
		        {popup.showAtLocation(activity.getCurrentFocus(), Gravity.CENTER, 0, 0);
		        	Analytics.trackEvent(activity, "UI-Interaction", "Button Pressed", "Dettagli Distributore Piccolo", 1L);
		        }
		      }
		      // Draws from the cached StationsManager list; stations from new responses arrive
		      // through handleStationsResponse.
		      showStationsInView(activity, StationsManager.getInstance().getStationList());
		    }

	  }});

	  googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
	  {@Override
	    public boolean onMarkerClick(Marker marker)
	  {if ((popup != null) && popup.isShowing())
	    {popup.dismiss();
	    }
	  // Centra la mappa sulla posizione selezionata
	    MainMapHelper.this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
	    // Replaces the previous reference; the window is not shown here but by the camera
	    // listener.
	    popup = new CPopupWindow
	      (new MarkerPopupWindow(activity, marker),
	      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // Returning true marks the click as handled, which suppresses the map's default info
	    // window and camera movement.
	    return (true);
	  }});

	  // Ascoltatore del click sulla mappa - QUINDI fuori dal Marker
	  // chiude l'eventuale pop-up aperto precedentemente
	  googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
	  {@Override
	    public void onMapClick(LatLng point)
	  { if ((popup != null) && popup.isShowing())
	    {
	      // Nulling stops the camera listener from reopening the dismissed window.
	      popup.dismiss(); popup = null;
	    }
	  }});

	}

	/**
	 * Adds a marker for each listed station inside the visible bounds that has none yet, and
	 * removes the markers of listed stations outside them; stations not in the list are left
	 * alone.
	 */
	private void showStationsInView(Context context, Collection<Station> visibleStations)
	{
	  // One inflated layout is reused to draw every marker bitmap in this pass.
	  final View markerLayout = View.inflate(context, R.layout.map_marker, null);
	  LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
	  // show changes only when the highway filter is on; then non-highway stations are skipped, so
	  // their markers are neither added nor removed here.
	  boolean show = true;
	  boolean onlyHighway = SettingsPreference.isOnlyHighway(context);
	  for (Station station : visibleStations)
	  {
	    if (onlyHighway)
	    {show = station.isHighway();}
	    if (show)
	    {
	      if (bounds.contains(new LatLng
	        (Double.valueOf(station.getLatitude()), Double.valueOf(station.getLongitude()))))
	      {
	        if (!markersById.containsKey(station.getStationID()))
	        {
	          addMarker(context, station, markerLayout);
	        }
	      }
	      else
	      {
	        if (markersById.containsKey(station.getStationID()))
	        {
	          // Removes the marker from the map and from the table together so the two stay in
	          // step.
	          markersById.get(station.getStationID()).remove();
	          markersById.remove(station.getStationID());
	        }
	      }
	    }
	  }
	}

	/**
	 * optionalLocation has the form "latitude;longitude", for example "45.46;9.19". A fuelId of 0
	 * posts an error response in place of a request.
	 */
	public void requestStations(String optionalAddress, String optionalLocation
	  , int openNow, int zoomLevel, int fuelId)
	{
	  if (fuelId == 0)
	  {ResponseStations response = new ResponseStations();
	    response.setError(true);
	    EcoBus.getInstance().post(response);
	  }
	  else
	  {EcoBus.getInstance().post(new RequestWrapper
	    (optionalLocation, optionalAddress, openNow, zoomLevel, fuelId));
	  }
	}

	public void handleStationsResponse(Context context, ResponseStations response)
	{
	  // Error responses and null or empty station lists change nothing.
	  if ((!response.getError()) && (response.getStation() != null) && (!response.getStation().isEmpty()))
	  {
	    if(recenterPending)
	    {
	      // Clears the flag before moving, so only this response recenters the camera.
	      recenterPending=false;
	      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(response.getLatitude(), response.getLongitude()));
	      googleMap.moveCamera(cameraUpdate);
	    }
	    // Draws the stations of this response, not the cached list.
	    refreshMarkers(context, response.getStation());
	  }
	}

	private void refreshMarkers(Context context, Collection<Station> stationList)
	{
	  if (googleMap != null)
	  {
	    showStationsInView(context, stationList);
	  }
	}

	/**
	 * The title holds the station ID as text, so ID 42 becomes "42". Stations with price 0 that
	 * are open get the plain resource icon; the rest get a bitmap from MarkerHelper, with resource
	 * 0 when the flag has no Markers entry.
	 */
	private void addMarker(Context context, final Station station, View markerLayout)
	{
	  Marker marker = googleMap.addMarker
	    (new MarkerOptions().title(""+station.getStationID())
	    .position(station.getPosition()));
	  markersById.put(station.getStationID(), marker);
	  // The marker was added before this block, so after an OutOfMemoryError it stays on the map
	  // and in markersById with the default icon.
	  try
	  {
	    Markers markers = StationsManager.getInstance().getMarkers(station.getFlag());
	    if (markers != null)
	    {
	      if (station.isHighway())
	      {
	        if(station.getPrice()==0 && !station.isClosed())
			{
				marker.setIcon(BitmapDescriptorFactory.fromResource(markers.getHighwayMarkerRes()));
			}else
			{
				marker.setIcon(BitmapDescriptorFactory.fromBitmap
						(MarkerHelper.createStationMarker(context, station, markerLayout, markers.getHighwayMarkerRes())));
			}
	        
	      }else{
	    	  if(station.getPrice()==0 && !station.isClosed())
		        {	marker.setIcon(BitmapDescriptorFactory.fromResource(markers.getNormalMarkerRes()));}
	          else{	marker.setIcon(BitmapDescriptorFactory.fromBitmap
	          (MarkerHelper.createStationMarker(context, station, markerLayout, markers.getNormalMarkerRes())));}
	        }
	    }
	    else
	    {
	      marker.setIcon(BitmapDescriptorFactory.fromBitmap
	        (MarkerHelper.createStationMarker(context, station, markerLayout, 0)));
	    }
	  }catch (OutOfMemoryError oome)
	  {
	    oome.printStackTrace();
	  }
	}

	public void dismissPopup()
	{
	  if ((popup != null) && (popup.isShowing()))
	  {
	    popup.dismiss();
	    popup = null;
	  }
	}

	public boolean dismissPopupIfShowing()
	{
	  // Reads visibility before dismissPopup clears the field, so the caller learns whether
	  // anything was closed.
	  boolean shown = (popup != null) && (popup.isShowing());
	  dismissPopup();
	  return (shown);
	}

	public void onPreferenceChanged(Context context, String key)
	{
	  // Only the "eco_settings" key acts; it clears everything and requests again around the
	  // current camera target with the new preferences.
	  if ((key.equals("eco_settings"))
	    && (googleMap != null))
	  {
	    clearMap();
	    requestStations("", googleMap.getCameraPosition().target.latitude +";"+ googleMap.getCameraPosition().target.longitude
	      , SettingsPreference.getOpenNow(context)
	      , ZoomManager.getZoomLevel(googleMap.getCameraPosition().zoom)
	      , SettingsPreference.getFuelId(context));
	  }
	}

	public void onLocationSelected(Context context, LatLng location)
	{
	  // Set before the request so the reply recenters on the chosen location.
	  recenterPending=true;
	  clearMap();
	  requestStations(null, location.latitude +";"+ location.longitude
	    , SettingsPreference.getOpenNow(context)
	    , ZoomManager.getZoomLevel(googleMap.getCameraPosition().zoom)
	    , SettingsPreference.getFuelId(context));
	}

	/**
	 * Also empties the StationsManager cache, so the camera listener cannot redraw stale stations.
	 */
	private void clearMap()
	{
	  if (googleMap != null)
	  {
	    googleMap.clear();
	  }
	  if (markersById != null)
	  {
	    markersById.clear();
	  }
	  StationsManager.getInstance().clear();
	}

	public void closePopup()
	{
		if(popup!=null){
			if(popup.isShowing())
			{
			popup.dismiss(); 
			popup=null;
			}
		}
	}
}
