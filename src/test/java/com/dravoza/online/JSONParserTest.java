/*
 * Robolectric tests of JSONParser against a backend that BackendStub starts once, before any test
 * in the class. They cover how the posted form field is encoded, POST and GET requests whose JSON
 * answers are compared with the data files the backend serves, and null results from an error
 * answer or a refused connection. One test reuses a parser so that a failed call after a good one
 * is seen to give null.
 */
package com.dravoza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravoza.BackendStub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
    /**
     * This is the endpoint that reads the form field named json and answers by the name given in
     * it.
     */
    private static final String API = "http://api.example/webservice/webservice.php";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * Wraps the body as the single form pair named json, the field the backend looks up.
     */
    private static List<NameValuePair> json(String body) {
        return Collections.<NameValuePair>singletonList(new BasicNameValuePair("json", body));
    }

    @Test
    public void putParamsBuildsTheFormFieldTheAppPosts() throws Exception {
        // The entity is URL-encoded, so {, the quotes and : become %7B, %22 and %3A.
        String body = EntityUtils.toString(JSONParser.putParams("json", "{\"name\":\"cities\"}").getEntity(null));
        assertEquals("json=%7B%22name%22%3A%22cities%22%7D", body);
    }

    @Test
    public void postSendsTheFormFieldAndReadsTheAnswer() throws Exception {
        // The list arrives under result and is compared with the data file after both are parsed
        // and reserialised, so the file's whitespace doesn't matter.
        JSONArray cities = new JSONParser().makeHttpRequest(API, "POST", json("{\"name\":\"cities\"}")).getJSONArray("result");
        // The path resolves against the working directory, which therefore has to be the project
        // root.
        String file = new String(Files.readAllBytes(Paths.get("stubs/server/data/cities.json")), StandardCharsets.UTF_8);
        assertEquals(new JSONArray(file).toString(), cities.toString());
    }

    @Test
    public void getReadsOneCategorysBackgrounds() throws Exception {
        JSONParser parser = new JSONParser();
        JSONArray all = parser.makeHttpRequest("http://backgrounds.example/api/get_background", "GET",
                new ArrayList<NameValuePair>()).getJSONArray("data");
        JSONArray one = parser.makeHttpRequest("http://backgrounds.example/api/get_backgrounds/2", "GET",
                new ArrayList<NameValuePair>()).getJSONArray("data");
        // Counts the entries of category 2; the next check needs them to be some but not all, so
        // the filtered request really has something to filter.
        int inCategory = 0;
        for (int i = 0; i < all.length(); i++) {
            inCategory += "2".equals(all.getJSONObject(i).getString("bc_id")) ? 1 : 0;
        }
        assertTrue(inCategory > 0 && inCategory < all.length());
        assertEquals(inCategory, one.length());
        for (int i = 0; i < one.length(); i++) {
            assertEquals("2", one.getJSONObject(i).getString("bc_id"));
        }
    }

    @Test
    public void anErrorAnswerOrAFailedRequestGivesNoObjectNotAnEarlierOne() {
        JSONParser parser = new JSONParser();
        assertNotNull(parser.makeHttpRequest(API, "POST", json("{\"name\":\"cities\"}")));
        // No data file has this name, so the backend answers 404 with plain text instead of JSON.
        assertNull(parser.makeHttpRequest(API, "POST", json("{\"name\":\"no_such_list\"}")));
        assertNotNull(parser.makeHttpRequest(API, "POST", json("{\"name\":\"cities\"}")));
        // Nothing listens on port 1: the connection is refused.
        assertNull(new JSONParser().makeHttpRequest("http://api.example:1/webservice/webservice.php", "POST",
                json("{\"name\":\"cities\"}")));
    }
}
