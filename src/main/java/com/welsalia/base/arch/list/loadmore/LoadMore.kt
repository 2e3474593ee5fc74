package com.welsalia.base.arch.list.loadmore

/** How a list asks for its next page; NONE: the whole list comes in one load. */
enum class LoadMoreType { NONE }

enum class LoadMoreState { STATE_LOADING, STATE_FINISHED, STATE_ERROR, STATE_NONE, STATE_END }
