/*
 * Wraps a Class as a TypedComponent and returns it from getTargetClass; construction throws if the
 * class is null. Equality and hashing use the wrapped class, so two references to the same class
 * are equal and hash alike.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;


public final class ClassReference implements TypedComponent {

    public final Class<?> wrappedClass;

    public ClassReference(Class<?> jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.wrappedClass = jClass;
    }

    public boolean equals(Object obj) {
        return (obj instanceof ClassReference) && Intrinsics.areEqual(this.wrappedClass, ((ClassReference) obj).wrappedClass);
    }

    @Override // app.launcher.TypedComponent
    public Class<?> getTargetClass() {
        return this.wrappedClass;
    }

    public int hashCode() {
        return this.wrappedClass.hashCode();
    }

    public String toString() {
        return this.wrappedClass.toString() + " (Kotlin reflection is not available)";
    }
}
