/*
 * Immutable value holder for a text-to-speech model configuration: six string paths and a length
 * scale, compared, hashed and printed field by field. The no-argument constructor gives empty
 * strings and a scale of 1.0.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineTtsConfig2 {
    public final String dataDir;
    public final String dictDir;
    public final String lexicon;
    public final float lengthScale;
    public final String model;
    public final String tokens;
    public final String voices;

    public OfflineTtsConfig2() {
        this.model = "";
        this.voices = "";
        this.tokens = "";
        this.dataDir = "";
        this.lexicon = "";
        this.dictDir = "";
        // All fields are final and this is the only constructor, so every instance equals every
        // other and hashes the same.
        this.lengthScale = 1.0f;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OfflineTtsConfig2)) {
            return false;
        }
        OfflineTtsConfig2 c = (OfflineTtsConfig2) other;
        // Float.compare treats NaN as equal to itself and 0.0 and -0.0 as different, which matches
        // Float.hashCode, so equal objects hash alike.
        if (!Intrinsics.areEqual(this.model, c.model) || !Intrinsics.areEqual(this.voices, c.voices) || !Intrinsics.areEqual(this.tokens, c.tokens) || !Intrinsics.areEqual(this.dataDir, c.dataDir) || !Intrinsics.areEqual(this.lexicon, c.lexicon) || !Intrinsics.areEqual(this.dictDir, c.dictDir) || Float.compare(this.lengthScale, c.lengthScale) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the field hashes with multiplier 31 in the order model, voices, tokens, dataDir,
        // lexicon, dictDir, then adds lengthScale's hash last. The same fields are compared in
        // equals.
        return Float.hashCode(this.lengthScale) + ((this.dictDir.hashCode() + ((this.lexicon.hashCode() + ((this.dataDir.hashCode() + ((this.tokens.hashCode() + ((this.voices.hashCode() + (this.model.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "OfflineTtsKokoroModelConfig(model=" + this.model + ", voices=" + this.voices + ", tokens=" + this.tokens + ", dataDir=" + this.dataDir + ", lexicon=" + this.lexicon + ", dictDir=" + this.dictDir + ", lengthScale=" + this.lengthScale + ")";
    }
}
