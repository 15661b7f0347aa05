/*
 * Holds the settings for a VITS text-to-speech model as an immutable value: five string paths and
 * three float scales. SherpaTtsManager builds one from model-directory paths and fixed scales.
 * equals, hashCode and toString all cover the eight fields in declaration order, so two configs
 * are equal only when every path and every scale matches.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public final class VitsModelConfig {
   public final String model;
   public final String lexicon;
   public final String tokens;
   public final String dataDir;
   public final String dictDir;
   public final float noiseScale;
   public final float noiseScaleW;
   public final float lengthScale;

   public VitsModelConfig(String model, String lexicon, String tokens, String dataDir, String dictDir, float noiseScale, float noiseScaleW, float lengthScale) {
      super();
      this.model = model;
      this.lexicon = lexicon;
      this.tokens = tokens;
      this.dataDir = dataDir;
      this.dictDir = dictDir;
      this.noiseScale = noiseScale;
      this.noiseScaleW = noiseScaleW;
      this.lengthScale = lengthScale;
   }

   @Override
   public final boolean equals(Object other) {
      // Strings are compared with Intrinsics.areEqual, which accepts nulls. Floats use
      // Float.compare, under which NaN equals NaN and 0.0 differs from -0.0.
      if (this == other) {
         return true;
      } else if (!(other instanceof VitsModelConfig)) {
         return false;
      } else {
         VitsModelConfig that = (VitsModelConfig)other;
         if (!Intrinsics.areEqual(this.model, that.model)) {
            return false;
         } else if (!Intrinsics.areEqual(this.lexicon, that.lexicon)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tokens, that.tokens)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dataDir, that.dataDir)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dictDir, that.dictDir)) {
            return false;
         } else if (Float.compare(this.noiseScale, that.noiseScale) != 0) {
            return false;
         } else if (Float.compare(this.noiseScaleW, that.noiseScaleW) != 0) {
            return false;
         } else {
            return Float.compare(this.lengthScale, that.lengthScale) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Every string field must be non-null here, since each one is hashed directly.
      int modelHash = this.model.hashCode() * 31;
      int lexiconHash = this.lexicon.hashCode();
      int tokensHash = this.tokens.hashCode();
      int dataDirHash = this.dataDir.hashCode();
      int dictDirHash = this.dictDir.hashCode();
      int noiseScaleHash = Float.hashCode(this.noiseScale);
      int noiseScaleWHash = Float.hashCode(this.noiseScaleW);
      int lengthScaleHash = Float.hashCode(this.lengthScale);
      // Each step multiplies the running value by 31 and adds the next field's hash. Field order
      // therefore changes the result, and int overflow wraps around without error.
      return ((((((modelHash + lexiconHash) * 31 + tokensHash) * 31 + dataDirHash) * 31 + dictDirHash) * 31 + noiseScaleHash) * 31 + noiseScaleWHash) * 31 + lengthScaleHash;
   }

   @Override
   public final String toString() {
      // The text begins with OfflineTtsVitsModelConfig rather than this class's name, so log
      // searches should use that prefix.
      return "OfflineTtsVitsModelConfig(model=" + this.model + ", lexicon=" + this.lexicon + ", tokens=" + this.tokens + ", dataDir=" + this.dataDir + ", dictDir=" + this.dictDir + ", noiseScale=" + this.noiseScale + ", noiseScaleW=" + this.noiseScaleW + ", lengthScale=" + this.lengthScale + ")";
   }
}
