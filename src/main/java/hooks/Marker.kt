/*
 * Declares an empty interface with no members, which ViewState exposes as a nullable property.
 */
package hooks

interface Marker
