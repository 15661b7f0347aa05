package app.launcher;

/**
 * Lets callers get the LauncherCallbackBase delegate without knowing the implementing class.
 */
public interface FunctionDelegateProvider {
    LauncherCallbackBase getFunctionDelegate();
}
