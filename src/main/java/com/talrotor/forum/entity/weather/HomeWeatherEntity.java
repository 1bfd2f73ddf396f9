/*
 * Weather summary for one city: a city name, weather text, a weather_pic string and an int
 * weather_type.
 */
package com.talrotor.forum.entity.weather;


public class HomeWeatherEntity {
    private String city_name;
    private String weather;
    private String weather_pic;
    /**
     * weather_type is an int code that reads 0 when unset; the weather text is held separately and
     * is not derived from it.
     */
    private int weather_type;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

}
