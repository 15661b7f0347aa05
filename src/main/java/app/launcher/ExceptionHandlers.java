package app.launcher;

import java.util.Iterator;
import java.util.List;

public abstract class ExceptionHandlers {
   public static final List handlers;

   static {
      // Handlers are collected once at class init; ones that become available later are never
      // seen.
      Iterator iterator = Util.handlerIterator();
      Checks.checkNotNullParameter(iterator, "<this>");
      IteratorSequence sequence = new IteratorSequence(1, iterator);
      ValueSequence source = sequence;
      handlers = SequenceOps.toList(!(source instanceof SingleUseSequence) ? new SingleUseSequence(sequence) : source);
   }

   public static final void handleCoroutineException(ContextElement2 context, Throwable exception) {
      // Every handler runs in order, and one that throws does not stop the rest.
      for (ExceptionHandlerService service : (List<ExceptionHandlerService>) handlers) {
         try {
            ((CoroutineHandler) service).handleException(context, exception);
         } catch (Throwable failure) {
            Thread thread = Thread.currentThread();
            Thread.UncaughtExceptionHandler uncaughtHandler = thread.getUncaughtExceptionHandler();
            Throwable reported;
            // A handler rethrowing the same exception is reported as is; any other failure is
            // wrapped, with the original attached as suppressed.
            if (exception == failure) {
               reported = exception;
            } else {
               reported = new RuntimeException("Exception while trying to handle coroutine exception", failure);
               ErrorSupport.addSuppressed(reported, exception);
            }

            uncaughtHandler.uncaughtException(thread, reported);
         }
      }

      // After the handlers, the exception always reaches the current thread's uncaught handler as
      // well.
      Thread thread = Thread.currentThread();

      try {
         ErrorSupport.addSuppressed(exception, new StackTraceRecovery(context));
      } catch (Throwable failure) {
         ErrorSupport.reportFailure(failure);
      }

      thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
   }
}
