package app.launcher;

/**
 * Marks a job that produces into a channel.
 */
public interface ProducerSink {
}
