/*
 * Weather response wrapper: a ret code plus a DataEntity whose only value is a HomeWeatherEntity,
 * reached as getData().getWeather().
 */
package com.talrotor.forum.entity.weather;


public class WeatherEntity {
    private DataEntity data;
    private int ret;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity {
        /**
         * Null until set, so a reader has to check both data and weather before use.
         */
        private HomeWeatherEntity weather;

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }

    }

}
