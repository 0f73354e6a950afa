/*
 * Stand-in for the Jmix framework, which no registry here serves: marks the id attribute that gets
 * a random UUID when a new instance is created.
 */
package io.jmix.core.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JmixGeneratedValue {
}
