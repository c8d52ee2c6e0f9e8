package com.elrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrilix.exception.BaseException;
import com.elrilix.exception.InputException;
import com.elrilix.exception.ResourceException;
import com.elrilix.exception.RpcException;
import com.elrilix.log.utils.Point;
import com.elrilix.log.utils.UMath;
import com.elrilix.smart.base.util.UJson;
import com.elrilix.utils.cs.PropertiesCS;

import java.util.Arrays;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void l6DistanceAndExceptions() {
        assertEquals(5.0, UMath.distanceOfTwoPoint(new Point(3, 4), new Point(0, 0)), 0);
        assertEquals(5.0, UMath.distanceOfTwoPoint(new Point(0, 0), new Point(3, 4)), 0);
        for (BaseException e : Arrays.asList(new InputException("a"), new ResourceException("b"), new RpcException("c"))) {
            try {
                throw e;
            } catch (RuntimeException caught) {
                assertEquals(e.getMessage(), caught.getMessage());
            }
        }
    }

    @Test
    public void propertiesCSReadsCsProperties() {
        assertEquals(Arrays.asList("http://127.0.0.1:8080/xapi", "http://127.0.0.1:8080/vdf", "http://127.0.0.1:8080/mkt", "YOUR_APP_KEY", "YOUR_APP_SECRET"),
                Arrays.asList(PropertiesCS.xapiUrl, PropertiesCS.vdfUrl, PropertiesCS.mktUrl, PropertiesCS.appKey, PropertiesCS.appSecret));
        assertTrue(UJson.toString(PropertiesCS.SUCCESS).contains("\"success\":true"));
    }
}
