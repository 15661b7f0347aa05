package app.launcher;

/** A track a TrackSource builds from its song list; callers use no members of it yet. */
public final class Track {
}
