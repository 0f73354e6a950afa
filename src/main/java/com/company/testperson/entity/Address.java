/*
 * Holds a postal address that is stored inside an owning entity: a lazily loaded city reference
 * plus street, house and apartment strings, each mapped to its own column. Each public setter
 * reads the old value through its getter and stores the new one through a protected accessor. That
 * accessor first checks that the attribute is in the current fetch group and reports the change to
 * the persistence listener. The setter then reads the value back and passes old and new to the
 * Jmix listeners. Accessor reads and writes of the city go through a value holder that is created
 * on first use and kept in step with the city field.
 */
package com.company.testperson.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EmbeddableEntityEntry;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.JmixEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@JmixEntity
@Embeddable
public class Address implements Cloneable, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, PersistenceWeavedLazy, ChangeTracker,
        PersistenceObject, PersistenceWeaved, Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    public String getApartment() {
        return _persistence_get_apartment();
    }

    /**
     * The new value is read back through getApartment instead of reusing the argument, so Jmix
     * listeners receive what the field actually holds after the protected setter has run.
     */
    public void setApartment(String apartment) {
        String __oldValue = getApartment();
        this._persistence_set_apartment(apartment);
        String __newValue = getApartment();
        EntityInternals.fireListeners(this, "apartment", __oldValue, __newValue);
    }

    public String getHouse() {
        return _persistence_get_house();
    }

    public void setHouse(String house) {
        String __oldValue = getHouse();
        this._persistence_set_house(house);
        String __newValue = getHouse();
        EntityInternals.fireListeners(this, "house", __oldValue, __newValue);
    }

    public String getStreet() {
        return _persistence_get_street();
    }

    public void setStreet(String street) {
        String __oldValue = getStreet();
        this._persistence_set_street(street);
        String __newValue = getStreet();
        EntityInternals.fireListeners(this, "street", __oldValue, __newValue);
    }

    public City getCity() {
        return _persistence_get_city();
    }

    /**
     * The old value is taken through getCity, so it passes the fetch check and the value holder
     * rather than reading the raw field.
     */
    public void setCity(City city) {
        City __oldValue = getCity();
        this._persistence_set_city(city);
        City __newValue = getCity();
        EntityInternals.fireListeners(this, "city", __oldValue, __newValue);
    }

    /**
     * Mirrors the value in _persistence_city_vh, and the holder is the copy the accessors treat as
     * current. Direct writes to this field are not seen by getCity, which reloads the field from
     * the holder.
     */
    @JoinColumn(
            name = "CITY_ID"
    )
    @ManyToOne(
            fetch = FetchType.LAZY
    )
    private City city;
    @Column(
            name = "STREET"
    )
    private String street;
    @Column(
            name = "HOUSE"
    )
    private String house;
    @Column(
            name = "APARTMENT"
    )
    private String apartment;
    static final long serialVersionUID = -7761369283905312224L;

    /**
     * Null until an accessor first calls _persistence_initialize_city_vh.
     */
    @Transient
    protected WeavedAttributeValueHolderInterface _persistence_city_vh;
    /**
     * When null, _persistence_propertyChange sends no events.
     */
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * A null group means every attribute counts as fetched; see _persistence_isAttributeFetched.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;

    /**
     * Created on the first __getEntityEntry call and cached from then on.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;

    public Address() {
    }

    /**
     * After a shallow clone, the clone and its source point to the same city holder, so the holder
     * is cloned to keep lazy-load state separate. The listener, fetch group and session are then
     * cleared so the copy is not tied to the source's context.
     * _persistence_shouldRefreshFetchGroup and _jmixEntityEntry are left as the shallow clone
     * copied them.
     */
    public Object _persistence_post_clone() {
        if (this._persistence_city_vh != null) {
            this._persistence_city_vh = (WeavedAttributeValueHolderInterface) this._persistence_city_vh.clone();
        }
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        return this;
    }

    /**
     * Object.clone copies every field by reference, including the city holder, which
     * _persistence_post_clone then replaces. Any throwable is passed on unchanged through rethrow.
     */
    @Override
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    @Override
    public Object _persistence_new(PersistenceObject original) {
        // The original is not read; the result is an empty Address.
        return new Address();
    }

    /**
     * Names are compared with ==, so only a String identical to the interned literal matches, and
     * any other name returns null. Fields are read directly, without fetch checks and without
     * consulting the city holder.
     */
    @Override
    public Object _persistence_get(String attribute) {
        if (attribute == "city") {
            return this.city;
        } else if (attribute == "street") {
            return this.street;
        } else if (attribute == "house") {
            return this.house;
        } else {
            return attribute == "apartment" ? this.apartment : null;
        }
    }

    /**
     * Uses the same reference comparison as _persistence_get and ignores unknown names. No change
     * event is fired and the city holder is not updated.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "city") {
            this.city = (City) value;
        } else if (attribute == "street") {
            this.street = (String) value;
        } else if (attribute == "house") {
            this.house = (String) value;
        } else if (attribute == "apartment") {
            this.apartment = (String) value;
        }
    }

    /**
     * Wraps the current city field in a new ValueHolder marked as newly created, and does nothing
     * once a holder exists. For example, a city set only through _persistence_set enters the
     * holder on the first accessor call.
     */
    protected void _persistence_initialize_city_vh() {
        if (this._persistence_city_vh == null) {
            this._persistence_city_vh = new ValueHolder(this.city);
            this._persistence_city_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * When the holder is coordinated with the property or newly created, the current city is
     * compared by reference with the holder's value and written back through _persistence_set_city
     * if they differ, so the returned holder matches the field.
     */
    protected WeavedAttributeValueHolderInterface _persistence_get_city_vh() {
        this._persistence_initialize_city_vh();
        if (this._persistence_city_vh.isCoordinatedWithProperty() || this._persistence_city_vh.isNewlyWeavedValueHolder()) {
            City currentCity = this._persistence_get_city();
            if (currentCity != this._persistence_city_vh.getValue()) {
                this._persistence_set_city(currentCity);
            }
        }

        return this._persistence_city_vh;
    }

    /**
     * For an instantiated holder, a differing value is copied in through _persistence_set_city,
     * which also fires a change event. For a holder that has not loaded yet, the field is set to
     * null rather than left holding a value the holder does not have.
     */
    protected void _persistence_set_city_vh(WeavedAttributeValueHolderInterface value) {
        this._persistence_city_vh = value;
        if (value.isInstantiated()) {
            City currentCity = this._persistence_get_city();
            Object newCity = value.getValue();
            if (currentCity != newCity) {
                this._persistence_set_city((City) newCity);
            }
        } else {
            this.city = null;
        }

    }

    /**
     * Reading the holder's value may trigger its lazy load. The result is also written into the
     * city field as a side effect.
     */
    protected City _persistence_get_city() {
        this._persistence_checkFetched("city");
        this._persistence_initialize_city_vh();
        this.city = (City) this._persistence_city_vh.getValue();
        return this.city;
    }

    /**
     * The field is refreshed from the holder before the change event, so the event carries the
     * true old value. The field and the holder are then both set to the new city so they stay
     * equal.
     */
    protected void _persistence_set_city(City city) {
        this._persistence_checkFetchedForSet("city");
        this._persistence_initialize_city_vh();
        this.city = (City) this._persistence_city_vh.getValue();
        this._persistence_propertyChange("city", this.city, city);
        this.city = city;
        this._persistence_city_vh.setValue(city);
    }

    protected String _persistence_get_street() {
        this._persistence_checkFetched("street");
        return this.street;
    }

    /**
     * The change event must come before the assignment, otherwise the old value passed to the
     * listener would already be overwritten.
     */
    protected void _persistence_set_street(String street) {
        this._persistence_checkFetchedForSet("street");
        this._persistence_propertyChange("street", this.street, street);
        this.street = street;
    }

    protected String _persistence_get_house() {
        this._persistence_checkFetched("house");
        return this.house;
    }

    /**
     * The fetch check comes first, so an unfetched house is handled by EntityManagerImpl before
     * any event or write.
     */
    protected void _persistence_set_house(String house) {
        this._persistence_checkFetchedForSet("house");
        this._persistence_propertyChange("house", this.house, house);
        this.house = house;
    }

    protected String _persistence_get_apartment() {
        this._persistence_checkFetched("apartment");
        return this.apartment;
    }

    /**
     * This has the same order as the other string setters: fetch check, then event with the old
     * value, then assignment.
     */
    protected void _persistence_set_apartment(String apartment) {
        this._persistence_checkFetchedForSet("apartment");
        this._persistence_propertyChange("apartment", this.apartment, apartment);
        this.apartment = apartment;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * Values are compared by reference, so replacing "5" with a distinct but equal "5" String
     * fires an event, while passing the same instance does not.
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

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    /**
     * Has no body; no fetch group state is reset here.
     */
    public void _persistence_resetFetchGroup() {
    }

    /**
     * For example, with a fetch group holding only "street", a check of "house" returns false,
     * while with no fetch group every name returns true.
     */
    public boolean _persistence_isAttributeFetched(String attributeName) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    /**
     * Fetched attributes return at once; otherwise EntityManagerImpl decides what an access to an
     * unfetched attribute does.
     */
    public void _persistence_checkFetched(String attributeName) {
        if (!this._persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
        }

    }

    /**
     * This is the write counterpart of _persistence_checkFetched and delegates to the set-specific
     * handler.
     */
    public void _persistence_checkFetchedForSet(String attributeName) {
        if (!this._persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
        }

    }

    /**
     * Lazily builds an EmbeddableEntityEntry on the first call and returns the same instance on
     * later calls.
     */
    @Override
    public EntityEntry __getEntityEntry() {
        return this._jmixEntityEntry == null ? (this._jmixEntityEntry = new EmbeddableEntityEntry(this)) : this._jmixEntityEntry;
    }

    /**
     * A shallow clone leaves both objects pointing at one entry. This builds a new entry bound to
     * this instance and copies the state of the current entry into it.
     */
    @Override
    public void __copyEntityEntry() {
        BaseEntityEntry newEntityEntry = new EmbeddableEntityEntry(this);
        newEntityEntry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = newEntityEntry;
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) exception;
    }

}
