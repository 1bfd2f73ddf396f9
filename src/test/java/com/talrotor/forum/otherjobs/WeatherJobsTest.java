/*
 * Checks the weather screens against the test server held by the Replacement rule. openWeather
 * builds WeatherDetailActivity for a city name passed as "city_name". The tests wait for the
 * weather text the server returns, and for the retry path after a failed load, where a weather row
 * is added to the store before retry is tapped. They also cover the city search, whose picked
 * result starts the detail screen, finishes the picker and saves the city in LocalDataStore.
 */
package com.talrotor.forum.otherjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.weather.SearchCityActivity;
import com.talrotor.forum.activity.weather.WeatherDetailActivity;
import com.talrotor.forum.service.LocalDataStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The weather: a city's weather screen loads from the server; the city picker searches and opens a city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WeatherJobsTest {

    /**
     * Must be public for JUnit to apply it; it supplies the server whose store the tests read and
     * change.
     */
    @Rule
    public final Replacement replacement = new Replacement();

    private WeatherDetailActivity openWeather(String city) {
        // The name is sent as given: the first test passes "杭州" and the screen then shows "杭州市".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class)
                .putExtra("city_name", city);
        return Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
    }

    @Test
    public void weatherScreenShowsTheCitysWeatherFromTheServer() throws Exception {
        WeatherDetailActivity screen = openWeather("杭州");
        // waitShown returns the view once that text is shown, so a null result would mean it never
        // appeared.
        assertNotNull(Replacement.waitShown(screen, "小雨 11℃~17℃"));
        assertNotNull(Replacement.exact(screen.getWindow().getDecorView(), "杭州市"));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheWeather() throws Exception {
        // The seed has Chengdu but no weather for it yet.
        WeatherDetailActivity screen = openWeather("成都");
        View retry = Replacement.waitShown(screen, "获取天气信息失败，点击重试");
        assertNotNull(retry);

        // The row is keyed by the city's id string and added only after the first load failed, so
        // it is the retry that finds it.
        JSONObject weather = new JSONObject();
        weather.put("city_id", "101270101");
        weather.put("weather", "多云 15℃~22℃");
        replacement.server.store.table("weather").add(weather);
        retry.performClick();
        assertNotNull(Replacement.waitShown(screen, "多云 15℃~22℃"));
        // A successful retry hides the retry prompt itself, not just its text.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void searchingACityAndPickingItOpensItsWeatherAndKeepsTheCity() throws Exception {
        SearchCityActivity picker = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        EditText edit = Replacement.find(picker.getWindow().getDecorView(), EditText.class);
        edit.setText("杭");
        // Lets the main looper run its delayed work for 600 ms after typing, so the search for "杭"
        // has run before the results are awaited.
        Replacement.idle(600);
        View row = Replacement.waitShown(picker, "杭州市");
        assertNotNull(row);

        View item = row;
        // Climbs from the matched text view to the RecyclerView's direct child, the item view that
        // takes the click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("杭州市", next.getStringExtra("city_name"));
        assertTrue(picker.isFinishing());
        // Index 0 of the stored cities is the one just picked.
        assertEquals("杭州市", LocalDataStore.getAllCities().get(0).getCity_name());
    }
}
