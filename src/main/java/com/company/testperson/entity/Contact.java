/*
 * Defines the persistent Contact record: a UUID id, a free-text value, and lazy many-to-one links
 * to a Person and a TypeContact. Public getters and setters go through protected
 * _persistence_get_/_persistence_set_ methods. Those methods check the fetch group, keep each
 * link's raw field in step with its value holder, and report changes to the EclipseLink change
 * listener. After each set, the public setters also fire Jmix listeners. A nested JmixEntityEntry
 * exposes the id to Jmix, and equality, hashing, printing and serialization are handed to
 * EntityInternals.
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
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Mapped to table CONTACT. Equality and hash code come from EntityInternals rather than from the
 * fields, so two instances with the same entity identity can compare equal.
 */
@JmixEntity
@Table(name = "CONTACT")
@Entity
public class Contact implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    /**
     * Marked for Jmix to assign a UUID value. Serialization names this attribute explicitly,
     * through the writeObject and readObject hooks.
     */
    @JmixGeneratedValue
    @Column(name = "ID", nullable = false)
    @Id
    private UUID id;
    /**
     * Lazy link, so this raw field can lag behind the value holder; read it through
     * getTypeContact, which first copies the holder's value into the field.
     */
    @JoinColumn(name = "TYPE_CONTACT_ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private TypeContact typeContact;
    @JoinColumn(name = "PERSON_ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private Person person;
    /**
     * Stored in column VALUE_; it has no value holder, so reads and writes only pass the fetch
     * check.
     */
    @Column(name = "VALUE_")
    private String value;
    
    static final long serialVersionUID = 7442955685731826663L;
    /**
     * Key cached for EclipseLink; it is kept apart from id, and _persistence_post_clone clears it
     * on copies.
     */
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    
    /**
     * Holder that does the lazy load for person. It stays null until
     * _persistence_initialize_person_vh wraps the current raw field.
     */
    @Transient
    protected WeavedAttributeValueHolderInterface _persistence_person_vh;
    @Transient
    protected WeavedAttributeValueHolderInterface _persistence_typeContact_vh;
    
    /**
     * Receives PropertyChangeEvents from _persistence_propertyChange; while null, setters record
     * no change.
     */
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * A null fetch group means every attribute counts as fetched.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;

    /**
     * Goes through _persistence_get_typeContact, so calling it can trigger the lazy load of the
     * link.
     */
    public TypeContact getTypeContact() {
        return this._persistence_get_typeContact();
    }

    public Person getPerson() {
        return this._persistence_get_person();
    }

    public String getValue() {
        return this._persistence_get_value();
    }

    public UUID getId() {
        return this._persistence_get_id();
    }

    /**
     * The old id is captured before the write, because afterwards the getter would return the new
     * one. The Jmix listeners then get both values, with the new one re-read through the getter.
     */
    public void setId(UUID id) {
        UUID oldId = this.getId();
        this._persistence_set_id(id);
        EntityInternals.fireListeners(this, "id", oldId, this.getId());
    }

    public void setPerson(Person person) {
        Person oldPerson = this.getPerson();
        this._persistence_set_person(person);
        EntityInternals.fireListeners(this, "person", oldPerson, this.getPerson());
    }

    public void setTypeContact(TypeContact typeContact) {
        TypeContact oldTypeContact = this.getTypeContact();
        this._persistence_set_typeContact(typeContact);
        EntityInternals.fireListeners(this, "typeContact", oldTypeContact, this.getTypeContact());
    }

    public void setValue(String value) {
        String oldValue = this.getValue();
        this._persistence_set_value(value);
        EntityInternals.fireListeners(this, "value", oldValue, this.getValue());
    }

    /**
     * Runs on the result of a shallow clone. The value holders are cloned so that setting a link
     * on the copy does not write into the original's holder. Listener, fetch group, session and
     * primary key are cleared so that the copy is not tracked as the original. Cache key and
     * refresh flag keep their copied values.
     */
    public Object _persistence_post_clone() {
        if (this._persistence_person_vh != null) {
            this._persistence_person_vh = (WeavedAttributeValueHolderInterface)this._persistence_person_vh.clone();
        }

        if (this._persistence_typeContact_vh != null) {
            this._persistence_typeContact_vh = (WeavedAttributeValueHolderInterface)this._persistence_typeContact_vh.clone();
        }

        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    /**
     * Relies on Cloneable, so Object.clone copies every field, including holder references. Any
     * throwable passes through rethrow unwrapped, so no checked exception needs to be declared.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    public void _persistence_setId(Object primaryKey) {
        this._persistence_primaryKey = primaryKey;
    }

    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey cacheKey) {
        this._persistence_cacheKey = cacheKey;
    }

    /**
     * Ignores its argument and always returns a new, empty Contact.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new Contact();
    }

    /**
     * Reads the raw fields directly, with no fetch check and no value-holder sync, so a lazy link
     * that is not yet loaded may come back null. Names other than the four attributes return null.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "person") {
            return this.person;
        } else if (attribute == "typeContact") {
            return this.typeContact;
        } else if (attribute == "id") {
            return this.id;
        } else {
            return attribute == "value" ? this.value : null;
        }
    }

    /**
     * Writes raw fields without a change event or a holder update. A name that is not one of the
     * four attributes is ignored, and a value of the wrong type throws ClassCastException at the
     * cast.
     */
    public void _persistence_set(String attribute, Object newValue) {
        if (attribute == "person") {
            this.person = (Person)newValue;
        } else if (attribute == "typeContact") {
            this.typeContact = (TypeContact)newValue;
        } else if (attribute == "id") {
            this.id = (UUID)newValue;
        } else if (attribute == "value") {
            this.value = (String)newValue;
        }

    }

    /**
     * Creates the holder only once and seeds it with whatever the raw field holds. The
     * newly-weaved flag makes _persistence_get_person_vh sync it on first access.
     */
    protected void _persistence_initialize_person_vh() {
        if (this._persistence_person_vh == null) {
            this._persistence_person_vh = new ValueHolder(this.person);
            this._persistence_person_vh.setIsNewlyWeavedValueHolder(true);
        }

    }

    /**
     * A holder that is neither coordinated nor new is returned as is. Otherwise the person is read
     * through the getter, which may load it. If that differs by reference from the holder's value,
     * it is pushed back through the setter, so field and holder agree before the holder is handed
     * out.
     */
    protected WeavedAttributeValueHolderInterface _persistence_get_person_vh() {
        this._persistence_initialize_person_vh();
        if (!this._persistence_person_vh.isCoordinatedWithProperty() && !this._persistence_person_vh.isNewlyWeavedValueHolder()) {
            return this._persistence_person_vh;
        } else {
            Person currentPerson = this._persistence_get_person();
            if (currentPerson != this._persistence_person_vh.getValue()) {
                this._persistence_set_person(currentPerson);
            }

            return this._persistence_person_vh;
        }
    }

    /**
     * With an instantiated holder, the value is adopted through the setter, but only if it differs
     * by reference, so a change event fires only for a real change. With an uninstantiated one,
     * the raw field is nulled, so the next getter pulls from the holder and triggers the load.
     */
    protected void _persistence_set_person_vh(WeavedAttributeValueHolderInterface valueHolder) {
        this._persistence_person_vh = valueHolder;
        Person currentPerson;
        Person newPerson;
        if (valueHolder.isInstantiated()) {
            currentPerson = this._persistence_get_person();
            newPerson = (Person)valueHolder.getValue();
            if (currentPerson != newPerson) {
                this._persistence_set_person(newPerson);
            }
        } else {
            this.person = null;
        }

    }

    /**
     * Each read refreshes the raw field from the holder. For example, after a lazy load fills the
     * holder, this.person and the return value both become the loaded Person.
     */
    protected Person _persistence_get_person() {
        this._persistence_checkFetched("person");
        this._persistence_initialize_person_vh();
        this.person = (Person)this._persistence_person_vh.getValue();
        return this.person;
    }

    /**
     * The field is refreshed from the holder before the event fires, so the event's old value is
     * the loaded person and not a stale raw field. Field and holder are then both set to the new
     * value.
     */
    protected void _persistence_set_person(Person person) {
        this._persistence_checkFetchedForSet("person");
        this._persistence_initialize_person_vh();
        this.person = (Person)this._persistence_person_vh.getValue();
        this._persistence_propertyChange("person", this.person, person);
        this.person = person;
        this._persistence_person_vh.setValue(person);
    }

    /**
     * Same scheme as _persistence_initialize_person_vh, applied to typeContact.
     */
    protected void _persistence_initialize_typeContact_vh() {
        if (this._persistence_typeContact_vh == null) {
            this._persistence_typeContact_vh = new ValueHolder(this.typeContact);
            this._persistence_typeContact_vh.setIsNewlyWeavedValueHolder(true);
        }

    }

    /**
     * Same sync rule as _persistence_get_person_vh: a coordinated or new holder is reconciled with
     * the getter's value before it is returned.
     */
    protected WeavedAttributeValueHolderInterface _persistence_get_typeContact_vh() {
        this._persistence_initialize_typeContact_vh();
        if (!this._persistence_typeContact_vh.isCoordinatedWithProperty() && !this._persistence_typeContact_vh.isNewlyWeavedValueHolder()) {
            return this._persistence_typeContact_vh;
        } else {
            TypeContact currentTypeContact = this._persistence_get_typeContact();
            if (currentTypeContact != this._persistence_typeContact_vh.getValue()) {
                this._persistence_set_typeContact(currentTypeContact);
            }

            return this._persistence_typeContact_vh;
        }
    }

    /**
     * An instantiated holder's value is adopted only if it differs by reference. An uninstantiated
     * holder clears the raw field, so the next read loads through it.
     */
    protected void _persistence_set_typeContact_vh(WeavedAttributeValueHolderInterface valueHolder) {
        this._persistence_typeContact_vh = valueHolder;
        TypeContact currentTypeContact;
        TypeContact newTypeContact;
        if (valueHolder.isInstantiated()) {
            currentTypeContact = this._persistence_get_typeContact();
            newTypeContact = (TypeContact)valueHolder.getValue();
            if (currentTypeContact != newTypeContact) {
                this._persistence_set_typeContact(newTypeContact);
            }
        } else {
            this.typeContact = null;
        }

    }

    /**
     * Each read refreshes the raw field from the holder.
     */
    protected TypeContact _persistence_get_typeContact() {
        this._persistence_checkFetched("typeContact");
        this._persistence_initialize_typeContact_vh();
        this.typeContact = (TypeContact)this._persistence_typeContact_vh.getValue();
        return this.typeContact;
    }

    /**
     * The field is loaded from the holder before the event, so the reported old value is the real
     * current link.
     */
    protected void _persistence_set_typeContact(TypeContact typeContact) {
        this._persistence_checkFetchedForSet("typeContact");
        this._persistence_initialize_typeContact_vh();
        this.typeContact = (TypeContact)this._persistence_typeContact_vh.getValue();
        this._persistence_propertyChange("typeContact", this.typeContact, typeContact);
        this.typeContact = typeContact;
        this._persistence_typeContact_vh.setValue(typeContact);
    }

    /**
     * A plain attribute with no holder, so only the fetch check runs before the field is returned.
     */
    protected UUID _persistence_get_id() {
        this._persistence_checkFetched("id");
        return this.id;
    }

    /**
     * The event fires before the assignment, while this.id still holds the old value.
     */
    protected void _persistence_set_id(UUID id) {
        this._persistence_checkFetchedForSet("id");
        this._persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    protected String _persistence_get_value() {
        this._persistence_checkFetched("value");
        return this.value;
    }

    /**
     * Same order as _persistence_set_id: the fetch check, then the event with the old field value,
     * then the write.
     */
    protected void _persistence_set_value(String value) {
        this._persistence_checkFetchedForSet("value");
        this._persistence_propertyChange("value", this.value, value);
        this.value = value;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * Old and new values are compared by reference. Two distinct but equal Strings still raise an
     * event, and the same instance raises none. With no listener, nothing happens.
     */
    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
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

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        this._persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * For example, a fetch group that contains only "id" gives true for "id" and false for
     * "value". A null group gives true for any name.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * For an attribute outside the fetch group, EntityManagerImpl.processUnfetchedAttribute
     * handles it before the getter reads the field.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }

    }

    /**
     * The counterpart for writes, through processUnfetchedAttributeForSet, which setters call
     * before changing the field.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }

    }

    /**
     * Created on first use by __getEntityEntry and excluded from persistence.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;

    /**
     * Lazily creates the entry on the first call and returns the same instance after that.
     */
    public EntityEntry __getEntityEntry() {
        if (_jmixEntityEntry == null) {
            _jmixEntityEntry = new JmixEntityEntry(this);
            return _jmixEntityEntry;
        } else {
            return _jmixEntityEntry;
        }
    }

    /**
     * Builds a fresh entry for this instance and copies the current entry's state into it. After
     * this, the instance no longer shares an entry object with a shallow clone, which copies the
     * reference.
     */
    @Override
    public void __copyEntityEntry() {
        BaseEntityEntry newEntityEntry = new JmixEntityEntry(this);
        newEntityEntry.copy(_jmixEntityEntry);
        _jmixEntityEntry = newEntityEntry;
    }

    public boolean equals(Object obj) {
        return EntityInternals.equals(this, obj);
    }

    public int hashCode() {
        return EntityInternals.hashCode(this);
    }

    public String toString() {
        return EntityInternals.toString(this);
    }

    /**
     * EntityInternals runs first, and is given the id attribute name, before the default field
     * serialization.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        EntityInternals.beforeWriteObject(this, out, "id");
        out.defaultWriteObject();
    }

    /**
     * The read side mirrors writeObject: EntityInternals runs before the default deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, in, "id");
        in.defaultReadObject();
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so this throws the original throwable unchanged.
        throw (T) thrown;
    }

    /**
     * Entity id, generated id and UUID all map to Contact's id. Every setter goes through the
     * public setId, so the change event and the Jmix listeners fire.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid {
        public Object getEntityId() {
            return ((Contact)getSource()).getId();
        }

        public void setEntityId(Object entityId) {
            ((Contact)getSource()).setId((UUID)entityId);
        }

        @Override
        public Object getGeneratedIdOrNull() {
            return ((Contact)getSource()).getId();
        }

        @Override
        public void setGeneratedId(Object id) {
            ((Contact)getSource()).setId((UUID)id);
        }

        @Override
        public UUID getUuid() {
            return ((Contact)getSource()).getId();
        }

        @Override
        public void setUuid(UUID uuid) {
            ((Contact)getSource()).setId(uuid);
        }

        /**
         * Keeps the owning entity as the source; each accessor casts it back to Contact.
         */
        public JmixEntityEntry(io.jmix.core.Entity source) {
            super(source);
        }
    }
}
