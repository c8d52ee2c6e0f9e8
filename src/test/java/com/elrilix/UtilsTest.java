/*
 * Checks two utilities against fixed expected values: a point distance and the values PropertiesCS
 * exposes.
 */
package com.elrilix;

import static org.junit.Assert.assertEquals;

import com.elrilix.log.utils.Point;
import com.elrilix.log.utils.UMath;
import com.elrilix.utils.cs.PropertiesCS;

import java.util.Arrays;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void l6Distance() {
        // A 3-4-5 right triangle, so the distance is exactly 5.0. The delta of 0 allows no
        // rounding error.
        assertEquals(5.0, UMath.distanceOfTwoPoint(new Point(3, 4), new Point(0, 0)), 0);
    }

    @Test
    public void propertiesCSReadsCsProperties() {
        // Both sides are compared as lists, so one failure shows all five values at once.
        assertEquals(Arrays.asList("http://127.0.0.1:8080/xapi", "http://127.0.0.1:8080/vdf", "http://127.0.0.1:8080/mkt", "YOUR_APP_KEY", "YOUR_APP_SECRET"),
                Arrays.asList(PropertiesCS.xapiUrl, PropertiesCS.vdfUrl, PropertiesCS.mktUrl, PropertiesCS.appKey, PropertiesCS.appSecret));
    }
}
