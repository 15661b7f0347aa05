package app.launcher;

import java.io.Serializable;

/**
 * Stores only the enum class, not its constants. readResolve rebuilds the list from the constants
 * present at read time.
 */
public final class EnumEntriesSerializer implements Serializable {

    private static final long serialVersionUID = 0L;

    public final Class<? extends Enum<?>> enumClass;

    public EnumEntriesSerializer(Enum<?>[] entries) {
        NullChecks.checkParameter(entries, "entries");
        // The array's component type gives the enum class even for an empty array.
        final Class<?> componentType = entries.getClass().getComponentType();
        NullChecks.checkNotNull(componentType);
        this.enumClass = (Class<? extends Enum<?>>) componentType;
    }

    private final Object readResolve() {
        final Object[] enumConstants = this.enumClass.getEnumConstants();
        NullChecks.checkExpression(enumConstants, "c.enumConstants");
        return new EnumEntryList((Enum<?>[])enumConstants);
    }
}
