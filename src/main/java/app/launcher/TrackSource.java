package app.launcher;

import java.util.List;

public interface TrackSource {
    /**
     * Receives the song list to build from.
     */
    public Track buildTrack(List songs);
    public int count();
    public String title();
}
