/*
 * Stand-in for the Jmix framework, which no registry here serves: marks an entity whose setters
 * were enhanced to fire the entry's listeners.
 */
package io.jmix.core.entity;

public interface JmixSettersEnhanced {
}
