/*
 * Marks a type with widget metadata (class, group, name, icon resource); CLASS retention keeps it
 * in class files but out of runtime reflection.
 */
package com.drarinex.musicextract.lib.annotation;

import com.drarinex.musicextract.widget.WidgetGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Widget {

    Class widgetClass() default void.class;

    WidgetGroup group() default WidgetGroup.Component;

    String name() default "";

    int iconRes() default 0;
}
