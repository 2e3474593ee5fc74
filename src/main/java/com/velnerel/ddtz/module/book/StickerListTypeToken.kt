/*
 * Captures the generic List<BPStickerModel> type for Gson to deserialize sticker lists.
 */
package com.velnerel.ddtz.module.book

import com.xiaopo.flying.sticker.data.BPStickerModel
import com.google.gson.reflect.TypeToken

class StickerListTypeToken : TypeToken<List<BPStickerModel>>()
