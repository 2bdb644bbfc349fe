/*
 * Checks the two backends the app uses: the signature service through Utility and the Parse server
 * through ConfigMgr. Callbacks write into AtomicReference holders because they arrive on other
 * threads, and waitFor polls until a value arrives.
 */
package com.mh.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.mh.signature.config.ConfigMgr;
import com.mh.signature.model.parse.Config;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ServersTest extends Host {
    @Test
    public void signatureServiceAnswersTheListAndOneStyleAndFailsWithNull() {
        AtomicReference<JSONArray> list = new AtomicReference<>();
        Utility.requestSignatureList("张三", list::set);
        waitFor(() -> list.get() != null);
        // The seeded list has two groups, and their signature images point at the local image
        // server.
        assertEquals(2, list.get().size());
        String pic = list.get().getJSONObject(0).getJSONArray("group").getJSONObject(0).getString("signature_pic");
        assertTrue(pic.startsWith("http://127.0.0.1:8081/"));

        // The holder starts at the sentinel none, so a null answer can be told apart from no
        // answer yet.
        AtomicReference<String> url = new AtomicReference<>("none");
        Utility.requestSignature("张三", 905, url::set);
        waitFor(() -> !"none".equals(url.get()));
        assertTrue(url.get().contains("style=905"));

        url.set("none");
        // Style 999 is expected to make the service call back with null.
        Utility.requestSignature("张三", 999, url::set);
        waitFor(() -> !"none".equals(url.get()));
        assertNull(url.get());
    }

    @Test
    public void parseServerGivesTheSeededConfigOnceAndReusesIt() {
        AtomicReference<Config> first = new AtomicReference<>();
        ConfigMgr.getInstance().loadConfig((config, e) -> first.set(config));
        waitFor(() -> first.get() != null);
        assertEquals("vivo", first.get().getString("channel"));
        assertTrue(first.get().showAd());

        AtomicReference<Config> second = new AtomicReference<>();
        // There is no wait here, because the cached config must be delivered during the call
        // itself.
        ConfigMgr.getInstance().loadConfig((config, e) -> second.set(config));
        assertEquals(first.get(), second.get());
    }
}
