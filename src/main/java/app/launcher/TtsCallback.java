/*
 * Adds no members; it only makes the TTS callback type a ContextElement.
 */
package app.launcher;

public interface TtsCallback extends ContextElement {
}
