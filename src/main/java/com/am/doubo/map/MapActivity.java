/*
 * Shows one location, passed in the launching intent, on an AMap map view. initView reads
 * latitude, longitude and address from the "location" parcelable extra and sets the title. initMap
 * then creates the map and registers this activity as the map-loaded and camera listener. Only
 * when onMapLoaded fires does it convert the GPS coordinate into the map's coordinate system, drop
 * a draggable marker and animate the camera to it. The lifecycle overrides forward each activity
 * event to the MapView, and the radio buttons switch between normal, satellite and night map
 * types.
 */
package com.am.doubo.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.LocationBean;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.LogUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener {

    private static final String TAG = "MapActivity";

    @BindView(R.id.basicmap)
    RadioButton mBasicmap;
    @BindView(R.id.rsmap)
    RadioButton mRsmap;
    @BindView(R.id.nightmap)
    RadioButton mNightmap;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private MarkerOptions markerOption;
    private UiSettings mUiSettings;
    private CoordinateConverter mConverter;

    private AMap aMap;
    private MapView mapView;

    private LatLng mDesLatLng;// 目的地经纬度（高德坐标）
    private Marker marker;
    private Double mLat;
    private Double mLng;
    private String mAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looked up directly rather than through the bound mMap field; both resolve the same
        // R.id.map view.
        mapView = (MapView) findViewById(R.id.map);

        Bundle extras = getIntent().getExtras();
        // Without extras, mLat and mLng stay null, so onMapLoaded later adds no marker and leaves
        // the camera where it is.
        if (extras != null) {
            LocationBean parcelable = extras.getParcelable("location");
            mLat = parcelable.getLat();
            mLng = parcelable.getLng();
            mAddress = parcelable.getAddress();
        }
        // A null or empty address falls back to the generic map title string.
        if (!TextUtils.isEmpty(mAddress)) {
            mTvTitle.setText(mAddress);
        } else {
            mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.map));
        }

        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        // Guarded so the map is fetched, configured and given its listeners only once per activity
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * Turns the scale and zoom controls on and the my-location button and compass off, then
     * registers the listeners that drive the marker placement.
     */
    private void setUpMap() {
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        registerListener();
    }


    private void registerListener() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onMapLoaded() {
        LogUtils.e(TAG, "onMapLoaded...地图加载完成回调");
        // Both coordinates must be present; a null in either one skips the conversion, the marker
        // and the camera move.
        if (mLat != null && mLng != null) {
            mDesLatLng = convert(new LatLng(mLat, mLng));

            addMarkersToMap(mDesLatLng);

            // AMap's CameraPosition takes target, zoom, tilt and bearing, so this centres on the
            // destination at zoom 5 with 30 degrees of tilt and 30 degrees of bearing.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(mDesLatLng,//中心点
                            5f, 30f, 30f));
            changeCamera(cameraUpdate);
        }
    }


    private void addMarkersToMap(LatLng latLng) {
        //在aMap.setOnMapLoadedListener回调之后ui操作才有效
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_map))
                .position(latLng)
                .draggable(true);
        marker = aMap.addMarker(markerOption);
    }

    private void changeCamera(CameraUpdate update) {
        // Animates over 1000 ms; the null callback means nothing is notified when the animation
        // finishes or is cancelled.
        aMap.animateCamera(update, 1000, null);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {//地图位置改变时回调
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {//地图位置改变完成
    }


    /**
     * 坐标系转换
     *
     * @param sourceLatLng 将GPS经纬度转换成 高德坐标
     */
    private LatLng convert(LatLng sourceLatLng) {
        // Created lazily and kept, with GPS set once as the source type; each later call only
        // supplies a new point and converts it.
        if (EmptyUtils.isEmpty(mConverter)) {
            mConverter = new CoordinateConverter(this);
            mConverter.from(CoordinateConverter.CoordType.GPS);
        }
        mConverter.coord(sourceLatLng);
        return mConverter.convert();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources; mapView was created in initMap during initView.
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the bundle that initMap later hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Each radio button switches the map type, and the back arrow closes the activity; clicks from
     * any other id do nothing.
     */
    @OnClick({R.id.rsmap, R.id.nightmap, R.id.basicmap, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rsmap:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.nightmap:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case R.id.basicmap:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
