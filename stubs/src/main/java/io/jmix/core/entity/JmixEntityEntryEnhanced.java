/*
 * Stand-in for the Jmix framework, which no registry here serves: marks an entity whose entry
 * members were added by enhancement.
 */
package io.jmix.core.entity;

public interface JmixEntityEntryEnhanced {
}
