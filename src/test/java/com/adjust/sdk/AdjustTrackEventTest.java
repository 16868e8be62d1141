/*
 * Checks how AdjustTrackEvent's postMessage turns a JSON message into a tracked Adjust event.
 * Before each test the SDK's default instance is torn down, and the activity handler is replaced
 * by a proxy that records every trackEvent argument in tracked. The assertions therefore read
 * exactly what reached the handler. A well-formed message must give one event with its token,
 * callback parameter, revenue and currency. Unparsable text, a missing eventToken or an unknown
 * method must give none.
 */
package com.adjust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustTrackEventTest {
    private final List<AdjustEvent> tracked = new ArrayList<>();

    @Before
    public void startAdjustWithRecordingHandler() {
        // INTERNET is a normal permission: the device grants it at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Tearing down first clears any instance an earlier test started, so the onCreate below
        // creates its handler anew and picks up the recording proxy.
        Adjust.getDefaultInstance().teardown();
        AdjustFactory.setActivityHandler((IActivityHandler) Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class},
                (proxy, method, args) -> {
                    // Only trackEvent is recorded. Every other handler method simply returns null.
                    if (method.getName().equals("trackEvent")) tracked.add((AdjustEvent) args[0]);
                    return null;
                }));
        Adjust.onCreate(new AdjustConfig(RuntimeEnvironment.getApplication(), "abcdefghijkl",
                AdjustConfig.ENVIRONMENT_SANDBOX));
    }

    @Test
    public void wellFormedMessageTracksTheEvent() {
        new AdjustTrackEvent().postMessage("{\"method\":\"trackAdjustEvent\",\"params\":{\"eventToken\":\"tok123\","
                + "\"cbParams\":{\"user\":\"7\"},\"revenues\":{\"revenue\":\"1.5\",\"currency\":\"EUR\"}}}");
        // The message's params become exactly one event: token, callback parameter "user" -> "7",
        // revenue 1.5 parsed from the string "1.5", and currency.
        assertEquals(1, tracked.size());
        AdjustEvent event = tracked.get(0);
        assertEquals("tok123", event.eventToken);
        assertEquals("7", event.callbackParameters.get("user"));
        assertEquals(1.5, event.revenue, 0.0);
        assertEquals("EUR", event.currency);
    }

    @Test
    public void malformedJsonMissingTokenAndUnknownMethodTrackNothing() {
        AdjustTrackEvent bridge = new AdjustTrackEvent();
        // Three rejections in a row on one bridge: unparsable text, a trackAdjustEvent without
        // eventToken, and an unknown method that carries a valid token. None may reach trackEvent.
        bridge.postMessage("{not json");
        bridge.postMessage("{\"method\":\"trackAdjustEvent\",\"params\":{\"cbParams\":{}}}");
        bridge.postMessage("{\"method\":\"trackOther\",\"params\":{\"eventToken\":\"tok123\"}}");
        assertTrue(tracked.isEmpty());
    }
}
