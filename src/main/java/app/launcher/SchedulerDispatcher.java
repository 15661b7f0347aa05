/*
 * Abstract dispatcher that owns one TaskScheduler built from the given pool sizes and keep-alive
 * time. It submits every block as NON_BLOCKING work and ignores the context argument. dispatch and
 * dispatchYield differ only in the final flag, false versus true.
 */
package app.launcher;

/** Dispatches blocks onto a {@link TaskScheduler} named "DefaultDispatcher". */
public abstract class SchedulerDispatcher extends CloseableContextElement {
    public final TaskScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs) {
        scheduler = new TaskScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, "DefaultDispatcher");
    }

    @Override
    public final void dispatch(ContextElement2 context, Runnable block) {
        scheduler.dispatch(block, TaskScheduler.NON_BLOCKING, false);
    }

    @Override
    public final void dispatchYield(ContextElement2 context, Runnable block) {
        scheduler.dispatch(block, TaskScheduler.NON_BLOCKING, true);
    }
}
