/*
 * Passes an uncaught coroutine exception to every CoroutineHandler found through ServiceLoader,
 * then to the current thread's uncaught-exception handler. Handlers are found once in the static
 * initializer and kept as a list, so later calls reuse the same instances.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public abstract class ExceptionHandlers {
   public static final List handlers;

   static {
      Iterator iterator = ServiceLoader.load(CoroutineHandler.class, CoroutineHandler.class.getClassLoader()).iterator();
      Intrinsics.checkNotNullParameter(iterator, "<this>");
      SequenceIterable sequence = new SequenceIterable(1, iterator);
      Enumerable source = sequence;
      // The loader iterator is wrapped in SingleUseSequence unless it already is one, then copied
      // into a list during class loading.
      handlers = SequenceUtils.toList(!(source instanceof SingleUseSequence) ? new SingleUseSequence(sequence) : source);
   }

   public static final void handleCoroutineException(ContextElement2 context, Throwable exception) {
      for (CoroutineHandler service : (List<CoroutineHandler>) handlers) {
         try {
            ((CoroutineHandler) service).handleException(context, exception);
         } catch (Throwable failure) {
            Thread thread = Thread.currentThread();
            Thread.UncaughtExceptionHandler uncaughtHandler = thread.getUncaughtExceptionHandler();
            Throwable reported;
            if (exception == failure) {
               reported = exception;
            } else {
               reported = new RuntimeException("Exception while trying to handle coroutine exception", failure);
               reported.addSuppressed(exception);
            }

            uncaughtHandler.uncaughtException(thread, reported);
         }
      }

      Thread thread = Thread.currentThread();

      try {
         // The context is attached as a suppressed StackTraceRecovery before the final report; if
         // attaching throws, that failure is printed and the report still goes ahead.
         exception.addSuppressed(new StackTraceRecovery(context));
      } catch (Throwable failure) {
         failure.printStackTrace();
      }

      thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
   }
}
