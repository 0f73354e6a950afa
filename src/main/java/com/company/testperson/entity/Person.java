/*
 * Maps a person to the PERSON table, keyed by a non-null UUID with an embedded address, and
 * carries both the persistence hooks EclipseLink calls (fetch groups, change tracking, cloning,
 * cache keys) and the entity entry Jmix uses for ids and listeners. The public accessors go
 * through the protected _persistence_get_ and _persistence_set_ methods, which first check that
 * the attribute was fetched and report changes to the EclipseLink listener; the setters then fire
 * the Jmix entry's listeners. The entry is created on demand, and equals, hashCode and toString
 * read the id through it via EntityInternals. In Java serialization the transient session, cache
 * key, listener and primary key are dropped, while the fetch group and the entry are written with
 * the fields.
 */
package com.company.testperson.entity;

import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.JmixEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Persistent person keyed by a UUID, with the address embedded in its own row; equality, hash code
 * and text form all come from Jmix's EntityInternals.
 */
@Table(
        name = "PERSON"
)
@Entity
@JmixEntity
public class Person implements Cloneable, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, ChangeTracker,
        PersistenceWeaved, PersistenceEntity, PersistenceObject, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    /**
     * Goes through the fetch check, so reading an address left out of the current fetch group is
     * handed to EntityManagerImpl instead of returning the raw field.
     */
    public Address getAddress() {
        return _persistence_get_address();
    }

    public void setAddress(Address address) {
        // Both values are read back through getAddress, so the pair given to the Jmix listeners is
        // what the field held before and after the write.
        Address __oldValue = getAddress();
        this._persistence_set_address(address);
        Address __newValue = getAddress();
        // Fires only when the two values differ by equals, after _persistence_set_address has
        // already told the EclipseLink listener about any change of reference.
        EntityInternals.fireListeners(this, "address", __oldValue, __newValue);
    }

    public UUID getId() {
        return _persistence_get_id();
    }

    /**
     * Same pattern as setAddress; all id setters in JmixEntityEntry end up here, so listeners see
     * every id change.
     */
    public void setId(UUID id) {
        UUID __oldValue = getId();
        this._persistence_set_id(id);
        UUID __newValue = getId();
        // The two channels compare differently: if the id holds one UUID(1, 2) object and is set
        // to another UUID(1, 2), the EclipseLink listener sees the change because the references
        // differ, but the Jmix listeners do not because the values are equal.
        EntityInternals.fireListeners(this, "id", __oldValue, __newValue);
    }

    /**
     * Street, house, apartment and city are columns of the PERSON row.
     */
    @Embedded
    private Address address;
    /**
     * The ID column is non-null, so a Person needs its UUID by the time its row is written.
     */
    @JmixGeneratedValue
    @Column(
            name = "ID",
            nullable = false
    )
    @Id
    private UUID id;
    static final long serialVersionUID = -3402985217311956482L;

    /**
     * Held apart from the id field; the persistence layer reads and writes it through
     * _persistence_getId and _persistence_setId, and _persistence_post_clone clears it.
     */
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    /**
     * Transient, so after Java deserialization it is null, like the cache key and the change
     * listener.
     */
    protected transient Session _persistence_session;

    /**
     * Stays null until __getEntityEntry first runs; like the fetch group, it is not a column but
     * is Java-serialized with the instance.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;

    public Person() {
    }

    /**
     * Clears the listener, fetch group, session and primary key copied over by
     * _persistence_shallow_clone, so the copy starts with no tracking and no fetch limits of its
     * own.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone() {
        try {
            // Object.clone copies every field, transient ones included; Person implements
            // Cloneable, so this call does not fail on that account.
            return super.clone();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    @Override
    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    @Override
    public void _persistence_setId(Object id) {
        this._persistence_primaryKey = id;
    }

    @Override
    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    @Override
    public void _persistence_setCacheKey(CacheKey cacheKey) {
        this._persistence_cacheKey = cacheKey;
    }

    @Override
    public Object _persistence_new(PersistenceObject original) {
        // The original is not read; the result is a fresh Person with every field unset.
        return new Person();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Reads and writes the fields directly, with no fetch check and no change events; a name
        // matching neither branch reads as null.
        if (attribute == "address") {
            return this.address;
        } else {
            return attribute == "id" ? this.id : null;
        }
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "address") {
            this.address = (Address) value;
        } else if (attribute == "id") {
            this.id = (UUID) value;
        }

    }

    protected Address _persistence_get_address() {
        this._persistence_checkFetched("address");
        return this.address;
    }

    protected void _persistence_set_address(Address address) {
        this._persistence_checkFetchedForSet("address");
        // The event is raised before the assignment, so it still carries the previous field value
        // as its old value.
        this._persistence_propertyChange("address", this.address, address);
        this.address = address;
    }

    protected UUID _persistence_get_id() {
        this._persistence_checkFetched("id");
        return this.id;
    }

    protected void _persistence_set_id(UUID id) {
        this._persistence_checkFetchedForSet("id");
        this._persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
        // With no listener set, nothing is raised; the test is by reference, not by equals.
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }

    }

    public Session _persistence_getSession() {
        return this._persistence_session;
    }

    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    public boolean _persistence_isAttributeFetched(String attributeName) {
        // A null fetch group means every attribute counts as fetched.
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    public void _persistence_checkFetched(String attributeName) {
        if (!this._persistence_isAttributeFetched(attributeName)) {
            // The unfetched case is handed to EntityManagerImpl; on a fetched attribute this
            // method does nothing.
            EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
        }

    }

    public void _persistence_checkFetchedForSet(String attributeName) {
        if (!this._persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
        }

    }

    @Override
    public EntityEntry __getEntityEntry() {
        // Created on the first call and reused; Person uses its own entry class so Jmix can reach
        // the UUID id.
        return this._jmixEntityEntry == null ? (this._jmixEntityEntry = new Person.JmixEntityEntry(this)) : this._jmixEntityEntry;
    }

    @Override
    public void __copyEntityEntry() {
        // Binds a new entry to this instance and carries over the old entry's listeners as a
        // separate list; when there was no entry yet, copy receives null and the new entry starts
        // with none.
        BaseEntityEntry newEntityEntry = new Person.JmixEntityEntry(this);
        newEntityEntry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = newEntityEntry;
    }

    @Override
    public boolean equals(Object obj) {
        // Two new Persons with null ids are unequal, even to each other, while either one still
        // equals itself.
        return EntityInternals.equals(this, obj);
    }

    @Override
    public int hashCode() {
        // The value changes when the id goes from null to a UUID, since the identity hash is used
        // only while the id is null.
        return EntityInternals.hashCode(this);
    }

    @Override
    public String toString() {
        // Yields the class name, a dash and the id, with "null" in place of an unset id.
        return EntityInternals.toString(this);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The hook runs before the default field writing and is given "id" as the name of the id
        // attribute.
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Routes every id accessor of the entry to the Person's own getId and setId, so the entity id,
     * the generated id and the UUID are always the same value.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid {
        @Override
        public Object getEntityId() {
            // Read through getId, so the fetch check applies here as well.
            return ((Person) getSource()).getId();
        }

        @Override
        public void setEntityId(Object entityId) {
            ((Person) getSource()).setId((UUID) entityId);
        }

        @Override
        public Object getGeneratedIdOrNull() {
            // Returns the same UUID as getEntityId, and null only while the id is unset.
            return ((Person) getSource()).getId();
        }

        @Override
        public void setGeneratedId(Object id) {
            ((Person) getSource()).setId((UUID) id);
        }

        @Override
        public UUID getUuid() {
            return ((Person) getSource()).getId();
        }

        @Override
        public void setUuid(UUID uuid) {
            ((Person) getSource()).setId(uuid);
        }

        /**
         * The source must be a Person, or every accessor above fails on its cast.
         */
        public JmixEntityEntry(io.jmix.core.Entity source) {
            super(source);
        }
    }

}
