package com.velnerel.ddtz.module.book

import com.xiaopo.flying.sticker.data.BPStickerModel
import typeinfo.GenericTypeToken

/**
 * Subclassing keeps the List<BPStickerModel> type argument available at runtime for
 * deserialization.
 */
class StickerListTypeToken : GenericTypeToken<List<BPStickerModel>>()
