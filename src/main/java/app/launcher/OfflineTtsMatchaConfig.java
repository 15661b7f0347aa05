/*
 * Holds six string settings and two float scales as an immutable value with value-based equality.
 * The only constructor sets every string to empty and both scales to 1.0. equals, hashCode and
 * toString all cover the same eight fields in the same order, so equal instances also hash alike.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineTtsMatchaConfig {
    public final String acousticModel;
    public final String dataDir;
    public final String dictDir;
    public final float lengthScale;
    public final String lexicon;
    public final float noiseScale;
    public final String tokens;
    public final String vocoder;

    public OfflineTtsMatchaConfig() {
        this.acousticModel = "";
        this.vocoder = "";
        this.lexicon = "";
        this.tokens = "";
        this.dataDir = "";
        this.dictDir = "";
        this.noiseScale = 1.0f;
        this.lengthScale = 1.0f;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain in field order: h = ((h6 * 31 + hash(noiseScale)) * 31) +
        // hash(lengthScale), where h6 is the chain over acousticModel, vocoder, lexicon, tokens,
        // dataDir and dictDir. The strings are never null because the constructor sets them all.
        return ((Float.hashCode(this.noiseScale) + ((((((((((this.acousticModel.hashCode() * 31) + this.vocoder.hashCode()) * 31) + this.lexicon.hashCode()) * 31) + this.tokens.hashCode()) * 31) + this.dataDir.hashCode()) * 31) + this.dictDir.hashCode()) * 31) * 31) + Float.hashCode(this.lengthScale);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineTtsMatchaConfig)) {
            return false;
        }
        // Intrinsics.areEqual is a null-safe equals for the strings. The floats use Float.compare,
        // so NaN equals NaN and 0.0f differs from -0.0f, which matches Float.hashCode.
        OfflineTtsMatchaConfig offlineTtsMatchaConfig = (OfflineTtsMatchaConfig) obj;
        if (!Intrinsics.areEqual(this.acousticModel, offlineTtsMatchaConfig.acousticModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vocoder, offlineTtsMatchaConfig.vocoder)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lexicon, offlineTtsMatchaConfig.lexicon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tokens, offlineTtsMatchaConfig.tokens)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dataDir, offlineTtsMatchaConfig.dataDir)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dictDir, offlineTtsMatchaConfig.dictDir)) {
            return false;
        }
        if (Float.compare(this.noiseScale, offlineTtsMatchaConfig.noiseScale) != 0) {
            return false;
        }
        if (Float.compare(this.lengthScale, offlineTtsMatchaConfig.lengthScale) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Prints every field in the same order that equals compares them.
        return "OfflineTtsMatchaModelConfig(acousticModel=" + this.acousticModel + ", vocoder=" + this.vocoder + ", lexicon=" + this.lexicon + ", tokens=" + this.tokens + ", dataDir=" + this.dataDir + ", dictDir=" + this.dictDir + ", noiseScale=" + this.noiseScale + ", lengthScale=" + this.lengthScale + ')';
    }
}
