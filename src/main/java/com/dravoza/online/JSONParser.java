/*
 * Sends HTTP requests with the Apache client and turns the response body into a JSONObject.
 * makeHttpRequest is the main path: it builds either a POST with a form-encoded body or a GET with
 * the parameters in the query string, reads the reply as UTF-8 into jsonString, and parses that
 * into jObj, which it returns. Each call overwrites all three instance fields, so one instance
 * should serve one call at a time. putParams and sendTestPost stand apart from this path: one
 * builds loopj parameters, the other posts a fixed JSON body and only logs the reply.
 */
package com.dravoza.online;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * Per instance, and reset at the start of each makeHttpRequest call.
     */
    String jsonString = "";
    /**
     * Result of the latest parse. The caller receives this same object, and it is null after any
     * failed call.
     */
    JSONObject jObj = null;
    /**
     * Response stream of the current call. It stays null when the method is unknown or the request
     * threw, and the read step then fails and is logged.
     */
    InputStream is = null;

    public JSONParser() {
    }

    /**
     * Buffers the whole stream in memory, then decodes it with the platform default charset
     * through ByteArrayOutputStream.toString. The input stream itself is not closed here, so the
     * caller keeps ownership of it.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        copyStream(is, bo);

        String result = bo.toString();
        try {
            bo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently and
     * keeps whatever was already written, so readStream can return a partial body.
     */
    private void copyStream(InputStream is, OutputStream os) {
        try {
            byte[] data = new byte[1024];
            int nRead;
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                os.write(data, 0, nRead);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new loopj RequestParams holding a single pair; for example, putParams("id", "7")
     * yields a one-entry set.
     */
    public static RequestParams putParams(String name, String data) {
        RequestParams params = new RequestParams();
        params.put(name, data);
        return params;
    }

    /**
     * Posts the JSON {"name":"sampleapp"} both as a header named json and as the request body,
     * with a 10-second connect timeout, and only logs the reply. Failures are printed rather than
     * thrown, and the finally block shuts down the connection manager on every path.
     */
    public void sendTestPost() {
        HttpClient httpClient = new DefaultHttpClient();
        // in milliseconds
        final int HTTP_TIMEOUT = 10 * 1000;
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), HTTP_TIMEOUT);
        JSONObject json = new JSONObject();
        try {
            HttpPost httpost = new HttpPost("http://203.0.113.10/sampleuser/sampleapp/webservice/webservice.php");
            json.put("name", "sampleapp");
            Log.e("jason Object", "" + json.toString());
            httpost.setHeader("json", json.toString());
            StringEntity se = new StringEntity(json.toString());
            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpost.setEntity(se);
            // Making POST request
            HttpResponse httpResponse = httpClient.execute(httpost);
            Log.e("response", "" + httpResponse.toString());

            // The whole body is read here, before the finally block shuts the client down.
            String responseBody = readStream(httpResponse.getEntity().getContent());

            Log.e("Read from Server", "" + responseBody);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Method must be exactly "POST" or "GET" (case-sensitive). Any other value sends nothing and
     * returns null, as does a failed request or an answer that is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method,
                                      List<NameValuePair> params) {
        is = null;
        jsonString = "";
        // Clearing jObj matters: without it, a failed call would return the previous call's
        // object.
        jObj = null;
        try {
            if ("POST".equals(method)) {
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // Form-encodes params as the body with content type
                // application/x-www-form-urlencoded; for example, [user=ann, age=30] becomes
                // user=ann&age=30.
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                // execute blocks until the reply arrives, so on Android this must run off the main
                // thread.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                is = httpEntity.getContent();

            } else if ("GET".equals(method)) {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Encodes params as UTF-8 query text; for example, [q=a b, page=2] yields
                // q=a+b&page=2.
                String paramString = URLEncodedUtils.format(params, "utf-8");
                // The ? is added even for an empty list, so base becomes base?.
                url += "?" + paramString;
                Log.e("GET url", "" + url);
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                Log.e("xffg", "" + is);

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Decodes as UTF-8. Every line gets "\n" appended, so original line endings are
            // not kept.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            // jsonString is set only after the whole stream has been read. A failure partway
            // through discards the builder and leaves jsonString empty.
            jsonString = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        } finally {
            try {
                // Runs on both the success and the failure path, so the stream is closed whenever
                // one was opened.
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // try parse the string to a JSON object
        try {
            // If reading failed, this parses "" and fails, so null is returned.
            jObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            // A parse failure leaves jObj null. A JSON array or plain text also fails here,
            // because only an object is accepted.
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        Log.e("JSON Parser", "" + jObj);
        // Returns null when the request, the reading or the parse failed.
        return jObj;

    }
}
