package com.velnerel.ddtz.data.event

import com.velnerel.ddtz.data.bean.ResourcesItemModel
import com.xiaopo.flying.sticker.data.BPStickerModel

class SelectCoverModelEvent(val item: ResourcesItemModel)

/** The books changed. */
class UpdateHandAccountEvent

/** A book's pages changed. */
class UpdateHandAccountDescListEvent

/** An image for the page editor. */
class EditBPImageModelEvent(val bp: BPStickerModel)

/** A text for the page editor. */
class EditBPTextModelEvent(val data: BPStickerModel)

/** The current user changed. */
class AccountUpdateEvent
