/*
 * Declares a function type that reports how many parameters it takes.
 */
package app.launcher;

public interface ArityFunction extends kotlin.jvm.internal.FunctionBase {
    int getArity();
}
