/*
 * Tests RequestHeader: the semicolon-separated header string and its field positions, storing the
 * trides key, and the virtual IMEI and IMSI, which are generated once and then read back from
 * preferences.
 */
package cashier.config;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import client.ClientInfo;
import core.SdkContext;
import core.BusinessToken;
import keys.KeyHolder;

@RunWith(RobolectricTestRunner.class)
public class RequestHeaderTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().init(ctx, null);
        RequestHeader.instance = null;
        KeyHolder.tridesKey = null;
    }

    @Test
    public void buildHeaderGivesFieldsInOrder() {
        String h = RequestHeader.getInstance().buildHeader(BusinessToken.getDefault(), ClientInfo.load(ctx), false);
        assertTrue(h, h.startsWith("Msp/15.8.33 (Android;") && h.endsWith(")"));
        // Drops the closing ')' and splits with limit -1, so trailing empty fields still count
        // toward the 23.
        String[] f = h.substring(0, h.length() - 1).split(";", -1);
        assertEquals(h, 23, f.length);
        assertEquals("1", f[8]);
        // Field 11 is empty with loaded ClientInfo, and the last assertion shows it is the text
        // null when none is passed.
        assertEquals("", f[11]);
        assertEquals(Build.MANUFACTURER, f[12]);
        assertEquals(Build.MODEL, f[13]);
        assertEquals("false", f[14]);
        assertEquals("-1;-1;sdk-and-lite", f[16] + ";" + f[17] + ";" + f[18]);
        assertEquals(RequestHeader.getVirtualImsi(), f[19]);
        assertEquals(RequestHeader.getVirtualImei(), f[20]);
        assertEquals("-1;00", f[21] + ";" + f[22]);
        RequestHeader.instance = null;
        assertEquals("null", RequestHeader.getInstance().buildHeader(BusinessToken.getDefault(), null, false).split(";")[11]);
    }

    @Test
    public void setTridesKeyKeepsKeyAndIgnoresEmpty() {
        RequestHeader.setTridesKey("k3des");
        // The empty key is ignored, so the first key stays both in memory and in the default
        // preferences.
        RequestHeader.setTridesKey("");
        assertEquals("k3des", KeyHolder.tridesKey);
        assertEquals("k3des", PreferenceManager.getDefaultSharedPreferences(ctx).getString("trideskey", null));
    }

    @Test
    public void virtualIdsGeneratedOnceThenReadBack() {
        String imei = RequestHeader.getVirtualImei();
        String imsi = RequestHeader.getVirtualImsi();
        // Hex digits followed by four decimal digits, the first of which is not 0.
        assertTrue(imei, imei.matches("[0-9a-f]+[1-9][0-9]{3}"));
        assertEquals(imei, RequestHeader.getVirtualImei());
        assertEquals(imsi, RequestHeader.getVirtualImsi());
        // With the stored ids cleared and init given a string, the IMSI becomes the 15 digits
        // inside that string.
        ctx.getSharedPreferences("virtualImeiAndImsi", 0).edit().clear().commit();
        SdkContext.getInstance().init(ctx, "abc123456789012345xyz");
        assertEquals("123456789012345", RequestHeader.getVirtualImsi());
    }
}
