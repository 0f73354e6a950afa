/*
 * Stand-in for the Jmix framework, which no registry here serves: the data container of the
 * descriptor that holds the entity a detail view edits.
 */
package io.jmix.flowui.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EditedEntityContainer {

    String value();
}
