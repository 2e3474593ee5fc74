/*
 * Runs the book DAO query through execute and publishes the rows in accounts. accounts has no
 * value until a load succeeds, and a failed load leaves it unchanged.
 */
package com.velnerel.ddtz.module.book

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.base.MYBaseViewModel

/** The books to choose from, as the database lists them. */
class SelectHandAccountViewModel(app: Application) : MYBaseViewModel(app) {
    val accounts = MutableLiveData<List<HandAccoutEntity>>()

    fun loadData() {
        execute { HandAccoutDataBase.getDataBase().getHandAccoutDao().getHandAccoutList() }.onSuccess { accounts.value = it }
    }
}
