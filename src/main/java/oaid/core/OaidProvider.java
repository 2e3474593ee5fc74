package oaid.core;

import android.content.Context;

/**
 * OAID提供者接口，负责从不同厂商获取OAID
 */
public interface OaidProvider {
  /**
   * 获取OAID
   *
   * @param context Android上下文
   * @return OAID字符串，获取失败返回null
   */
  String getOaid(Context context);
}
