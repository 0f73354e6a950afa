/*
 * Stand-in for the Jmix framework, which no registry here serves: a view that edits the entity
 * whose id its route names, or a new one for "new", in the fields bound to its
 * @EditedEntityContainer, and saves it.
 */
package io.jmix.flowui.view;

import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.textfield.TextField;
import com.vaadin.flow.data.binder.Binder;
import com.vaadin.flow.data.binder.Result;
import com.vaadin.flow.data.converter.Converter;
import com.vaadin.flow.router.BeforeEnterEvent;
import com.vaadin.flow.router.BeforeEnterObserver;
import com.vaadin.flow.shared.util.SharedUtil;

import io.jmix.core.Entity;
import io.jmix.core.entity.annotation.JmixGeneratedValue;

import jakarta.persistence.Column;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ReflectionUtils;
import org.w3c.dom.Element;

public class StandardDetailView<E> extends View implements BeforeEnterObserver {

    private Binder<E> binder;
    private E editedEntity;

    @Override
    public void beforeEnter(BeforeEnterEvent event) {
        String id = event.getRouteParameters().get("id").orElseThrow();
        Class<E> entityClass = entityClass();
        if (id.equals("new")) {
            editedEntity = BeanUtils.instantiateClass(entityClass);
            if (Arrays.stream(entityClass.getDeclaredFields()).anyMatch(field -> field.isAnnotationPresent(JmixGeneratedValue.class))) {
                ((Entity) editedEntity).__getEntityEntry().setGeneratedId(UUID.randomUUID());
            }
        } else {
            editedEntity = entityManager.find(entityClass, UUID.fromString(id));
        }
        getBinder().readBean(editedEntity);
    }

    @Override
    protected Component create(Element element) {
        if (!element.getTagName().equals("textField")) {
            return super.create(element);
        }
        String property = element.getAttribute("property");
        Field attribute = ReflectionUtils.findField(entityClass(), property);
        // The label is the property name made readable, not the attribute caption from the message
        // bundle that Jmix shows.
        TextField field = new TextField(SharedUtil.propertyIdToHumanFriendly(property));
        Column column = attribute.getAnnotation(Column.class);
        if (column != null && attribute.getType() == String.class) {
            field.setMaxLength(column.length());
        }
        Binder.BindingBuilder<E, String> binding = getBinder().forField(field).withNullRepresentation("");
        if (attribute.getType() == Short.class) {
            binding.withConverter(Converter.<String, Short>from(
                    text -> text == null ? Result.ok(null)
                            : Result.of(() -> Short.valueOf(text), e -> "Enter a whole number from -32768 to 32767"),
                    value -> value == null ? null : value.toString())).bind(property);
        } else {
            binding.bind(property);
        }
        return field;
    }

    @Override
    protected void perform(String type, Component owner) {
        switch (type) {
            case "detail_saveClose" -> {
                // Only the binder's own validators run before the merge, not the entity's Bean
                // Validation constraints that Jmix checks on save.
                if (getBinder().writeBeanIfValid(editedEntity)) {
                    transactionTemplate.executeWithoutResult(status -> entityManager.merge(editedEntity));
                    navigate(entityClass(), "list", null);
                }
            }
            // Closing goes straight to the list view and drops any edits, where Jmix first asks
            // about unsaved changes.
            case "detail_close" -> navigate(entityClass(), "list", null);
            default -> throw new IllegalStateException("Action type " + type + " is not supported in a detail view");
        }
    }

    private Class<E> entityClass() {
        return getEntityClass(getDataContainer(getClass().getAnnotation(EditedEntityContainer.class).value()));
    }

    private Binder<E> getBinder() {
        if (binder == null) {
            binder = new Binder<>(entityClass());
        }
        return binder;
    }
}
