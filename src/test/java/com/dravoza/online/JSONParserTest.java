package com.dravoza.online;

import static org.junit.Assert.assertEquals;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    @Test
    public void putParamsBuildsTheFormFieldTheAppPosts() throws Exception {
        String body = EntityUtils.toString(JSONParser.putParams("json", "{\"name\":\"cities\"}").getEntity(null));
        assertEquals("json=%7B%22name%22%3A%22cities%22%7D", body);
    }
}
