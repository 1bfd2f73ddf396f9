/*
 * Carries a weather block: city, icon and tips strings plus an int weather_type. Fields default to
 * null and 0 and change only through their setters.
 */
package com.talrotor.forum.entity.infoflowmodule;


public class InfoFlowWeatherEntity {
    private String city;
    private String icon;
    private String tips;
    /**
     * Stored without any range check.
     */
    private int weather_type;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

}
