/*
 * Stand-in for the Jmix framework, which no registry here serves: the entry of an entity whose id
 * is a UUID.
 */
package io.jmix.core.entity;

import java.util.UUID;

public interface EntityEntryHasUuid {

    UUID getUuid();

    void setUuid(UUID uuid);
}
