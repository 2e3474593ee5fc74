package com.welsalia.base.arch

import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

/** The binding class a page names among its superclasses' type arguments (Page<XBinding, …>). */
fun bindingClassOf(page: Any): Class<*> {
    var c: Class<*>? = page.javaClass
    while (c != null) {
        (c.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
            if (it is Class<*> && ViewDataBinding::class.java.isAssignableFrom(it)) return it
        }
        c = c.superclass
    }
    throw IllegalStateException("${page.javaClass.name} names no binding class")
}
