/*
 * Empty marker interface with no members, used only as a type tag.
 */
package app.launcher;

public interface Marker {
}
