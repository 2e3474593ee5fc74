/*
 * Reads the OAID from a system ContentProvider by querying a fixed content URI and taking the
 * device_ids_grndid column of the first row.
 */
package oaid.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import oaid.core.OaidProvider;

public class NubiaOaidProvider implements OaidProvider {

  // 努比亚系统调用ContentProvider
  @Override
  public String getOaid(Context context) {
    if (context == null) return null;
    Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
    String oaid = null;
    // A null cursor or an empty result leaves oaid null, and the cursor is closed whether or not a
    // row was found.
    if (cursor != null) {
      if (cursor.moveToNext()) {
        oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
      }
      cursor.close();
    }
    return oaid;
  }
}
