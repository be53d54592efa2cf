/*
 * Runtime-retained class annotation whose value names a QMUIFragment subclass, for code that looks
 * the fragment type up by reflection.
 */
package app.ui.annotation;

import com.qmuiteam.qmui.arch.QMUIFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentRegister {

    Class<? extends QMUIFragment> value();
}
