package app.launcher;

public interface ArityFunction extends BaseMarkerInterface {
    int getArity();
}
