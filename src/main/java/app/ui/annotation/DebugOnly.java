/*
 * Class-level marker read at runtime by reflection, carrying an onlyForDebug flag that defaults to
 * false.
 */
package app.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DebugOnly {

    boolean onlyForDebug() default false;
}
