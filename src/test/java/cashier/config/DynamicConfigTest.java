/*
 * Robolectric tests of DynamicConfig: parsing a server response, the JSON form, saving and
 * reloading, the utdid factor, and fetches from a stub server or from one that never answers.
 * setUp clears the singleton and the fetcher's base address so each test starts from defaults.
 * Blocking fetches run on a separate thread through offMain.
 */
package cashier.config;

import static org.junit.Assert.*;

import android.content.Context;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.SdkContext;
import core.BusinessToken;
import fetch.ConfigFetcher;
import server.StubServer;
import util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class DynamicConfigTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().init(ctx, null);
        // Nulling the static instance makes the next getInstance build a new one, and that new one
        // reads whatever was saved.
        DynamicConfig.instance = null;
        ConfigFetcher.baseAddress = null;
    }

    @Test
    public void parseSetsGivenKeysAndResetsTheRest() {
        DynamicConfig cfg = DynamicConfig.getInstance();
        cfg.upBeforePay = false;
        cfg.lckKey = "old";
        cfg.registerAppDegrade = true;
        // tbreturl is trimmed, and the non-object element 1 in launchAppSwitch is dropped, leaving
        // one entry.
        cfg.parseConfig(BusinessToken.getDefault(), "{\"st_sdk_config\":{\"timeout\":5000,\"tbreturl\":\" https://a/b \","
                + "\"launchAppSwitch\":[{\"pn\":\"com.x\",\"v\":3,\"pk\":\"k\"},1]},\"other\":1}");
        assertEquals(5000, cfg.getTimeout());
        assertEquals("https://a/b", cfg.getTbReturnUrl());
        assertEquals(1, cfg.getLaunchAppSwitch().size());
        assertEquals(3, cfg.getLaunchAppSwitch().get(0).versionCode);
        // Keys absent from st_sdk_config go back to their defaults, undoing the values set above.
        assertTrue(cfg.isUpBeforePay());
        assertEquals("", cfg.getLckKey());
        assertFalse(cfg.isRegisterAppDegrade(BusinessToken.getDefault()));
        // A response without st_sdk_config leaves the config unchanged, so timeout keeps 5000.
        cfg.parseConfig(BusinessToken.getDefault(), "{\"other\":1}");
        assertEquals(5000, cfg.getTimeout());
    }

    @Test
    public void toJsonApplyJsonRoundTripsEveryFieldAndEmptyResets() throws Exception {
        JSONObject changed = new DynamicConfig().toJson();
        for (Iterator<String> it = changed.keys(); it.hasNext(); ) {
            String key = it.next();
            Object v = changed.get(key);
            // Flips each boolean, adds 7 to each int and appends x to anything else, so every
            // field differs from its default.
            changed.put(key, v instanceof Boolean ? !(Boolean) v : v instanceof Integer ? (Integer) v + 7 : v + "x");
        }
        changed.put("launchAppSwitch", new JSONArray("[{\"pn\":\"p\",\"v\":2,\"pk\":\"q\"}]"));
        changed.put("ap_args", new JSONObject("{\"a\":1}"));
        changed.put("optimize_trans_activity_degrade", true).put("register_app_degrade", false);
        DynamicConfig a = new DynamicConfig();
        a.applyJson(changed);
        JSONObject out = a.toJson();
        // The same key count and the same text per key mean applyJson reads every field that
        // toJson writes.
        assertEquals(changed.length(), out.length());
        for (Iterator<String> it = changed.keys(); it.hasNext(); ) {
            String key = it.next();
            assertEquals(key, changed.get(key).toString(), out.get(key).toString());
        }
        // An empty object resets every field to its default.
        a.applyJson(new JSONObject());
        assertEquals(new DynamicConfig().toJson().toString(), a.toJson().toString());
        // toJson does not write 500 as is: the written timeout is 10000.
        a.timeout = 500;
        assertEquals(10000, a.toJson().getInt("timeout"));
    }

    @Test
    public void savedConfigAndUtdidFactorLoadIntoFreshInstance() {
        DynamicConfig cfg = DynamicConfig.getInstance();
        cfg.timeout = 7000;
        cfg.lckKey = "k1";
        cfg.saveConfigToStore(BusinessToken.getDefault());
        // Saving does not set the factor; -1 means it has not been computed yet.
        assertEquals(-1, cfg.utdidFactor);
        // The first check computes and stores a factor of 0 or more, and its result must agree
        // with factor < 50.
        boolean below = cfg.isUtdidFactorBelow(ctx, 50);
        int factor = cfg.utdidFactor;
        assertTrue(factor >= 0 && below == factor < 50);
        DynamicConfig.instance = null;
        DynamicConfig fresh = DynamicConfig.getInstance();
        assertEquals(7000, fresh.getTimeout());
        assertEquals("k1", fresh.getLckKey());
        // The fresh instance reads back both the saved config and the factor.
        assertEquals(factor, fresh.utdidFactor);
        fresh.utdidFactor = 50;
        // The comparison is strict, so a factor of 50 is not below 50.
        assertFalse(fresh.isUtdidFactorBelow(ctx, 50));
    }

    @Test
    public void blockingFetchUpdatesAndSavesConfig() throws Exception {
        StubServer.start();
        DynamicConfig cfg = DynamicConfig.getInstance();
        cfg.cfgMaxTime = 15000;
        offMain(() -> cfg.fetchConfig(BusinessToken.getDefault(), ctx, true, 1));
        assertEquals(15000, cfg.getTimeout());
        assertFalse(cfg.isUpBeforePay());
        assertEquals("com.example.wallet", cfg.getLaunchAppSwitch().get(0).packageName);
        DynamicConfig.instance = null;
        // A new instance still sees 15000, so the fetch also saved the config.
        assertEquals(15000, DynamicConfig.getInstance().getTimeout());
    }

    @Test
    public void serverSilentPastCfgMaxTimeLeavesConfig() throws Exception {
        // Bound on loopback but never accepted or answered, so the fetch can end only through
        // cfgMaxTime.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConfigFetcher.baseAddress = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            DynamicConfig cfg = DynamicConfig.getInstance();
            cfg.cfgMaxTime = 300;
            String before = cfg.toJson().toString();
            long start = System.currentTimeMillis();
            offMain(() -> cfg.fetchConfig(BusinessToken.getDefault(), ctx, true, 2));
            // A cfgMaxTime of 300 ms bounds the blocking wait, and 5 s is a loose ceiling.
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertEquals(before, cfg.toJson().toString());
            // Nothing was saved under the store key.
            assertNull(PrefsUtils.getString(null, ctx, "alipay_cashier_dynamic_config", null));
        }
    }

    private static void offMain(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        // Waits up to 30 s, and the test goes on even if the thread is still running.
        t.join(30000);
    }
}
