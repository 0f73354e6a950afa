/*
 * Stand-in for the Jmix framework, which no registry here serves: how a view is shown when opened
 * as a dialog.
 */
package io.jmix.flowui.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DialogMode {

    String width();
}
