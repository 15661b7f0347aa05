package app.launcher;

/**
 * The body of a sequence builder.
 */
public interface SequenceBlock {
    /**
     * Makes the first step of the body for receiver; it reports to completion when done.
     */
    Continuation2 create(Object receiver, Continuation2 completion);
}
