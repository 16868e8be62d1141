/*
 * Bridges script messages from a web page to Adjust event tracking: postMessage parses a JSON body
 * and, for method "trackAdjustEvent", hands its token, callback parameters and revenue object to
 * trackEvent, which builds and submits an AdjustEvent. Parse errors are printed, not returned to
 * the page.
 */
package com.adjust.sdk;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.Iterator;

import org.json.JSONObject;

public class AdjustTrackEvent {

    @JavascriptInterface
    public void postMessage(final String body) {
        try {
            if (TextUtils.isEmpty(body)) return;
            JSONObject jsonBody = new JSONObject(body);
            final String method = jsonBody.optString("method");
            final JSONObject params = jsonBody.optJSONObject("params");
            // A missing or non-object "params" stops here, so nothing is tracked.
            if (TextUtils.isEmpty(body) || params == null) return;
            if (method.equals("trackAdjustEvent")) {
                String eventToken = params.optString("eventToken");
                JSONObject cbParams = params.optJSONObject("cbParams");
                JSONObject revenue = params.optJSONObject("revenues");
                trackEvent(
                        eventToken,
                        cbParams,
                        revenue
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEvent(String eventToken, JSONObject cbParams, JSONObject revenues) {
        // optString yields "" for an absent token, which also ends tracking here.
        if (TextUtils.isEmpty(eventToken)) return;

        AdjustEvent event = new AdjustEvent(eventToken);

        if (cbParams != null) {
            Iterator<String> iter = cbParams.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Values pass through optString, so numbers or nested objects arrive as their text
                // form.
                event.addCallbackParameter(key, cbParams.optString(key));
            }
        }

        if (revenues != null) {
            String revenue = revenues.optString("revenue");
            String currency = revenues.optString("currency");
            if (!TextUtils.isEmpty(revenue)) {
                // Amount stays 0 if parsing fails, so revenue is dropped below; "1.99" with "EUR"
                // sets it, "abc" or "-5" does not.
                double amount = 0;
                try {
                    amount = Double.parseDouble(revenue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (amount > 0 && !TextUtils.isEmpty(currency)) {
                    event.setRevenue(amount, currency);
                }
            }
        }

        Adjust.trackEvent(event);
    }
}
