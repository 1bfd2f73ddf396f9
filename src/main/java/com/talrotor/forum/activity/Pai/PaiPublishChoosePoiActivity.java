package com.talrotor.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.talrotor.forum.activity.Pai.adapter.PaiChoosePoiAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.pai.PaiLocationPoiEntity;
import com.talrotor.forum.util.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍时选择所在位置：先定位，再列出定位结果附带的周边POI；第一行“不显示位置”。
 * 选中后以 poi_name、latitude、lontitude 返回给 PaiPublishActivity
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PaiChoosePoiAdapter adapter;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    private Handler handler = new Handler();

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(this);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setSlidrCanBack();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaiChoosePoiAdapter(new ArrayList<PaiLocationPoiEntity.ResultEntity.PoisEntity>(), this, handler, this);
        recyclerView.setAdapter(adapter);
        requestPois();
    }

    @Override
    protected void initView() {

    }

    private void requestPois() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // 61 GPS定位成功，161 网络定位成功；其他情况只保留“不显示位置”
                if (baiduEntity.getErrorCode() != 61 && baiduEntity.getErrorCode() != 161) {
                    return;
                }
                List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois = new ArrayList<>();
                if (baiduEntity.getPoiList() != null) {
                    for (Object item : baiduEntity.getPoiList()) {
                        if (item instanceof Poi) {
                            PaiLocationPoiEntity.ResultEntity.PoisEntity poi = new PaiLocationPoiEntity.ResultEntity.PoisEntity();
                            poi.setName(((Poi) item).getName());
                            poi.setAddr("" + baiduEntity.getAddress());
                            pois.add(poi);
                        }
                    }
                }
                if (!pois.isEmpty()) {
                    adapter.appendPois(pois, 1, "" + baiduEntity.getLatitude(), "" + baiduEntity.getLongitude());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
