/*
 * Lower-cases Build.MANUFACTURER with a fixed locale and maps it to a provider, so case does not
 * affect the match. A null maker becomes an empty string and falls to the default.
 */
package oaid.vendor;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import oaid.core.OaidProvider;

/**
 * Picks the OAID provider for the device's maker; an unknown maker has none (null).
 */
public class OaidProviderFactory {
  public static OaidProvider create(Context context) {
    String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    switch (maker) {
      case "samsung":
        return new SamsungOaidProvider();
      case "nubia":
        return new NubiaOaidProvider();
      case "huawei":
      // Several makers share one provider; for example "Honor" lower-cases to "honor" and gets the
      // same provider as "huawei".
      case "honor":
        return new HelperOaidProvider();
      case "xiaomi":
      case "redmi":
      case "blackshark":
        return new StaticOaidProvider();
      case "vivo":
        return new PlainOaidProvider();
      case "oppo":
      case "oneplus":
      case "realme":
        return new ServiceOaidProvider();
      case "lenovo":
      case "motorola":
      case "zuk":
      case "asus":
      case "zte":
        return new LazyOaidProvider();
      // Any maker not listed here, including an empty one, returns null, so callers have to check
      // for null.
      default:
        return null;
    }
  }
}
