/*
 * Names a StringConverter typed for Throwable; it adds no members.
 */
package app.callback;

import app.convert.StringConverter;

public interface ErrorCallback extends StringConverter<Throwable> {
}
