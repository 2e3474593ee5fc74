/*
 * Saves the page's description record through the description DAO, inserting when the view model
 * has no positive description id and updating that record otherwise. Both paths build the same
 * entity from the view model, the sticker view's JSON string and the save file's absolute path.
 */
package com.velnerel.ddtz.module.book

import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import java.io.File

class SaveAccountDescAction(
    private val fragment: AddBookPageFragment,
    private val accoutEntity: HandAccoutEntity?,
    private val name: String,
    private val saveFile: File
) {

    suspend fun run(): Any? {
        return if (fragment.viewModel.descId <= 0) {
            // pageNum is the page list size minus three, so 5 pages give 2; it stays null while
            // the list value is unset.
            HandAccoutDataBase.getDataBase().getHandAccoutDescDao().insert(
                HandAccountDescEntity(
                    id = null,
                    accountId = accoutEntity?.id,
                    descName = name,
                    descPath = saveFile.absolutePath,
                    descStickerJson = fragment.binding.stickView.stickerJsonStr,
                    createTime = fragment.viewModel.createTime,
                    pageNum = fragment.viewModel.pageList.value?.size?.minus(3)
                )
            )
        } else {
            // The update carries the existing descId so that record is the one written; either DAO
            // result is returned untyped as Any?.
            HandAccoutDataBase.getDataBase().getHandAccoutDescDao().update(
                HandAccountDescEntity(
                    id = fragment.viewModel.descId,
                    accountId = accoutEntity?.id,
                    descName = name,
                    descPath = saveFile.absolutePath,
                    descStickerJson = fragment.binding.stickView.stickerJsonStr,
                    createTime = fragment.viewModel.createTime,
                    pageNum = fragment.viewModel.pageList.value?.size?.minus(3)
                )
            )
        }
    }

}
