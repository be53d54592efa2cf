/*
 * One generic entry point: callers send an event code with arguments and get back a result typed
 * by the caller.
 */
package app.editor.base;

public interface EditDispatcher {
    /**
     * dispatch
     */
    <T extends Object> T invoke(long eventCode, Object... obj);
}
