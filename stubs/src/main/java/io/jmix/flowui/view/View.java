/*
 * Stand-in for the Jmix framework, which no registry here serves: the base of the list and detail
 * views. It reads the view's XML descriptor, builds the Vaadin components of its layout and runs
 * the actions its buttons name.
 */
package io.jmix.flowui.view;

import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.formlayout.FormLayout;
import com.vaadin.flow.component.orderedlayout.HorizontalLayout;
import com.vaadin.flow.component.orderedlayout.VerticalLayout;
import com.vaadin.flow.router.HasDynamicTitle;
import com.vaadin.flow.router.RouteConfiguration;
import com.vaadin.flow.router.RouteData;
import com.vaadin.flow.router.RouteParameters;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.support.TransactionTemplate;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class View extends VerticalLayout implements HasDynamicTitle {

    @PersistenceContext
    protected EntityManager entityManager;
    @Autowired
    protected TransactionTemplate transactionTemplate;

    private final Element descriptor;
    private final Map<String, Element> elements = new HashMap<>();
    private final Map<String, Component> components = new HashMap<>();

    protected View() {
        descriptor = descriptor(getClass());
        for (Element layout : children(descriptor, "layout")) {
            children(layout, null).forEach(element -> add(build(element)));
        }
    }

    @Override
    public String getPageTitle() {
        return descriptor.getAttribute("title");
    }

    /**
     * Builds the component of an element and of the elements inside it; a subclass adds the
     * elements of its own kind of view.
     */
    protected Component create(Element element) {
        return switch (element.getTagName()) {
            case "hbox" -> new HorizontalLayout(buildChildren(element));
            case "formLayout" -> new FormLayout(buildChildren(element));
            case "button" -> new Button(element.getAttribute("text"), event -> perform(element.getAttribute("action")));
            // Only these three elements are built here, plus those a subclass adds, and any other,
            // such as vbox, throws, while Jmix supports it.
            default -> throw new IllegalStateException("Element <" + element.getTagName() + "> is not supported in "
                    + getClass().getAnnotation(ViewDescriptor.class).path());
        };
    }

    /**
     * Runs an action of the given type, declared on the view or on the component given as owner.
     */
    protected abstract void perform(String type, Component owner);

    protected Component getComponent(String id) {
        return components.get(id);
    }

    protected Element getDataContainer(String id) {
        for (Element data : children(descriptor, "data")) {
            for (Element container : children(data, null)) {
                if (container.getAttribute("id").equals(id)) {
                    return container;
                }
            }
        }
        throw new IllegalStateException("Data container '" + id + "' is not declared in "
                + getClass().getAnnotation(ViewDescriptor.class).path());
    }

    @SuppressWarnings("unchecked")
    protected <E> Class<E> getEntityClass(Element container) {
        try {
            return (Class<E>) Class.forName(container.getAttribute("class"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown entity class of data container " + container.getAttribute("id"), e);
        }
    }

    /**
     * Opens the view whose @ViewController id is "<entity name>.<kind>", for the entity id given,
     * if any.
     */
    protected void navigate(Class<?> entityClass, String kind, String id) {
        UI.getCurrent().navigate(viewClass(entityClass.getSimpleName() + "." + kind),
                id == null ? RouteParameters.empty() : new RouteParameters("id", id));
    }

    public static Class<? extends Component> viewClass(String id) {
        return RouteConfiguration.forApplicationScope().getAvailableRoutes().stream()
                .map(RouteData::getNavigationTarget)
                .filter(target -> target.isAnnotationPresent(ViewController.class)
                        && target.getAnnotation(ViewController.class).id().equals(id))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No view with id " + id));
    }

    public static Element descriptor(Class<?> viewClass) {
        String path = viewClass.getAnnotation(ViewDescriptor.class).path();
        try (InputStream stream = viewClass.getResourceAsStream(path)) {
            if (stream == null) {
                throw new IllegalStateException("Descriptor " + path + " is not found beside " + viewClass.getName());
            }
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Descriptor " + path + " cannot be read", e);
        }
    }

    /**
     * The child elements with the given tag, or all of them when the tag is null.
     */
    protected static List<Element> children(Element parent, String tag) {
        List<Element> children = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element child && (tag == null || child.getTagName().equals(tag))) {
                children.add(child);
            }
        }
        return children;
    }

    private Component build(Element element) {
        Component component = create(element);
        if (element.hasAttribute("id")) {
            component.setId(element.getAttribute("id"));
            elements.put(element.getAttribute("id"), element);
            components.put(element.getAttribute("id"), component);
        }
        if (element.hasAttribute("visible")) {
            component.setVisible(Boolean.parseBoolean(element.getAttribute("visible")));
        }
        return component;
    }

    private Component[] buildChildren(Element parent) {
        return children(parent, null).stream().map(this::build).toArray(Component[]::new);
    }

    /**
     * An action is named "actionId" when the view declares it, or "componentId.actionId" when a
     * component does.
     */
    private void perform(String action) {
        int dot = action.lastIndexOf('.');
        String ownerId = dot < 0 ? null : action.substring(0, dot);
        Element owner = ownerId == null ? descriptor : elements.get(ownerId);
        for (Element actions : owner == null ? List.<Element>of() : children(owner, "actions")) {
            for (Element declared : children(actions, "action")) {
                if (declared.getAttribute("id").equals(action.substring(dot + 1))) {
                    perform(declared.getAttribute("type"), components.get(ownerId));
                    return;
                }
            }
        }
        throw new IllegalStateException("Action " + action + " is not declared");
    }
}
