/*
 * Posts the form field version=0.1 to the app-version endpoint through HttpConnection and expects
 * the reply to contain "upgrade":"true". The reply doubles as the failure message.
 */
package com.garletix.lianfirecontrol.http;

import static org.junit.Assert.assertTrue;

import com.garletix.lianfirecontrol.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;

@RunWith(AppRunner.class)
public class HttpConnectionTest {

    @Test
    public void aFormPostThroughUrlConnectionReturnsTheReply() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "0.1");
        String reply = HttpConnection.postRequestWithUrlConnection(Url.REQUEST_HOST + "/app/sundry/getAppVersion", params);
        assertTrue(reply, reply.contains("\"upgrade\":\"true\""));
    }
}
