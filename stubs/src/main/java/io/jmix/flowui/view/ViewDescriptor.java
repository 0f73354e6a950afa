/*
 * Stand-in for the Jmix framework, which no registry here serves: the XML descriptor of a view, its
 * path resolved beside the view class.
 */
package io.jmix.flowui.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewDescriptor {

    String path();
}
