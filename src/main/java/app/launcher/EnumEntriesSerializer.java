/*
 * Gives enum entry lists a serialized form that stores only the enum class. On deserialization,
 * readResolve rebuilds the list from that class's constants as they exist at read time.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntriesSerializer implements Serializable {

    private static final long serialVersionUID = 0L;

    public final Class<? extends Enum<?>> enumClass;

    public EnumEntriesSerializer(Enum<?>[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        // For an array of type Color[], the component type is Color.class.
        final Class<?> componentType = entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.enumClass = (Class<? extends Enum<?>>) componentType;
    }

    /**
     * Java serialization calls this after reading and substitutes the returned list for this
     * object.
     */
    private final Object readResolve() {
        final Object[] enumConstants = this.enumClass.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(enumConstants, "c.enumConstants");
        return kotlin.enums.EnumEntriesKt.enumEntries((Enum[]) enumConstants);
    }
}
