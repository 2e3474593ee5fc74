package hooks

/**
 * A saved view snapshot; ViewState only names the type.
 */
interface Snapshot
