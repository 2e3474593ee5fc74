package com.welsalia.common

/** A tester's choice of channel and app state (AUDITING, ONLINE, ADVERTISING). */
data class TestConfig(val channel: String?, val appState: String?)
