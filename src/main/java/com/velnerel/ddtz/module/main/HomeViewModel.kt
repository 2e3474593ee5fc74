package com.velnerel.ddtz.module.main

import android.app.Application
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.base.MYBaseViewModel
import com.welsalia.base.arch.BaseViewModel
import java.io.File

/** The books of the main screen, in the order their index gives, and what the more menu does to one. */
class HomeViewModel(app: Application) : MYBaseViewModel(app) {
    val bookList = MutableLiveData<List<HandAccoutEntity>>(emptyList())

    private val db get() = HandAccoutDataBase.getDataBase()

    fun loadBooks() {
        execute { db.getHandAccoutDao().getHandAccoutList() }.onSuccess { bookList.value = it }
    }

    fun rename(book: HandAccoutEntity, name: String) {
        book.name = name
        execute { db.getHandAccoutDao().update(book) }.onSuccess { loadBooks() }
    }

    /** Deletes the book's pages, then the book. */
    fun delete(book: HandAccoutEntity) {
        execute {
            val pages = db.getHandAccoutDescDao()
            pages.getDescList(book.id ?: 0).forEach { pages.delete(it) }
            db.getHandAccoutDao().delete(book)
        }.onSuccess { loadBooks() }
    }

    /** Copies the images of the book's pages into the public Pictures folder; the result is how many were copied. */
    fun export(book: HandAccoutEntity): BaseViewModel.Execution<Int> = execute {
        @Suppress("DEPRECATION")
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ddtz")
        dir.mkdirs()
        db.getHandAccoutDescDao().getDescList(book.id ?: 0).count { page ->
            val image = File(page.descPath)
            image.isFile && runCatching { image.copyTo(File(dir, "${book.name}_${page.id}_${image.name}"), true) }.isSuccess
        }
    }
}
