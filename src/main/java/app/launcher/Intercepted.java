package app.launcher;

/**
 * A named marker value that is only ever compared by reference.
 */
public final class Intercepted {
    public final String name;

    public Intercepted(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
