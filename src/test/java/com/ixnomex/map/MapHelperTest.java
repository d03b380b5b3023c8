/*
 * Opens the map screen through MapHelper.show for three models given as {lat, lng} arrays, then
 * replays the started intent into MapAty. It checks that only the located models get overlays and
 * that the map bounds reach the northernmost one.
 */
package com.ixnomex.map;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ixnomex.baseifire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapHelperTest {

    @Test
    public void modelsInChinaAreMarkedOnTheMap() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 第二个模型未定位(0,0), 不标
        List<double[]> models = Arrays.asList(new double[]{30.25, 120.16}, new double[]{0, 0}, new double[]{30.30, 120.20});
        // Index 0 is taken as the latitude and index 1 as the longitude.
        MapHelper.show(from, models, new MapHelper.GetModelLatLng<double[]>() {
            public ChgLatLng getLatLng(double[] model) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = model[0];
                latLng.lng = model[1];
                return latLng;
            }
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        MapAty aty = Robolectric.buildActivity(MapAty.class, next).setup().get();

        BaiduMap map = ((MapView) aty.findViewById(R.id.bmapView)).getMap();
        // Three models minus the one at (0,0) leaves 2 overlays.
        assertEquals(2, map.getOverlays().size());
        assertNotNull(map.getMapStatus().bounds);
        // 30.30 is the larger latitude of the two marked points.
        assertEquals(30.30, map.getMapStatus().bounds.northeast.latitude, 1e-9);
    }
}
