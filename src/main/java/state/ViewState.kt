/*
 * Exposes four flags that only this class can set, plus two hook properties.
 */
package state

import hooks.Marker
import hooks.Snapshot

class ViewState {

    /**
     * The getter returns null on every read, as does the marker getter below.
     */
    val snapshot: Snapshot?
        get() = null

    val marker: Marker?
        get() = null

    var pending: Boolean = false
        private set

    var enabled: Boolean = true
        private set

    var visible: Boolean = true
        private set

    var active: Boolean = true
        private set
}
