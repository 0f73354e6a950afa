/*
 * Stand-in for the Jmix framework, which no registry here serves: the entry of an embeddable,
 * which has no id of its own.
 */
package io.jmix.core.entity;

import io.jmix.core.Entity;

public class EmbeddableEntityEntry extends BaseEntityEntry {

    public EmbeddableEntityEntry(Entity source) {
        super(source);
    }

    @Override
    public Object getEntityId() {
        return null;
    }

    @Override
    public void setEntityId(Object entityId) {
        throw new UnsupportedOperationException("An embeddable has no id");
    }

    @Override
    public Object getGeneratedIdOrNull() {
        return null;
    }

    @Override
    public void setGeneratedId(Object generatedId) {
        throw new UnsupportedOperationException("An embeddable has no id");
    }
}
