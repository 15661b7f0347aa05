package app.launcher;

/**
 * Lets callers get the kotlin.Function delegate without knowing the implementing class.
 */
public interface FunctionDelegateProvider {
    kotlin.Function getFunctionDelegate();
}
