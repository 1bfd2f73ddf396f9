/*
 * Requests a single position fix from the Baidu location SDK and hands the outcome to a
 * caller-supplied callback. requestLocation configures the given LocationClient for high-accuracy,
 * one-shot positioning with address, semantic description and POI list, then starts it and
 * registers a listener. When a result arrives, the listener writes a readable log of it into
 * locationLog. It then copies the coordinates, POIs, address, city, district and location type
 * into a BaiduEntity, passes that entity to the callback, and finally prints and clears the log.
 */
package com.talrotor.forum.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.talrotor.forum.entity.BaiduEntity;

import java.util.List;

/**
 *	定位辅助类
 */
public class LocationHelper {

    /**
     * Receives one BaiduEntity per result the listener gets; the entity is filled whatever the
     * location type, so its error code must be checked before the coordinates are relied on.
     */
    public interface LocationCallback{
        void response(final BaiduEntity result);
    }

    /**
     * Holds the last client passed to requestLocation; it is stored but not read anywhere else in
     * this class.
     */
    public LocationClient client = null;
    /**
     * Working buffer for the text log of one result; the listener replaces it at the start of each
     * result and empties it after logging.
     */
    private StringBuffer locationLog = new StringBuffer();


    /**
     * Each call sets fresh options on the given client and registers a new listener on it; the
     * callback is captured by that listener.
     */
    public void requestLocation(LocationClient client, final LocationCallback callback) {
        this.client = client;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//0即仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        client.setLocOption(option);
        client.start();
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation result) {
                locationLog = new StringBuffer(256);
                locationLog.append("time : ");
                locationLog.append(result.getTime());
                locationLog.append("\nerror code : ");
                locationLog.append(result.getLocType());
                locationLog.append("\nlatitude : ");
                locationLog.append(result.getLatitude());
                locationLog.append("\nlontitude : ");
                locationLog.append(result.getLongitude());
                locationLog.append("\nradius : ");
                locationLog.append(result.getRadius());
                // Extra fields are logged only for GPS and network fixes; the other listed types
                // add only a description and an unlisted type adds none, yet every type still
                // reaches the callback below.
                if (result.getLocType() == BDLocation.TypeGpsLocation){
                    locationLog.append("\nspeed : ");
                    locationLog.append(result.getSpeed());
                    locationLog.append("\nsatellite : ");
                    locationLog.append(result.getSatelliteNumber());
                    locationLog.append("\nheight : ");
                    locationLog.append(result.getAltitude());
                    locationLog.append("\ndirection : ");
                    locationLog.append(result.getDirection());
                    locationLog.append("\naddr : ");
                    locationLog.append(result.getAddrStr());
                    locationLog.append("\ndescribe : ");
                    locationLog.append("gps定位成功");

                } else if (result.getLocType() == BDLocation.TypeNetWorkLocation){
                    locationLog.append("\naddr : ");
                    locationLog.append(result.getAddrStr());
                    //运营商信息
                    locationLog.append("\noperationers : ");
                    locationLog.append(result.getOperators());
                    locationLog.append("\ndescribe : ");
                    locationLog.append("网络定位成功");
                } else if (result.getLocType() == BDLocation.TypeOffLineLocation) {
                    locationLog.append("\ndescribe : ");
                    locationLog.append("离线定位成功，离线定位结果也是有效的");
                } else if (result.getLocType() == BDLocation.TypeServerError) {
                    locationLog.append("\ndescribe : ");
                    locationLog.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (result.getLocType() == BDLocation.TypeNetWorkException) {
                    locationLog.append("\ndescribe : ");
                    locationLog.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (result.getLocType() == BDLocation.TypeCriteriaException) {
                    locationLog.append("\ndescribe : ");
                    locationLog.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                locationLog.append("\nlocationdescribe : ");
                locationLog.append(result.getLocationDescribe());
                // The POI list can be null, so it is logged only when present; the entity below
                // receives it as returned, null included.
                List<Poi> list = result.getPoiList();
                if (list != null){
                    locationLog.append("\npoilist size = : ");
                    locationLog.append(list.size());
                    for (Poi p : list) {
                        locationLog.append("\npoi= : ");
                        locationLog.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    }
                }

                BaiduEntity entity = new BaiduEntity();
                entity.setLatitude(result.getLatitude());
                entity.setLongitude(result.getLongitude());
                entity.setPoiList(result.getPoiList());
                entity.setAddress(result.getAddrStr());
                entity.setCity(result.getCity());
                entity.setDistrict(result.getDistrict());
                entity.setErrorCode(result.getLocType());
                // The callback runs before the log is printed, so a callback that throws skips
                // both the log output and the buffer reset.
                callback.response(entity);
                LogUtils.logDefault(locationLog.toString());
                locationLog = new StringBuffer("");
            }
        });
    }

}
