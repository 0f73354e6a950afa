/*
 * Checks the data model against a real database, and separately checks how entities handle
 * listeners, equality and serialization. The first test writes a linked set of City, TypeContact,
 * Person with its embedded Address, and Contact through one entity manager, then reads it back
 * through another. The second test works only on City instances that are never persisted.
 */
package com.company.testperson.entity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * This in-memory HSQLDB database is named "entities", apart from the one the view tests use, so
 * their row deletions never touch this data.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:hsqldb:mem:entities")
class EntityModelTest {

    @Autowired
    private EntityManagerFactory entityManagerFactory;

    @Test
    void savesTheModelAndReadsItBack() {
        City city = new City();
        city.setId(UUID.randomUUID());
        city.setName("Riga");
        TypeContact phone = new TypeContact();
        phone.setId(UUID.randomUUID());
        phone.setCode("PHONE");
        phone.setName("Phone");
        phone.setMinLength((short) 5);
        Address address = new Address();
        address.setStreet("Brivibas");
        address.setHouse("12");
        address.setApartment("3");
        address.setCity(city);
        Person person = new Person();
        person.setId(UUID.randomUUID());
        person.setAddress(address);
        Contact contact = new Contact();
        contact.setId(UUID.randomUUID());
        contact.setValue("+371 20000000");
        contact.setTypeContact(phone);
        contact.setPerson(person);

        EntityManager writer = entityManagerFactory.createEntityManager();
        writer.getTransaction().begin();
        List.of(city, phone, person, contact).forEach(writer::persist);
        writer.getTransaction().commit();
        writer.close();

        // Evicting the shared cache makes the reader load rows from the database instead of the
        // writer's cached instances, so the assertions really exercise the mapping.
        entityManagerFactory.getCache().evictAll();
        EntityManager reader = entityManagerFactory.createEntityManager();
        Contact found = reader.find(Contact.class, contact.getId());
        assertEquals("+371 20000000", found.getValue());
        assertEquals("Phone", found.getTypeContact().getName());
        assertEquals((short) 5, found.getTypeContact().getMinLength());
        // This is a different instance from person but equal to it, because Person hands equality
        // to EntityInternals, which compares class and id.
        assertEquals(person, found.getPerson());
        // The street and apartment are read from the PERSON row, where Person embeds its address.
        assertEquals("Brivibas", found.getPerson().getAddress().getStreet());
        assertEquals("3", found.getPerson().getAddress().getApartment());
        assertEquals("Riga", found.getPerson().getAddress().getCity().getName());
        reader.close();
    }

    @Test
    void listenersEqualityAndSerializationFollowTheEntry() throws Exception {
        City city = new City();
        List<PropertyChangeEvent> events = new ArrayList<>();
        city.__getEntityEntry().addPropertyChangeListener(events::add);
        city.setName("Riga");
        city.setName("Riga");
        // Setting an equal value a second time must not produce an event, so exactly one is
        // expected.
        assertEquals(1, events.size());
        assertEquals("name", events.get(0).getPropertyName());
        assertEquals("Riga", events.get(0).getNewValue());

        City other = new City();
        // Neither instance has an id yet, so they are expected to differ; equality by id needs an
        // id on both sides.
        assertNotEquals(city, other);
        UUID id = UUID.randomUUID();
        city.setId(id);
        other.setId(id);
        assertEquals(city, other);
        assertEquals(city.hashCode(), other.hashCode());
        TypeContact sameId = new TypeContact();
        sameId.setId(id);
        // The id is the same but the class differs, and the test expects them to stay unequal.
        assertNotEquals(city, sameId);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(city);
        }
        City copy = (City) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(city, copy);
        assertEquals("Riga", copy.getName());
        // The deserialized copy must own an entry bound to itself, not to city; the earlier
        // listener is not carried over, because BaseEntityEntry keeps listeners in a transient
        // field.
        assertSame(copy, copy.__getEntityEntry().getSource());
    }
}
