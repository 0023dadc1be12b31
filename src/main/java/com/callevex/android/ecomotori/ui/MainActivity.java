/*
 * A map screen that loads fuel stations around the camera or for a typed search, and shows them as
 * map markers and in a result list. Station data flows as a RequestWrapper posted on EcoBus by
 * requestStations, and a ResponseStations returned to onStationsLoaded. That response goes into
 * addStationMarkers and into the result fragment. Camera moves, preference changes and text
 * searches all trigger new requests, and the searchRequested flag tells the response handler
 * whether to recenter on the search result. Marker clicks create a CPopupWindow that the next
 * camera change displays. A navigation drawer changes fuel and filter preferences, and the options
 * menu toggles the search bar and the map/list view.
 */
package com.callevex.android.ecomotori.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.callevex.android.ecomotori.components.FuelManager;
import com.callevex.android.ecomotori.components.MarkerHelper;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.components.ZoomManager;
import com.callevex.android.ecomotori.components.adapters.FuelAdapter;
import com.callevex.android.ecomotori.components.adapters.NavigationDrawerAdapter;
import com.callevex.android.ecomotori.config.Config;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.model.Markers;
import com.callevex.android.ecomotori.model.RequestWrapper;
import com.callevex.android.ecomotori.model.ResponseStations;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.model.StationFilter;
import com.callevex.android.ecomotori.ui.fragment.CopyrightDialog;
import com.callevex.android.ecomotori.ui.fragment.SearchResultFragment;
import com.callevex.android.ecomotori.widget.CPopupWindow;
import com.callevex.android.ecomotori.widget.MarkerPopupWindow;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.HashMap;

/**
 * Registers itself as the shared preference listener and as the map-ready callback, so settings
 * changes and map availability both feed into station loading.
 */
public class MainActivity extends EcoActivity implements SharedPreferences.OnSharedPreferenceChangeListener, OnMapReadyCallback {

    SupportMapFragment mapFragment;
    private SearchResultFragment searchResultFragment;
    /**
     * Null until onMapReady runs, so every handler that uses it either checks it for null or is
     * only installed from onMapReady.
     */
    GoogleMap map;
    /**
     * Created unshown by a marker click and shown by the following camera change; it is set to
     * null after a dismissal in most paths, so a non-null unshown popup means a pending detail
     * view.
     */
    CPopupWindow popupWindow;
    /**
     * Position of the last clicked marker, which the camera is centered on before the popup is
     * shown.
     */
    LatLng selectedPosition;
    EditText searchField;
    private ProgressBar progressBar;
    /**
     * Maps station ID to its marker on the map, so each station gets at most one marker and
     * markers leaving the visible area can be found and removed.
     */
    HashMap<Integer, Marker> markers;
    /**
     * True while the result list is shown in place of the map; it drives the toggle icon in
     * onPrepareOptionsMenu.
     */
    private boolean showingResults;
    /**
     * Map center at the last camera-based request; a new request is only made once the center has
     * moved at least 25 km from it.
     */
    LatLng lastSearchPosition;
    private PublisherAdView adView;
    private DrawerLayout drawerLayout;
    ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout searchBar;
    private boolean searchBarVisible;
    /**
     * True only between a text search and the next camera change or settings reload;
     * onStationsLoaded then moves the camera to the response coordinates.
     */
    boolean searchRequested;
    /**
     * Zoom used for the initial camera position and as the zoom level given to the result list.
     */
    private float defaultZoom = 12;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.map_fragment);

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        //setup drawer navigation menu////////////////////////////////
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);

        // The toggle links the drawer to the action bar; its state is synced in onPostCreate and
        // on configuration changes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null,
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Refreshes the drawer rows after it closes, so any fuel or filter choice made
                // from the drawer is reflected the next time it opens.
                super.onDrawerClosed(drawerView);
                ((NavigationDrawerAdapter) drawerList.getAdapter()).notifyDataSetChanged();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				 super.onDrawerSlide(drawerView, slideOffset);

                 // Any drag of the drawer dismisses and drops the marker popup, so it never floats
                 // over the open drawer.
                 if (popupWindow != null && popupWindow.isShowing()){
                     popupWindow.dismiss();
                     popupWindow=null;
                 }
			}
            
        };
        // Drawer row clicks go through DrawerItemClickListener to handleDrawerItem.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerList.setAdapter(new NavigationDrawerAdapter());
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        //////////////////////////////////////////////////////////////


        //query reklama
        adView = (PublisherAdView) findViewById(R.id.adView);
        // An empty request with default settings; the view is paused, resumed and destroyed with
        // the activity lifecycle below.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        //take account information

        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        // Only the first Google account is used; with no accounts Config.accountName is left as it
        // was.
        if (accounts.length > 0) {
            Config.accountName = accounts[0].name;
        }


        // Made visible by requestStations and hidden again by every branch of onStationsLoaded.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //listen for settings changes
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);


        // Must exist before the map is ready, because camera changes immediately fill it through
        // addStationMarkers.
        markers = new HashMap<>();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called back asynchronously; until then map stays null.
        mapFragment.getMapAsync(this);

        // Can be null here; toggleResultsView and onStationsLoaded look it up again when needed.
        searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.result_container);
        showingResults = false;
        searchField = (EditText) findViewById(R.id.search_edit);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor apply its default handling for actions this
                // listener does not consume.
                boolean consommed = false;

                // Texts of two characters or fewer show an error for any editor action, so a
                // search needs at least three characters.
                if (searchField.getText().length() <= 2) {

                    Toast.makeText(
                            MainActivity.this,
                            getString(R.string.error_search_empty),
                            Toast.LENGTH_LONG
                    ).show();

                } else if (actionId == EditorInfo.IME_ACTION_SEARCH && map != null) {

                    // Clearing the map and the marker table together keeps them consistent;
                    // otherwise markers would hold removed Marker objects and new stations would
                    // be skipped as already shown.
                    map.clear();
                    markers.clear();
                    // Tells onStationsLoaded to move the camera to the coordinates of the search
                    // result.
                    searchRequested=true;
                    // A text search sends the query with an empty coordinate string; camera-based
                    // requests do the opposite.
                    requestStations(
                            searchField.getText().toString(),
                            "",
                            SettingsPreference.getOpenNow(MainActivity.this),
                            ZoomManager.getZoomLevel(map.getCameraPosition().zoom),
                            SettingsPreference.getFuelId(MainActivity.this)
                    );
                    // The keyboard is hidden only when the search is actually sent.
                    Utils.hideKeyboard(MainActivity.this, v);
                    
                    consommed = true;
                }

                return consommed;
            }
        });
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing or leaving the search field dismisses the popup but keeps the
                // reference, so the next camera change will show it again.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });

        // The search bar starts hidden; the toggleSearch menu item flips this flag together with
        // the bar's visibility.
        searchBarVisible = false;
    }



	@Override
	public void onMapReady(final GoogleMap map) {

        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // May be null when no network fix has been cached, which selects the fallback branch
        // below.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
        this.map = map;

        /* If a last known network location is available then set the camera location to user's
         * position, otherwise set the default location to Milan */
        if (lastLocation!=null) {
            // Records the center before the camera moves, so the first camera change only reloads
            // if the user's position is at least 25 km from that initial center.
            lastSearchPosition=this.map.getProjection().getVisibleRegion().latLngBounds.getCenter();
            this.map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                            defaultZoom
                    )
            );
        } else {
            this.map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(45.457105, 9.194071),
                            defaultZoom
                    )
            );

            // The settings prompt appears only when there was no last location and location
            // services are off.
            if (!Utils.isLocationEnabled(this)) {
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.dialog_gps_title))
                        .content(getString(R.string.dialog_gps_message))
                        .positiveText(getString(R.string.dialog_gps_confirm))
                        .negativeText(getString(R.string.dialog_gps_cancel))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Opens the system location settings; the app does not check the
                                // result when the user returns.
                                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();
                            }
                        }).show();
            }
        }
        this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Turns on the map's own location layer and button.
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.getUiSettings().setCompassEnabled(false);

        // Returning true consumes the click, so the map does not run its default marker behavior.
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // Recentering triggers onCameraChange, which finds the new popup not yet showing
                // and displays it centered over the map.
                selectedPosition=marker.getPosition();
                MainActivity.this.map.moveCamera(CameraUpdateFactory.newLatLng(selectedPosition));
                // Any previous popup was only dismissed above; this assignment replaces it.
                popupWindow = new CPopupWindow(new MarkerPopupWindow(MainActivity.this, marker), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                return true;
            }
        });

		// Every camera change may reload stations, then shows or closes the popup, then redraws
		// markers from the cached station list.
		this.map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
                LatLng currentLocation=MainActivity.this.map.getProjection().getVisibleRegion().latLngBounds.getCenter();
                // distanceBetween writes the distance in meters to results[0]; the array is larger
                // than needed for that value.
                float[] results=new float[4];
                // With no previous request position, the first camera change always requests
                // stations.
                if (lastSearchPosition!=null){
                    Location.distanceBetween(lastSearchPosition.latitude,lastSearchPosition.longitude,currentLocation.latitude,currentLocation.longitude,results);
                    // Example: a pan of 30 km gives results[0] = 30000, so stations are requested
                    // for the new target and lastSearchPosition moves; a 10 km pan only redraws
                    // cached markers.
                    if (results[0]>=25000){
                        searchRequested=false;
                        requestStations(
                                "",
                                cameraPosition.target.latitude + ";" + cameraPosition.target.longitude,
                                SettingsPreference.getOpenNow(MainActivity.this),
                                ZoomManager.getZoomLevel(cameraPosition.zoom),
                                SettingsPreference.getFuelId(MainActivity.this)
                        );
                        // The new reference point is the visible-region center, while the request
                        // itself uses the camera target.
                        lastSearchPosition=currentLocation;
                    }
                }else{
                    searchRequested=false;
                    requestStations(
                            "",
                            cameraPosition.target.latitude + ";" + cameraPosition.target.longitude,
                            SettingsPreference.getOpenNow(MainActivity.this),
                            ZoomManager.getZoomLevel(cameraPosition.zoom),
                            SettingsPreference.getFuelId(MainActivity.this)
                    );
                    lastSearchPosition=currentLocation;
                }

                // A popup that is showing is closed by any camera move; a popup created by a
                // marker click but not yet shown is shown now.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow=null;
                    } else {
                        // Shown over the map fragment's view, centered, with no offset.
                        popupWindow.showAtLocation(
                                mapFragment.getView(),
                                Gravity.CENTER, 0, 0
                        );
                        Analytics.trackEvent(MainActivity.this, "UI-Interaction", "Button Pressed", "Dettagli Distributore Piccolo", 1l);
                    }
                }

                // Runs on every camera change, whether or not a request was made, so markers
                // entering or leaving the visible bounds are added or removed at once.
                addStationMarkers(StationsManager.getInstance().getStationList());
			}
		});

        // A tap on empty map closes and drops the popup.
        this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow=null;
                }
            }
        });

	}

    /**
     * Drawer positions follow the rows of NavigationDrawerAdapter; positions not listed here only
     * close the drawer.
     */
    private void handleDrawerItem(int position) {
        drawerLayout.closeDrawer(drawerList);
        switch(position) {
            case 2:
                // The new-station screen starts 200 ms after the drawer begins closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, NewStationActivity.class);
                        startActivity(intent);
                    }
                }, 200);
                break;
            case 4:
                // Positions 4, 5 and 6 store fuel IDs 4, 1 and 5; a settings change picked up by
                // onSharedPreferenceChanged reloads the stations.
                SettingsPreference.setFuelId(this, 4);

                break;
            case 5:
                SettingsPreference.setFuelId(this, 1);

                break;
            case 6:
                SettingsPreference.setFuelId(this, 5);

                break;
            case 9:
                // Positions 9, 10 and 11 store a StationFilter of (1,0), (0,1) and (0,0).
                SettingsPreference.saveStationFilter(this, new StationFilter(1,0));
                break;
            case 10:
                SettingsPreference.saveStationFilter(this, new StationFilter(0,1));
                break;
            case 11:
                SettingsPreference.saveStationFilter(this, new StationFilter(0, 0));
                break;
            case 12:
                new CopyrightDialog().show(getSupportFragmentManager(), "");
                break;

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's state once the activity's restored state is
        // applied.
        drawerToggle.syncState();
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust to the new configuration, for example after a rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }


	
	@Override
	protected void onResume() {
	    super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }

        // The flag is cleared before the dialog is shown, so the dialog does not come back on a
        // later resume.
        if (SettingsPreference.isFirstLaunch(this)){
            SettingsPreference.setFirstLaunch(this, false);
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.dialog_first_launch_title))
                    .content(getString(R.string.dialog_first_launch_message))
                    .adapter(new FuelAdapter(), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Maps the four FuelAdapter rows to fuel IDs 1, 4, 5 and 7; the dialog
                            // cannot be cancelled, so one of them must be picked.
                            switch (which) {
                                case 0:
                                    SettingsPreference.setFuelId(MainActivity.this, 1);

                                    break;
                                case 1:
                                    SettingsPreference.setFuelId(MainActivity.this, 4);

                                    break;
                                case 2:
                                    SettingsPreference.setFuelId(MainActivity.this, 5);

                                    break;
                                case 3:
                                    SettingsPreference.setFuelId(MainActivity.this, 7);
                                    break;
                            }
                            // After dismissing, the drawer adapter is refreshed so it reflects the
                            // chosen fuel.
                            dialog.dismiss();
                            ((NavigationDrawerAdapter) drawerList.getAdapter()).notifyDataSetChanged();

                        }
                    }).cancelable(false).show();
        }
	}


    /**
     * Swaps the map and result fragments with fade animations and flips showingResults to match.
     */
    private void toggleResultsView(){
        if (showingResults) {
            showingResults=false;
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .hide(searchResultFragment)
                    .show(mapFragment)
                    .commit();
        } else {
            showingResults=true;
            // Looked up again because it may still be null if the layout fragment was not found in
            // onCreate.
            if (searchResultFragment==null){
                searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.result_container);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .hide(mapFragment)
                    .show(searchResultFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Close the popup if shown
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow=null;
            // Check if showing the result list
        } else if (!mapFragment.isVisible()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .hide(searchResultFragment)
                    .show(mapFragment)
                    .commit();
            // Keeps the flag in step with the fragments and redraws the menu, so the toggle icon
            // shows the list icon again.
            showingResults=false;
            invalidateOptionsMenu();
            // Else behave as usual
        }else{
            super.onBackPressed();
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // The toggle icon shows what the button switches to: the map icon while the list is shown,
        // the list icon while the map is shown.
        MenuItem toggleItem = menu.findItem(R.id.toggleView);
        if (showingResults){
            toggleItem.setIcon(R.drawable.ic_map);
        }
        else{
            toggleItem.setIcon(getResources().getDrawable(R.drawable.ic_list));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map_fragment, menu);
       
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Showing the bar focuses the field and opens the keyboard; hiding it also hides the
        // keyboard.
        if (menuItem.getItemId()==R.id.toggleSearch){
            if (!searchBarVisible){
                searchBarVisible = true;
                searchBar.setVisibility(View.VISIBLE);
                searchBar.invalidate();
                searchField.requestFocus();
                Utils.showKeyboard(this, searchField);
            }else{
                searchBarVisible=false;
                searchBar.setVisibility(View.GONE);
                searchBar.invalidate();
                Utils.hideKeyboard(this, searchBar);
            }
            return true;
        }else if (menuItem.getItemId()==R.id.toggleView){
            // The popup is closed before switching to the list so it does not stay over the hidden
            // map.
            if (!showingResults) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow=null;
                }
                menuItem.setIcon(R.drawable.ic_map);
                toggleResultsView();
            } else {
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_list));
                toggleResultsView();
            }
            return true;
        }
        // Returning false leaves other menu items to default handling.
        return false;
    }

	/**
	 * Empty, so this activity adds nothing to the saved instance state.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
	@Override
	protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }

		super.onDestroy();
		// Stops preference callbacks, which would otherwise call requestStations on this activity
		// after it is gone.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		// Only the eco_settings key triggers a reload, and only after the map is ready; other keys
		// are ignored.
		if (key.equals("eco_settings") && this.map != null) {
			// Markers are cleared because the new settings may exclude stations that are already
			// shown.
			this.map.clear();
			this.markers.clear();
            searchRequested=false;
			// Reloads around the current camera target with the new open-now and fuel settings,
			// without recentering on the result.
			requestStations(
                    "",
                    map.getCameraPosition().target.latitude+";"+map.getCameraPosition().target.longitude,
                    SettingsPreference.getOpenNow(this),
                    ZoomManager.getZoomLevel(this.map.getCameraPosition().zoom),
                    SettingsPreference.getFuelId(this)
            );
		}
		
	}

	/**
	 * Otto subscriber for every ResponseStations posted on the bus; it handles both text searches
	 * and camera-based loads.
	 */
	@Subscribe
	public void onStationsLoaded(ResponseStations response) {

		// Errors and empty results only hide the progress bar; the markers and list stay as they
		// were.
		if (response.getError()) {

			progressBar.setVisibility(View.INVISIBLE);

		} else if (response.getStation() == null || response.getStation().isEmpty()) {

            progressBar.setVisibility(View.INVISIBLE);

		} else {
            // Only a text search recenters the map; that camera move triggers onCameraChange,
            // which clears searchRequested and may request again if the jump is 25 km or more.
            if (searchRequested) {
                final CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(
                        response.getLatitude(),
                        response.getLongitude())
                );
                this.map.moveCamera(center);
            }
			addStationMarkers(response.getStation());
            // When the result fragment is only found now, the map fragment is hidden in the same
            // step.
            if (searchResultFragment==null) {
                searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.result_container);
                getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
            }
            // The list gets the zoom level for defaultZoom, not the current camera zoom.
            searchResultFragment.updateStations(this, response.getStation(), ZoomManager.getZoomLevel(defaultZoom));
			progressBar.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Shows the progress bar and posts the request on EcoBus; the answer arrives asynchronously in
	 * onStationsLoaded. latlong is "latitude;longitude" or empty.
	 */
	public void requestStations(String searchText, String latlong, int openNow, int zoom, int fuelID) {
		progressBar.setVisibility(View.VISIBLE);

		// Request
		EcoBus.getInstance().post(new RequestWrapper(latlong, searchText, openNow, zoom, fuelID));
	}

	/**
	 * Caches every station with a known fuel, then applies the filters in turn: selected fuel,
	 * highway only and open now. A station that passes and lies in the visible bounds gets a
	 * marker if it has none, and one that passes but lies outside loses its marker.
	 */
	private void addStationMarkers(Collection<Station> stations) {

		if (this.map != null) {
			Marker oldMarker;

			// One marker layout is inflated per call and reused by MarkerHelper for every station
			// drawn in this pass.
			View stationMarkerView = View.inflate(this, R.layout.marker, null);
			// Bounds are taken once at the start, so all stations in this pass are tested against
			// the same visible region.
			LatLngBounds mapBounds = this.map.getProjection().getVisibleRegion().latLngBounds;
			int fuelType = SettingsPreference.getFuelId(this);
			boolean highwayOnly = SettingsPreference.isOnlyHighway(this);
            // Closed stations are skipped only when this value is 1.
            int openNow = SettingsPreference.getOpenNow(this);

			// Stations whose fuel FuelManager does not know are neither cached nor drawn.
			for(Station station : stations) {
				//save here independently from the selected fuel
				if (FuelManager.getInstance().hasFuel(station.getFuelID())) {
                    // The cache keeps the first station stored for each ID; later copies with the
                    // same ID are not added.
                    if (!StationsManager.getInstance().hasStation(station.getStationID())) {
                        StationsManager.getInstance().addStation(station);
                    }
					// Only stations of the selected fuel go on the map; cached stations of other
					// fuels are drawn when the fuel setting changes.
					if (fuelType == station.getFuelID()){

						// If only highway stations are wanted then ignore the others
						if (!highwayOnly || station.isHighway()) {

							// Ignore close markers if user want to see only open and when it is
                            if (openNow!=1 || !station.isClosed()){

								if (mapBounds.contains(new LatLng(
                                        Double.valueOf(station.getLatitude()),
                                        Double.valueOf(station.getLongitude()))
                                )) {
                                    // The marker table check avoids drawing a second marker for a
                                    // station already on the map.
                                    if(!this.markers.containsKey(station.getStationID())) {
                                        addStationMarker(station, stationMarkerView);
                                    }
								} else {
									// Stations that fail a filter are not removed here; only those
									// outside the bounds lose their marker.
									if (this.markers.containsKey(station.getStationID())) {
										// Remove it from the map
										oldMarker = this.markers.get(station.getStationID());
										oldMarker.remove();

										// Remove from local collection
										this.markers.remove(station.getStationID());
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Adds the marker and records it under the station ID first, then chooses its icon. The icon
	 * comes from the brand's marker entry, with highway or normal artwork by station type.
	 */
	private void addStationMarker(Station station, View stationMarker) {
		// Add marker to map
		Marker marker = this.map.addMarker(
				new MarkerOptions()
					.title(String.valueOf(station.getStationID()))
					.position(station.getPosition())
		);

		// Store marker in local hashmap
		this.markers.put(station.getStationID(), marker);
		
		// If building the bitmap throws OutOfMemoryError, the stack trace is printed and the
		// marker keeps the default icon; it is still on the map and in the table.
		try {
			Markers markerItem = StationsManager.getInstance().getMarkers(station.getFlag());
			if (markerItem!=null) {
				// Highway stations use the highway artwork of the brand entry and other stations
				// use the normal artwork.
				if (station.isHighway()) {
					// A plain resource icon is used when the price is 0 and the station is open;
					// otherwise MarkerHelper builds a bitmap from the station and the artwork.
					if (station.getPrice()==0 && !station.isClosed()) {
						marker.setIcon(
								BitmapDescriptorFactory.fromResource(
										markerItem.getHighwayMarkerRes()
								)
						);
					} else {
						marker.setIcon(
								BitmapDescriptorFactory.fromBitmap(
										MarkerHelper.createStationMarker(
												MainActivity.this,
												station,
												stationMarker,
												markerItem.getHighwayMarkerRes()
										)
								)
						);
					}
				} else {
					if (station.getPrice()==0 && !station.isClosed()) {
						marker.setIcon(
								BitmapDescriptorFactory.fromResource(
										markerItem.getNormalMarkerRes()
								)
						);
					} else {
						marker.setIcon(
								BitmapDescriptorFactory.fromBitmap(
										MarkerHelper.createStationMarker(
												MainActivity.this,
												station,
												stationMarker,
												markerItem.getNormalMarkerRes()
										)
								)
						);
					}
				}
			} else {
				// Without a brand entry the bitmap is built with resource ID 0 as its artwork.
				marker.setIcon(
						BitmapDescriptorFactory.fromBitmap(
								MarkerHelper.createStationMarker(
										MainActivity.this,
										station,
										stationMarker,
										0
								)
						)
				);
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}	
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Records a screen view each time the activity becomes visible.
        Analytics.trackScreen(this, "SCREEN-MAP");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Inner class, so it can reach the activity's menu and drawer handling.
     */
    class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Invalidates the options menu before handling the click so the menu is rebuilt for
            // any change the item makes.
            invalidateOptionsMenu();

            handleDrawerItem(position);

        }
    }
}
