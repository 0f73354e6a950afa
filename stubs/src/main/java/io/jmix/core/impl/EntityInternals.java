/*
 * Stand-in for the Jmix framework, which no registry here serves: what the enhanced entities hand
 * over for listeners, equality, text form and serialization.
 */
package io.jmix.core.impl;

import io.jmix.core.Entity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

public final class EntityInternals {

    private EntityInternals() {
    }

    public static void fireListeners(Entity entity, String property, Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            entity.__getEntityEntry().firePropertyChanged(property, oldValue, newValue);
        }
    }

    /**
     * Instances of one class are equal when their ids are; one without an id equals only itself.
     */
    public static boolean equals(Entity entity, Object other) {
        if (entity == other) {
            return true;
        }
        if (other == null || entity.getClass() != other.getClass()) {
            return false;
        }
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null && id.equals(((Entity) other).__getEntityEntry().getEntityId());
    }

    public static int hashCode(Entity entity) {
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null ? id.hashCode() : System.identityHashCode(entity);
    }

    public static String toString(Entity entity) {
        return entity.getClass().getName() + "-" + entity.__getEntityEntry().getEntityId();
    }

    /**
     * Nothing to do before the fields are written: the id, the values and the entry are fields,
     * and the entry keeps no listeners in the stream.
     */
    public static void beforeWriteObject(Entity entity, ObjectOutputStream stream, String idProperty) {
    }

    /**
     * Nothing to do before the fields are read: the entry comes back with them, bound to the
     * instance read.
     */
    public static void beforeReadObject(Entity entity, ObjectInputStream stream, String idProperty) {
    }
}
