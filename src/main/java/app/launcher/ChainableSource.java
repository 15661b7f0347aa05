/*
 * A marker interface that adds no members to the Kotlin Function type.
 */
package app.launcher;

public interface ChainableSource extends kotlin.Function {
}
