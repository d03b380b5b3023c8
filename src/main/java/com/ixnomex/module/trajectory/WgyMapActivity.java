/*
 * Shows the members of one grid as photo markers on a Baidu map, with a paged member list in one
 * bottom sheet and, once a member is picked, that member's daily inspection records in a second
 * sheet. Each page of members from wgyPresenter is appended to wgyData and latLngs, and then every
 * marker icon and marker is rebuilt. Index i in wgyData, latLngs and bitmapDesList always refers
 * to the same member, and selectWgyIndex points into all three. Tapping a marker or a list row
 * selects that member, enlarges its marker, moves the camera to it and switches the sheets, and
 * the record list then reloads for that member's id.
 */
package com.ixnomex.module.trajectory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListUserInspectRecordDayPresenter;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridUserPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 查看网格员所在位置
 */
public class WgyMapActivity extends BaseActivity {


    /**
     * The member-list sheet. changeView shows it while no member is selected and shows
     * recordHolder while one is.
     */
    LinearLayout wgyHolder;
    LinearLayout recordHolder;
    RecyclerView wgyRecyclerView;
    RecyclerView recordRecyclerView;
    ImageView refresh;
    ImageView close;
    TextView time;
    TextView location;
    TextView name;
    MapView mMapView;
    CardView locate;
    CardView locateToo;
    BaiduMap mBaiduMap;
    LocationClient mLocationClient;
    /**
     * The last device position reported by the location listener, used by both locate buttons. It
     * stays null until the first fix arrives.
     */
    private LatLng nowLocation;
    /**
     * One position per member, appended page by page in the same order as wgyData.
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Marker icons, one per entry in latLngs. A marker click finds its member by looking up the
     * marker's icon in this list.
     */
    List<BitmapDescriptor> bitmapDesList = new ArrayList<>();
    private WgyListAdapter wgyListAdapter;
    private TrajectoryListAty.TrajectoryAdapter recordAdapter;
    private final List<GridUser> wgyData = new ArrayList<>();
    private final List<UserInspectRecordDay> recordData = new ArrayList<>();
    static {
        SDKInitializer.initialize(IfireApplication.getGobalApplication());
    }

    private ListMeshGridUserPresenter wgyPresenter;
    private String mStartDate;
    private String mEndDate;
    /**
     * The grid whose members are listed. It comes from the GRID_ID extra and is 0 when the extra
     * is missing.
     */
    private long mGridId = 0;
    public static final String GRID_ID = "grid_id";
    /**
     * Set by selectWgy. It is the search id for record requests and is passed on to
     * TrajectoryMapAty.
     */
    private long mUserId = 0;
    /**
     * -1 means no member is selected. Any other value is an index into wgyData, latLngs and
     * bitmapDesList.
     */
    private int selectWgyIndex = -1;
    /**
     * The next record page a load-more will ask for. A reset sets it to 1.
     */
    private int page = 0;
    /**
     * Bumped on every icon rebuild so that photo loads started for an earlier rebuild can tell
     * they are stale.
     */
    private int markerGeneration = 0;


    /**
     * Must run after setContentView, because it looks views up in the inflated layout.
     */
    private void assignView() {
        wgyHolder = (LinearLayout) findViewById(R.id.wgy_bottom_sheet);
        recordHolder = (LinearLayout) findViewById(R.id.record_bottom_sheet);
        locate = (CardView) findViewById(R.id.locate);
        locateToo = (CardView) findViewById(R.id.locate_too);
        wgyRecyclerView = (RecyclerView) findViewById(R.id.user_recycler);
        recordRecyclerView = (RecyclerView) findViewById(R.id.trajectory_recycler);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        location = (TextView) findViewById(R.id.location);
        refresh = (ImageView) findViewById(R.id.refresh);
        close = (ImageView) findViewById(R.id.close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wgy_map);
        setTitle("网格员位置");
        assignView();

        mGridId = getIntent().getLongExtra(GRID_ID, 0);

        // Order matters here: getRequestTime fills the dates that setupPresenter passes on, and
        // setupPresenter creates wgyPresenter before setupMap calls its load().
        clickCloseBottom();
        clickRefresh();
        getRequestTime();
        setupPresenter();
        setupMap();
        setupWgyRecyclerView();
        setupRecordRecyclerView();
        setupWgyBottomSheet();
        setupRecordBottomSheet();
    }

    /**
     * Close returns to the member list, clears the selection and redraws, so no marker stays
     * enlarged.
     */
    private void clickCloseBottom() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(false);
                selectWgyIndex = -1;
                drawMapTrajectory();
            }
        });
    }

    /**
     * With select true, the record sheet is shown and the refresh listener is fired, so records
     * load for the mUserId that selectWgy has just set.
     */
    private void changeView(boolean select) {
        if (select) {
            wgyHolder.setVisibility(View.GONE);
            recordHolder.setVisibility(View.VISIBLE);
            refresh.callOnClick();
        } else {
            wgyHolder.setVisibility(View.VISIBLE);
            recordHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message, int errorId) {
        if (errorId == ListAbsAdapter.ERR_NO_MORE_DATA) {
            return;
        }
        super.showError(message, errorId);
    }

    private void clickRefresh() {
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pivot type 1 with 0.5 on each axis spins the icon around its own centre. One
                // repeat at 1500 ms means two full turns over 3 seconds.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, 1, 0.5F, 1, 0.5F);//绕中心旋转  
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                rotateAnimation.setDuration(1500);//设置动画持续周期  
                rotateAnimation.setRepeatCount(1);//设置重复次数  
                refresh.startAnimation(rotateAnimation);//开始动画  
                // A refresh replaces the record list instead of appending to it.
                OnListDataListener<UserInspectRecordDay> listener = new OnListDataListener<UserInspectRecordDay>() {
                    @Override
                    public void onSuccess(String tips, List<UserInspectRecordDay> list, int totalCount) {
                        recordData.clear();
                        recordData.addAll(list);
                        recordAdapter.notifyDataSetChanged();
                        recordAdapter.setEnableLoadMore(true);
                        // A page of fewer than 20 records is taken as the last one. For example,
                        // 13 records fill the list and end load-more.
                        if (list.size() < 20) {
                            recordAdapter.loadMoreEnd();
                        }
                        // Shows the date of the first record in place of the placeholder text set
                        // by selectWgy.
                        if (recordData.size() > 0) {
                            time.setText(recordData.get(0).getActualDate());
                        }
                    }
                    @Override
                    public void onFailed(String tips, int errorId, int totalCount) {
                        // On failure the old member's records are cleared, so they never show
                        // under a newly selected name.
                        recordData.clear();
                        recordAdapter.notifyDataSetChanged();
                        recordAdapter.setEnableLoadMore(true);
                        if (errorId == ListAbsAdapter.ERR_NO_MORE_DATA) {
                            recordAdapter.loadMoreEnd();
                        }
                    }
                };
                // A reset request asks for page 0.
                requestData(true, listener);
            }
        });
    }

    /**
     * The record range runs from day 1 of the current year to today. Setting DAY_OF_YEAR to 1
     * keeps the year unchanged.
     */
    private void getRequestTime() {
        Calendar cal = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(cal.getTime());
        cal.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(cal.getTime());
    }

    private void setupPresenter() {
        // Each successful page is appended, never replaced, and then every marker is redrawn.
        wgyPresenter = new ListMeshGridUserPresenter(this, this, new OnListDataListener<GridUser>() {
            @Override
            public void onSuccess(String tips, List<GridUser> list, int totalCount) {
                wgyData.addAll(list);
                wgyListAdapter.notifyDataSetChanged();
                wgyListAdapter.loadMoreComplete();
                // An empty page ends load-more for the member list.
                if (list.size() == 0) {
                    wgyListAdapter.loadMoreEnd();
                }
                // Must come before drawMapTrajectory so that latLngs has the same length as
                // wgyData when icons are built from both.
                convertLatLngPosition(list);
                drawMapTrajectory();
            }

            @Override
            public void onFailed(String tips, int errorId, int totalCount) {
                wgyListAdapter.loadMoreComplete();
                if (errorId == ListAbsAdapter.ERR_NO_MORE_DATA) {
                    wgyListAdapter.loadMoreEnd();
                }
            }
        });

        wgyPresenter.setGridId(mGridId);
        wgyPresenter.setTime(mStartDate, mEndDate);
    }

    /**
     * Gets the map, starts device location, turns on the my-location layer, and requests the first
     * page of members.
     */
    private void setupMap() {

        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        initLocation();
        mBaiduMap.setMyLocationEnabled(true);

        wgyPresenter.load();
    }

    /**
     * Asks for a GPS-enabled fix every 1000 ms in bd09ll coordinates. Each fix updates the map's
     * my-location dot and nowLocation.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(data);
                nowLocation = new LatLng(location.getLatitude(), location.getLongitude());
            }
        });
        // Both locate buttons do the same thing, one for each sheet: animate to the latest fix at
        // zoom 18.
        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(nowLocation).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });
        locateToo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(nowLocation).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });
        // Location requests continue until onDestroy stops the client.
        mLocationClient.start();
    }

    /**
     * Appends one LatLng per member, in list order, which keeps latLngs aligned with wgyData.
     */
    private void convertLatLngPosition(List<GridUser> gridUsers) {
        List<LatLng> latLngList = new ArrayList<>();
        for (GridUser gridUser : gridUsers) {
            LatLng latLng = new LatLng(gridUser.getLat(), gridUser.getLng());
            latLngList.add(latLng);
        }
        latLngs.addAll(latLngList);
    }


    /**
     * Each redraw rebuilds the icons, fits the camera around every member and re-adds the markers.
     * Because of this, selectWgy moves the camera to the chosen member only after calling it.
     */
    private void drawMapTrajectory() {
        createBitmapDescriptors();
        autoZoom();
        createMarkers();

        mMapView.showZoomControls(false);

        // Returning true consumes the click. A marker whose icon is not in bitmapDesList gives -1
        // and is ignored.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int index = bitmapDesList.indexOf(marker.getIcon());
                if (index >= 0) {
                    selectWgy(index);
                    changeView(true);
                }
                return true;
            }
        });
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void createBitmapDescriptors() {
        // Descriptors from the previous rebuild are recycled before new ones are made.
        for (BitmapDescriptor b : bitmapDesList) {
            b.recycle();
        }
        bitmapDesList.clear();
        markerGeneration++;
        for (int i = 0; i < latLngs.size(); i++) {
            final View holder;
            // The selected member gets the larger marker layout.
            if (i == selectWgyIndex) {
                holder = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_trajectory_user_marker_large, null);
            } else {
                holder = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_trajectory_user_marker, null);
            }
            // Reads wgyData by the latLngs index, which relies on the two lists being appended
            // together.
            Drawable drawable = getDefaultIcon(wgyData.get(i).getName());
            final ImageView imageView = holder.findViewById(R.id.icon);
            imageView.setImageDrawable(drawable);

            // The descriptor is a snapshot of the view as it is now. Later changes to imageView
            // are only seen through a new fromView call.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(holder);
            bitmapDesList.add(bitmapDescriptor);

            final int index = i;
            // Captured so that a photo arriving after another rebuild is dropped. Otherwise it
            // would overwrite a descriptor at an index that now belongs to a newer list.
            final int generation = markerGeneration;
            Glide.with(this)
                    .load(wgyData.get(i).getPhotoUrl())
                    .apply(
                            new RequestOptions()
                                    .placeholder(drawable)
                                    .fallback(drawable)
                                    .error(drawable)
                                    .transform(new CircleCrop())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .centerCrop()
                    )
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // A later redraw has replaced these descriptors.
                            if (generation != markerGeneration) {
                                return;
                            }
                            imageView.setImageDrawable(resource);
                            // set returns the descriptor being replaced. It is recycled only after
                            // createMarkers has cleared the map and re-added the markers with the
                            // new one.
                            BitmapDescriptor old = bitmapDesList.set(index, BitmapDescriptorFactory.fromView(holder));
                            createMarkers();
                            old.recycle();
                        }
                    });
        }
    }

    /**
     * Makes a fallback avatar showing the first character of the name, or "无" when the name is
     * null or empty, rendered into a bitmap at scale 1.
     */
    private Drawable getDefaultIcon(String name) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_default_icon, null);
        TextView textView = view.findViewById(R.id.text);
        if (TextUtils.isEmpty(name)) {
            textView.setText("无");
        } else {
            textView.setText(name.substring(0, 1));
        }
        Bitmap bitmap = ResourceUtil.getViewBitmap(view, 1f, 1f);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Fits the camera, without animation, to the bounds of all member positions. With no members
     * the camera is left as it is.
     */
    private void autoZoom() {
        if (latLngs.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Clears every overlay and adds markers again. Unselected markers go first, in index order,
     * with zIndex equal to their index. The selected marker is added last and raised to the top.
     * For example, with three members and index 0 selected, markers 1 and 2 are added first, then
     * 0 above them.
     */
    private void createMarkers() {
        mBaiduMap.clear();
        for (int i = 0; i < bitmapDesList.size(); i++) {
            if (i != selectWgyIndex) {
                BitmapDescriptor descriptor = bitmapDesList.get(i);
                MarkerOptions options = new MarkerOptions()
                        .position(latLngs.get(i))
                        .icon(descriptor)
                        .zIndex(i);
                mBaiduMap.addOverlay(options);
            }
        }
        if (selectWgyIndex != -1) {
            BitmapDescriptor descriptor = bitmapDesList.get(selectWgyIndex);
            MarkerOptions options = new MarkerOptions()
                    .position(latLngs.get(selectWgyIndex))
                    .icon(descriptor)
                    .zIndex(selectWgyIndex);
            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            marker.setToTop();
        }
    }


    /**
     * Scrolling to the end calls wgyPresenter.load again, and its callback appends the new page.
     * Tapping a row selects that member and opens the record sheet.
     */
    private void setupWgyRecyclerView() {
        wgyRecyclerView.setHasFixedSize(true);
        wgyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        wgyListAdapter = new WgyListAdapter(R.layout.item_trajectory_user_location, wgyData);
        wgyListAdapter.setContext(this);
        wgyListAdapter.setEnableLoadMore(true);
        wgyListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                wgyPresenter.load();
            }
        }, wgyRecyclerView);
        wgyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectWgy(position);
                changeView(true);
            }
        });
        wgyRecyclerView.setAdapter(wgyListAdapter);
    }

    /**
     * The index is set before drawMapTrajectory so this member gets the large icon. mUserId is set
     * before callers run changeView(true), whose refresh reads it.
     */
    private void selectWgy(int position) {
        selectWgyIndex = position;
        GridUser user = wgyData.get(position);
        mUserId = user.getUserId();
        name.setText(user.getName());
        // A placeholder that the refresh's onSuccess replaces when records exist.
        time.setText("暂无时间记录");
        String posi = user.getPosition();
        if (TextUtils.isEmpty(posi))
            posi = "暂时没有相关位置信息";
        location.setText(posi);
        drawMapTrajectory();
        MapStatus.Builder builder = new MapStatus.Builder();
        // Animates after drawMapTrajectory's autoZoom, so the zoom-18 view of this member is the
        // one that stays.
        builder.target(latLngs.get(position)).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * The record list shows an empty view, appends pages on load-more, and opens TrajectoryMapAty
     * for a tapped record along with the selected user's id.
     */
    private void setupRecordRecyclerView() {
        recordRecyclerView.setHasFixedSize(true);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new TrajectoryListAty.TrajectoryAdapter(R.layout.item_trajectory, recordData);
        recordAdapter.setEmptyView(R.layout.item_trajectory_empty_top, (ViewGroup) recordRecyclerView.getParent());
        recordAdapter.setEnableLoadMore(true);
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                OnListDataListener<UserInspectRecordDay> listener = new OnListDataListener<UserInspectRecordDay>() {
                    @Override
                    public void onSuccess(String tips, List<UserInspectRecordDay> list, int totalCount) {
                        recordData.addAll(list);
                        // Load-more appends to the current records, unlike the refresh, which
                        // replaces them.
                        recordAdapter.loadMoreComplete();
                        recordAdapter.notifyDataSetChanged();
                        if (list.size() < 20) {
                            recordAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(String tips, int errorId, int totalCount) {
                        recordAdapter.loadMoreComplete();
                        if (errorId == ListAbsAdapter.ERR_NO_MORE_DATA) {
                            recordAdapter.loadMoreEnd();
                        }
                    }
                };

                requestData(false, listener);
            }
        }, recordRecyclerView);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BaseActivity.getCurrentAty(), TrajectoryMapAty.class);
                intent.putExtra("user_id", mUserId);
                intent.putExtra("user_info", (Parcelable) recordData.get(position));
                startActivity(intent);
            }
        });
        recordRecyclerView.setAdapter(recordAdapter);
    }

    /**
     * Empty times mean no time filter is set on the request.
     */
    private void requestData(boolean reset, OnListDataListener<UserInspectRecordDay> listener) {
        requestData(reset, listener, "", "");
    }

    private void requestData(boolean reset, OnListDataListener<UserInspectRecordDay> listener, String startTime, String endTime) {
        // Each request gets its own presenter with the current mUserId as search id, while paging
        // is tracked here in page.
        ListUserInspectRecordDayPresenter presenter = new ListUserInspectRecordDayPresenter(this, this, listener);
        presenter.setSearchId(mUserId);

        // a reset asks for the first page, so the next load-more goes on from the second
        int requestPage;
        if (reset) {
            requestPage = 0;
            page = 1;
        } else {
            requestPage = page;
            page++;
        }
        presenter.setPage(requestPage);

        // The time range is applied only when both ends are non-empty.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            presenter.setTime(startTime, endTime);
        }

        presenter.load();
    }

    /**
     * Hides the locate button while the member sheet is expanded or half-expanded and shows it
     * again when collapsed. Dragging, settling and hidden states leave it unchanged.
     */
    private void setupWgyBottomSheet() {
        wgyHolder = (LinearLayout) findViewById(R.id.wgy_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(wgyHolder);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    locate.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    locate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Hides locateToo only when fully expanded and shows it when collapsed. Half-expanded leaves
     * it unchanged.
     */
    private void setupRecordBottomSheet() {
        recordHolder = (LinearLayout) findViewById(R.id.record_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(recordHolder);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    locateToo.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    locateToo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * MapView gets pause and resume calls along with the activity.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Stops location updates and clears the map's overlays before destroying the map. The
     * descriptors are recycled after that, once no marker on the map uses them.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.getMap().clear();
        mMapView.onDestroy();
        mMapView = null;
        for (BitmapDescriptor b : bitmapDesList) {
            b.recycle();
        }
        super.onDestroy();
    }


    /**
     * Binds each member row with a name, a position or a fallback text, and a circle-cropped photo
     * that falls back to the account icon. setContext must be called before rows bind, because
     * Glide is started from mContext.
     */
    static class WgyListAdapter extends BaseQuickAdapter<GridUser, BaseViewHolder> {

        private Context mContext;

        public void setContext(Context context) {
            mContext = context;
        }

        public WgyListAdapter(int layoutResId, @Nullable List<GridUser> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GridUser item) {
            String location = item.getPosition();
            if (TextUtils.isEmpty(location)) {
                location = "暂无相关位置信息";
            }
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.location, location);
            Glide.with(mContext)
                    .load(item.getPhotoUrl())
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.mipmap.icon_account)
                                    .fallback(R.mipmap.icon_account)
                                    .error(R.mipmap.icon_account)
                                    .transform(new CircleCrop())
                    )
                    .into((ImageView) helper.getView(R.id.icon));
        }
    }
}
