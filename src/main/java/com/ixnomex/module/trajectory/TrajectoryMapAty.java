/*
 * Shows one person's inspection route for a single day: a Baidu map with markers and a connecting
 * line, plus a bottom sheet that lists the inspection records. The launching intent supplies a
 * user id and a day summary. The summary fills the header views and also sets the date that the
 * record presenter pages through. Every page is appended to one shared list, which the adapter
 * displays directly. Once paging stops, that list is converted into coordinates, marker icons and
 * a polyline, all kept in step by index. A separate location client keeps the current position up
 * to date for the locate button.
 */
package com.ixnomex.module.trajectory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListUserInspectRecordPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlAllGridTaskPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridUserPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.FormRecordAty;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrajectoryMapAty extends BaseActivity {
    static {
        // Runs when the class loads, so the SDK is ready before setContentView inflates the
        // MapView in onCreate.
        SDKInitializer.initialize(IfireApplication.getGobalApplication());
    }

    MapView mMapView;// 地图View
    CardView locate;
    BaiduMap mBaiduMap;
    LocationClient mLocationClient;
    Polyline mPolyline;
    ListUserInspectRecordPresenter mPresenter;

    /**
     * Coordinates parallel to mData: entry i is the position of record i, and marker i uses the
     * same index.
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Marker icons parallel to latLngs. They are kept so onDestroy can recycle each one.
     */
    List<BitmapDescriptor> bitmapDesList = new ArrayList<>();

    //view
    TextView date;
    TextView timeVia;
    TextView duration;
    TextView yhNum;
    TextView hgNum;
    TextView comNum;
    TextView name;
    TextView character;
    ImageView userIcon;
    RecyclerView recyclerView;

    //data
    private long mUserId = 0;
    private UserInspectRecordDay mRecord;
    /**
     * The same list instance is handed to the adapter, so notifyDataSetChanged shows every page
     * appended here without copying.
     */
    private final List<UserInspectRecord> mData = new ArrayList<>();
    private TrajectoryListAdapter adapter;
    /**
     * Stays null until the first location fix arrives. The locate button does nothing before then.
     */
    private LatLng nowLocation;  //当前位置

    private void assignView() {
        locate = findViewById(R.id.locate);
        date = findViewById(R.id.date);
        timeVia = findViewById(R.id.start_end_time);
        duration = findViewById(R.id.duration);
        yhNum = findViewById(R.id.yh_num);
        hgNum = findViewById(R.id.hg_num);
        comNum = findViewById(R.id.com_num);
        name = findViewById(R.id.name);
        character = findViewById(R.id.character);
        userIcon = findViewById(R.id.user_icon);
        recyclerView = findViewById(R.id.user_recycler);
    }

    //init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are found before anything writes to them, and the adapter
        // exists before the presenter callbacks use it. mUserId and mRecord are read before the
        // presenter is configured with them, and the map is set up last because it starts the
        // first load, whose callback draws on the map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory_map);
        setTitle("巡查轨迹图");
        this.assignView();
        this.setupRecyclerView();
        this.setupBottomSheet();
        this.getUserInfo(getIntent());
        this.setupPresenter();
        this.setupMap();
    }

    private void setupPresenter() {
        mPresenter = new ListUserInspectRecordPresenter(this, this, new OnListDataListener<UserInspectRecord>() {
            @Override
            public void onSuccess(String requestId, List<UserInspectRecord> datas, int currentPage) {
                mData.addAll(datas);
                if (datas.size() == mPresenter.getPageSize()) {
                    mPresenter.load();
                } else {
                    loadDataEnd();
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailed(String msg, int errCode, int taskSubId) {
                loadDataEnd();
                // Only ERR_NO_MORE_DATA also marks the list as fully loaded. Any failure still
                // draws whatever was loaded before it.
                if (errCode == ListAbsAdapter.ERR_NO_MORE_DATA) {
                    adapter.loadMoreEnd();
                }
            }
        });
        // The record date comes in the yyyy年MM月dd form and is converted before it reaches the
        // presenter.
        mPresenter.setSearchId(mUserId);
        mPresenter.setDate(getActualDate(mRecord.getActualDate()));
    }

    /**
     * Called once paging stops. It refreshes the list, then builds the coordinates before drawing,
     * because drawMapTrajectory reads only latLngs.
     */
    private void loadDataEnd() {
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        convertLatLngPosition();
        drawMapTrajectory();
    }

    //yyyy年MM月dd --> yyyy-MM-dd
    private String getActualDate(String date) {
        // The pattern must match the incoming date exactly. If parsing fails, the stack trace is
        // printed and the empty initial value is returned.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA);
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String targetDate = "";
        try {
            targetDate = targetFormat.format(sourceFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetDate;
    }

    private void getUserInfo(Intent intent) {
        getUserInspectRecordInfo(intent);
        getUserDetailInfo();
    }

    @SuppressLint("SetTextI18n")
    private void getUserInspectRecordInfo(Intent intent) {
        // Defaults to 0 when the extra is absent. The record extra is required: if it is missing,
        // mRecord is null and the first getter below throws.
        mUserId = intent.getLongExtra("user_id", mUserId);
        mRecord = (UserInspectRecordDay) intent.getParcelableExtra("user_info");
        date.setText(simplifyDate(mRecord.getActualDate()));
        timeVia.setText(mRecord.getActualDateStart() + " - " + mRecord.getActualDateEnd());
        duration.setText(mRecord.getTimeDiff());
        yhNum.setText("隐患数：" + mRecord.getRecordDisqualifiedCount());
        hgNum.setText("合格数：" + mRecord.getRecordQualifiedCount());
        comNum.setText("" + mRecord.getRecordCount());
    }

    /**
     * Hides the year for dates in the current year. A value starting with the current four-digit
     * year loses its first five characters, the year and the one character after it. Any other
     * value is returned unchanged.
     */
    private String simplifyDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        Date time = new Date(System.currentTimeMillis());
        String format = simpleDateFormat.format(time);
        if (date.startsWith(format)) {
            return date.substring(5);
        }
        return date;
    }

    @SuppressLint("SetTextI18n")
    private void getUserDetailInfo() {
        // Loads the person's profile independently of the record paging. Only the success path
        // updates the header.
        new DtlMeshGridUserPresenter(this, this, mUserId, new OnGetDataListener<GridUser>() {
            @Override
            public void onSuccess(String requestId, GridUser data) {
                name.setText(data.getName());
                character.setText(data.getGridName() + "-" + data.getUserTypeName());
                // The same icon serves as placeholder, fallback and error image, and CircleCrop
                // makes the photo round.
                Glide.with(TrajectoryMapAty.this).load(data.getPhotoUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.icon_account)
                                .fallback(R.mipmap.icon_account)
                                .error(R.mipmap.icon_account)
                                .transform(new CircleCrop()))
                        .into(userIcon);


            }
        }).get();
    }

    //百度地图////////////////////////////////////////////////////////////////////////
    private void setupMap() {
        mMapView = findViewById(R.id.map);
        // setMyLocationEnabled must be on for the location data pushed in initLocation to appear
        // on the map.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//设置定位图层显示
        this.initLocation();
        // Starts the first page. Every later page is requested from the presenter callback.
        mPresenter.load();
    }

    //定位系统初始化
    private void initLocation() {
        //new location client
        mLocationClient = new LocationClient(getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //设置是否打开Gps进行定位
        // bd09ll matches the coordinate type the Baidu map expects, so fixes land in the right
        // place without conversion.
        option.setCoorType("bd09ll");//设置百度地图经纬度格式为bd09ll
        // Asks for a fix every 1000 ms. Each fix moves the location dot and replaces nowLocation.
        option.setScanSpan(1000);//时间间隔
        mLocationClient.setLocOption(option);//参数设置个client
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                MyLocationData locationData = new MyLocationData.Builder().
                        accuracy(bdLocation.getRadius()).//获取定位精度
                        direction(bdLocation.getDirection()).//方向信息
                        latitude(bdLocation.getLatitude()).//纬度
                        longitude(bdLocation.getLongitude()).//经度
                        build();
                mBaiduMap.setMyLocationData(locationData); //设置定位数据
                nowLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        });

        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first fix there is nothing to center on, so the tap is ignored.
                if (nowLocation == null) {
                    return;
                }
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centers on the latest fix at zoom level 18.
                builder.target(nowLocation).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });

        // The listener and options are registered first, so every fix from the start is delivered.
        mLocationClient.start();
    }


    /**
     * Builds one LatLng per record, in mData order, keeping the index link that markers and icons
     * rely on.
     */
    private void convertLatLngPosition() {
        for (UserInspectRecord u : mData) {
            LatLng latLng = new LatLng(u.getLat(), u.getLng());
            latLngs.add(latLng);
        }
    }


    private void drawMapTrajectory() {
        // Icons must exist before createMarkers, which loops over bitmapDesList and takes the
        // position with the same index from latLngs.
        this.createBitmapDescriptors();
        this.autoZoom();
        this.createMarkers();
        mMapView.showZoomControls(false);

        // Every marker tap is reported as handled. The polyline listener below reports none as
        // handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });


        mBaiduMap.setOnPolylineClickListener(new BaiduMap.OnPolylineClickListener() {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        });

        // A line needs at least two points. With zero or one record, only markers (if any) are
        // shown.
        if (latLngs.size() >= 2) {
            //画线
            PolylineOptions polylineOptions = new PolylineOptions().width(13).color(0xAA4DDC26).points(latLngs);
            //在地图上画线
            mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
            mPolyline.setZIndex(3);
        }
    }


    @SuppressLint("SetTextI18n")
    private void createBitmapDescriptors() {
        // One icon is inflated per point. Index 0 is labeled 终点 and the last index 起点. With a
        // single point, index 0 is also the last, and the first branch wins.
        for (int i = 0; i < latLngs.size(); i++) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_trajectory_marker, null);
            TextView viewById1 = view.findViewById(R.id.text);
            ImageView viewById2 = view.findViewById(R.id.icon);
            if (i == 0) {
                viewById1.setTextColor(Color.parseColor("#FE4C4C"));
                viewById1.setText("终点");
                viewById2.setImageResource(R.drawable.ic_trajectory_end);
            } else if (i == latLngs.size() - 1) {
                viewById1.setTextColor(Color.parseColor("#62b500"));
                viewById1.setText("起点");
                viewById2.setImageResource(R.drawable.ic_trajectory_start);
            } else {
                viewById1.setTextColor(Color.parseColor("#0396E4"));
                // Middle points show the first five characters of the record's time text.
                viewById1.setText(mData.get(i).getActualDate().substring(0, 5));
                viewById2.setImageResource(R.drawable.ic_trajectory_via);
            }

            //通过布局拿到图标
            BitmapDescriptor b1 = BitmapDescriptorFactory
                    .fromView(view);
            //将图片放入集合
            bitmapDesList.add(b1);
        }
    }

    private void autoZoom() {
        //地图自动缩放
        if (latLngs.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        // Moves the camera at once (no animation) so every point fits on screen.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        mBaiduMap.setMapStatus(msu);
    }

    //方法创建标志
    private void createMarkers() {
        for (int i = 0; i < bitmapDesList.size(); i++) {
            //添加标注到地图中
            //得到图片b
            BitmapDescriptor b = bitmapDesList.get(i);
            //添加标注的操作
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLngs.get(i))
                    .icon(b).zIndex(i);
            mBaiduMap.addOverlay(markerOptions);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrajectoryListAdapter(R.layout.item_trajectory_detatil, mData);
        // Paging is driven by the presenter callback, not by scrolling. Load-more is switched off
        // and marked finished, and its listener is empty.
        adapter.setEnableLoadMore(false);
        adapter.loadMoreEnd();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TrajectoryMapAty.this, DtlMeshTaskAty.class);
                GridInspectTask task = new GridInspectTask();
                // Only the arrange id is set on the task, using the record's inspection id. The
                // detail screen receives nothing else from this one.
                task.setArrangeId(mData.get(position).getInspectionRecordsId());
                DtlMeshTaskAty.start(TrajectoryMapAty.this, task, DtlMeshTaskAty.class, intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }



    //view////////////////////////////////////////////////////////////////////////
    private void setupBottomSheet() {
        LinearLayout bottomSheetLayout = findViewById(R.id.wgy_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The locate button is hidden while the sheet is fully open and shown again when
                // it collapses. Other states leave it as it is.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    locate.setVisibility(View.GONE);
                }

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    locate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }


    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle so it can pause and resume its rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    //销毁
    @Override
    protected void onDestroy() {
        // Location updates stop before the map is torn down, so no fix is pushed into a destroyed
        // map.
        mLocationClient.stop();//停止定位服务
        mBaiduMap.setMyLocationEnabled(false);//关闭图层定位
        mMapView.getMap().clear();
        mMapView.onDestroy();
        mMapView = null;
        // Each marker icon built in createBitmapDescriptors is released here.
        for (BitmapDescriptor b : bitmapDesList) {
            b.recycle();
        }
        super.onDestroy();
    }


    /**
     * Binds one inspection record per row, and turns the hazard counts into links to the record's
     * form.
     */
    static class TrajectoryListAdapter extends BaseQuickAdapter<UserInspectRecord, BaseViewHolder> {
        public TrajectoryListAdapter(int layoutResId, @Nullable List<UserInspectRecord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UserInspectRecord item) {
            helper.setText(R.id.order, "" + item.getRN());
            helper.setText(R.id.time, item.getActualDate());
            helper.setText(R.id.state, item.getTaskStatusName());
            String location = item.getAddress();
            // An empty or null address shows a placeholder text instead.
            helper.setText(R.id.location, TextUtils.isEmpty(location) ? "暂无相关位置信息" : location);
            helper.setText(R.id.name, item.getAgencyName());
            helper.setText(R.id.yb_num, "" + item.getDangerCommonCount());
            helper.setText(R.id.yz_num, "" + item.getDangerSeriousCount());

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the foreground activity from BaseActivity rather than the adapter's
                    // own context. On success it opens the form screen for the downloaded task.
                    DtlAllGridTaskPresenter presenter = new DtlAllGridTaskPresenter(BaseActivity.getCurrentAty(), null, new OnGetDataListener<GridInspectTask>() {
                        @Override
                        public void onSuccess(String requestId, GridInspectTask data) {
                            int[] types;
                            // Form type 2 is always included. Type 8 is added only when both
                            // permission bits 2 and 8 are set, giving [2, 8]; otherwise the array
                            // is [2].
                            if (Constant.PermissionBit.hasPermission(2, data.getButtonPermission()) && Constant.PermissionBit.hasPermission(8, data.getButtonPermission())) {
                                types = new int[2];
                                types[0] = 2;
                                types[1] = 8;
                            } else {
                                types = new int[1];
                                types[0] = 2;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("KEY_FORM_TYPE", types);
                            FormRecordAty.start(BaseActivity.getCurrentAty(), false, data, null, intent, true, FormRecordAty.class);

                        }
                    }, null);
                    // The record's inspection id is the key used to fetch the task details.
                    presenter.download(item.getInspectionRecordsId());
                }
            };

            // This no-op listener is set on rows with zero counts. Because rows are recycled, it
            // replaces a working listener left behind by an earlier row with hazards.
            View.OnClickListener listener2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };

            // Nonzero counts become clickable and red. Zero counts turn grey and do nothing when
            // tapped.
            if (item.getDangerCommonCount() > 0) {
                helper.getView(R.id.yb_num).setOnClickListener(listener);
                helper.getView(R.id.yb_hint).setOnClickListener(listener);
                helper.setTextColor(R.id.yb_num, Color.parseColor("#fe4c4c"));
            } else {
                helper.getView(R.id.yb_num).setOnClickListener(listener2);
                helper.getView(R.id.yb_hint).setOnClickListener(listener2);
                helper.setTextColor(R.id.yb_num, Color.parseColor("#606060"));
            }

            // The serious-hazard count follows the same rule, and opens the same form as the
            // common one.
            if (item.getDangerSeriousCount() > 0) {
                helper.getView(R.id.yz_num).setOnClickListener(listener);
                helper.getView(R.id.yz_hint).setOnClickListener(listener);
                helper.setTextColor(R.id.yz_num, Color.parseColor("#fe4c4c"));
            } else {
                helper.getView(R.id.yz_num).setOnClickListener(listener2);
                helper.getView(R.id.yz_hint).setOnClickListener(listener2);
                helper.setTextColor(R.id.yz_num, Color.parseColor("#606060"));
            }

        }
    }

}
