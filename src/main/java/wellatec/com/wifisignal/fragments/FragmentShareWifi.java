/*
 * Shows the connected Wi-Fi name and lets the user share a typed password, either privately
 * through an Android share chooser or publicly by posting it with the device coordinates to a web
 * service. It also shows passwords other users have shared nearby as markers on a map.
 * onViewCreated starts the MapView and requests the map asynchronously, then binds the views,
 * reads the current connection and wires both share buttons. Once the map is ready and location
 * permission is granted, getDeviceLocation stores the last known coordinates, moves the camera and
 * calls LoadData, which replaces the markers with the server's results. Tapping a marker opens a
 * dialog that copies its password. Public sharing and the nearby lookup both depend on coordinates
 * set by getDeviceLocation.
 */
package wellatec.com.wifisignal.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.retrofit.ApiUtils;
import wellatec.com.wifisignal.retrofit.Datum;
import wellatec.com.wifisignal.retrofit.Example;
import wellatec.com.wifisignal.retrofit.KetQua;
import wellatec.com.wifisignal.retrofit.SOService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As the OnMapReadyCallback, onMapReady is invoked after getMapAsync in initMapView.
 */
public class FragmentShareWifi extends BaseFragment implements OnMapReadyCallback {

    private TextView tvWifiName, btnSharePrivate;
    private Button btnSharePublic;
    private EditText edtInput;

    private RelativeLayout btnCopyPass, btnCloseDialog;//ID dialog
    private TextView txtNamePass;//ID dialog
    TextView countWifiShare;

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * ssid is the raw connection name, ssidText is the same name with quotes replaced, and bssid
     * is the access point address. All three stay null unless the connection was completed when
     * initView ran.
     */
    private String ssid = null;
    private String ssidText = null;
    private String bssid = null;

    /**
     * These keep the value 0 until getDeviceLocation receives a fix; the public share checks
     * mLocation before sending them.
     */
    private double longitude;
    private double latitude;


    private MapView mMapView;
    private Location mLocation;
    GoogleMap mMap;

    public static FragmentShareWifi newInstance() {
        Bundle args = new Bundle();
        FragmentShareWifi fragment = new FragmentShareWifi();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_wifi;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is started first. init must run before initView, which writes to tvWifiName and
        // attaches listeners to the buttons.
        initMapView(savedInstanceState);
        init();
        initView();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (googleMap != null) {
            mMap = googleMap;
            //Request permission

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The method exits only when both fine and coarse location are denied. In that
                // case there is no my-location layer and no location fetch, so no nearby markers
                // load.
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.setOnMyLocationButtonClickListener(() -> {
                getDeviceLocation();
                // Returning true consumes the click, so the map's own recentering is skipped;
                // getDeviceLocation moves the camera and reloads the markers instead.
                return true;

            });
            getDeviceLocation();
        }
    }

    private void initMapView(final Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.map);
        // MapView needs its lifecycle calls forwarded, starting with onCreate here; the lifecycle
        // methods at the end forward the rest.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    private void init() {
        tvWifiName = view.findViewById(R.id.tvWifiName);

        btnSharePrivate = view.findViewById(R.id.btnSharePrivate);
        btnSharePublic = view.findViewById(R.id.btnSharePublic);
        edtInput = view.findViewById(R.id.edtInput);

        countWifiShare = view.findViewById(R.id.countWifiShare);

    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Only a COMPLETED supplicant state, meaning authentication has finished, fills in the
            // name and address.
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                //Wifi name
                ssid = wifiInfo.getSSID();
                // getSSID returns the name wrapped in double quotes; each quote becomes a space,
                // e.g. "Home" becomes " Home ".
                ssidText = ssid.replaceAll("(\")", " ");
                //Hardware address
                bssid = wifiInfo.getBSSID();
                tvWifiName.setText("WiFi Name: " + ssidText);
            }
        }

        //Share to private
        btnSharePrivate.setOnClickListener(view -> {
            // The full-screen ad is handled first, and the share runs in the callback; the source
            // and code arguments are not used.
            MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {
                activity.hideKeyboard(activity);
                Intent txtIntent = new Intent(Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                txtIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                txtIntent.putExtra(Intent.EXTRA_TEXT, "WiFi Name: " + ssidText + " - " + "Password: " + edtInput.getText().toString());

                try {
                    // An empty password only shows a toast; the chooser opens only when a password
                    // was typed.
                    if (TextUtils.isEmpty(edtInput.getText().toString())) {
                        Toast.makeText(getActivity(), "Password is null, Please enter a password to share", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(Intent.createChooser(txtIntent, "Sharing Wifi: " + ssidText + " Password: " + edtInput.getText().toString()));
                    }
                } catch (ActivityNotFoundException ex) {
                    // Thrown by startActivity when no app can handle the chooser intent.
                    Toast.makeText(getActivity(), "Failed", Toast.LENGTH_LONG).show();
                }
            });
        });


        //Share to public
        btnSharePublic.setOnClickListener(view -> {
            MyAdmobController.showAdsFullBeforeDoAction(getActivity(), (source, code) -> {
                activity.hideKeyboard(activity);
                if (TextUtils.isEmpty(edtInput.getText().toString())) {
                    Toast.makeText(getActivity(), "Password is null, Please enter a password to share", Toast.LENGTH_LONG).show();
                } else if (mLocation == null) {
                    // without a fix the share would be stored at 0, 0
                    Toast.makeText(getActivity(), "Location unknown, please try again", Toast.LENGTH_LONG).show();
                } else {
                    SOService mService = ApiUtils.getSOService();
                    Log.d("wifi2", "initView: " + ssidText + bssid);
                    // The arguments go in this order: name, address, password, longitude, then
                    // latitude. The nearby query in LoadData takes latitude first.
                    mService.post(ssidText, bssid, edtInput.getText().toString(), String.valueOf(longitude), String.valueOf(latitude)).enqueue(new Callback<Example>() {
                        @Override
                        public void onResponse(Call<Example> call, Response<Example> response) {
                            // Only a successful response gives feedback; an error status code
                            // shows nothing.
                            if (response.isSuccessful()) {
                                Log.e(response.body().getMsg(), response.body().getMsg());
                                Toast.makeText(activity, "Success" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Example> call, Throwable t) {
                            Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            });
        });

    }

    /**
     * Moves the map camera to the last known device location and then loads the WiFi shared nearby
     */

    private synchronized void getDeviceLocation() {
        try {
            FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
            //Request location update
            mFusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(activity, task -> {
                        // A failed task is ignored without a message; a successful task with no
                        // last known location shows "Failed".
                        if (task.isSuccessful()) {
                            mLocation = task.getResult();
                            if (mLocation != null) {
                                LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                                latitude = mLocation.getLatitude();
                                longitude = mLocation.getLongitude();
                                Log.d("abcc", "getDeviceLocation: " + latitude + longitude);
                                // Zoom level 18 is close to street level.
                                CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(latLng, 18);
                                mMap.animateCamera(yourLocation);
                                // only with a position to look around
                                LoadData();
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (SecurityException e) {
            // Reached if location permission is revoked between the check in onMapReady and this
            // call.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Gets the WiFi shared near the current location from the server and shows them as markers on the map
     */
    private void LoadData() {
        //Retrieve retrofit web service
        SOService mService = ApiUtils.getSOService();
        // The query is sent as latitude and then longitude, each converted to its decimal string
        // form.
        Call<KetQua> mCall = mService.getNearbyWifi(String.valueOf(latitude), String.valueOf(longitude));
        mCall.enqueue(new Callback<KetQua>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<KetQua> call, @NonNull Response<KetQua> response) {
                if (response.isSuccessful()) {
                    //Show point in map, in place of those of an earlier load
                    mMap.clear();
                    for (Datum itemList : response.body().getData()) {

                        Log.d("wifiMarker", "wifi: " + itemList.getWName());
                        MarkerOptions markerOptions = new MarkerOptions().
                                position(new LatLng(Double.parseDouble(itemList.getWLat()), Double.parseDouble(itemList.getWLon())));
                        // The password travels in the marker snippet, and showDialog reads it back
                        // from there.
                        markerOptions.snippet(itemList.getWPass());
                        markerOptions.title(itemList.getWName());

                        // Each iteration replaces the map's single marker listener, so one
                        // listener serves all markers. Returning false keeps the default behavior
                        // of opening the info window and centering the marker.
                        mMap.setOnMarkerClickListener(marker -> {
                            Log.d("wifiMarker", "onMarkerClick: " + marker.getTitle());
                            showDialog(marker);
                            return false;
                        });
                        mMap.addMarker(markerOptions);
                    }
                    // The count comes from the response list, not from the markers drawn on the
                    // map.
                    countWifiShare.setText("Nearby WiFi: ( " + response.body().getData().size() + " wifi shared )");
                }
            }

            @Override
            public void onFailure(@NonNull Call<KetQua> call, @NonNull Throwable t) {
                Toast.makeText(activity, "onFailure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    final void showDialog(final Marker marker) {
        // A new dialog is built on every tap, and the dialog fields are rebound to that newest
        // one.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.show_dialog_wifi_password);

        txtNamePass = dialog.findViewById(R.id.txtNamePass);
        btnCopyPass = dialog.findViewById(R.id.btnCopyPass);
        btnCloseDialog = dialog.findViewById(R.id.btnCloseDialog);

        txtNamePass.setText("WiFi: " + marker.getTitle() + "\n Password: " + marker.getSnippet());

        btnCopyPass.setOnClickListener(view -> {
            clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is left empty; only the password text is copied.
            clipData = ClipData.newPlainText("", marker.getSnippet());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getActivity(), "Password Copied", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        });

        btnCloseDialog.setOnClickListener(view -> dialog.cancel());

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView pauses and resumes together with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded here to release the map's resources along with the fragment.
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


}
