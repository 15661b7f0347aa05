/*
 * Iterable over one of two kinds of source. For kind 0, each call builds a new SequenceCollector
 * from a SequenceBlock and stores the block's first step in it. Any other kind returns the stored
 * Iterator itself, the same instance on every call.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class SequenceIterable implements Enumerable {
    public final int kind;
    public final Object source;

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                SequenceBlock block = (SequenceBlock) this.source;
                Intrinsics.checkNotNullParameter(block, "block");
                SequenceCollector builderIterator = new SequenceCollector();
                // The collector is passed as both arguments to create, and the result becomes the
                // step it resumes next.
                builderIterator.nextStep = block.create(builderIterator, builderIterator);
                return builderIterator;
            default:
                return (Iterator) this.source;
        }
    }

    public SequenceIterable(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }
}
