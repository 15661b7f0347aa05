package app.launcher;

/**
 * What an editor grid's adapter holds to start a drag of one of its tiles.
 */
public interface TileCallback {
}
