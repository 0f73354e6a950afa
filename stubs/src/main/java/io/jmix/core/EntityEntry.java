/*
 * Stand-in for the Jmix framework, which no registry here serves: the per-instance entry that
 * reads and writes the id of an entity and holds the listeners of its attributes.
 */
package io.jmix.core;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

public interface EntityEntry extends Serializable {

    Entity getSource();

    Object getEntityId();

    void setEntityId(Object entityId);

    Object getGeneratedIdOrNull();

    void setGeneratedId(Object generatedId);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void firePropertyChanged(String property, Object oldValue, Object newValue);
}
