/*
 * Marker interface that tags context interceptors through BaseMarkerInterface.
 */
package app.launcher;

public interface ContextInterceptor extends BaseMarkerInterface {
}
