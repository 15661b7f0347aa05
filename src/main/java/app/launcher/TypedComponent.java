/*
 * ClassSource that also reports its target Class through getTargetClass.
 */
package app.launcher;

public interface TypedComponent extends ClassSource {
   Class getTargetClass();
}
