/*
 * Stand-in for the Jmix framework, which no registry here serves: the entry state shared by all
 * entities. Listeners are not serialized; they belong to the running program, not to the data.
 */
package io.jmix.core.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEntityEntry implements EntityEntry {

    private final Entity source;
    private transient List<PropertyChangeListener> listeners;

    public BaseEntityEntry(Entity source) {
        this.source = source;
    }

    @Override
    public Entity getSource() {
        return source;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void firePropertyChanged(String property, Object oldValue, Object newValue) {
        if (listeners != null) {
            PropertyChangeEvent event = new PropertyChangeEvent(source, property, oldValue, newValue);
            for (PropertyChangeListener listener : List.copyOf(listeners)) {
                listener.propertyChange(event);
            }
        }
    }

    public void copy(EntityEntry entry) {
        if (entry instanceof BaseEntityEntry other && other.listeners != null) {
            listeners = new ArrayList<>(other.listeners);
        }
    }
}
