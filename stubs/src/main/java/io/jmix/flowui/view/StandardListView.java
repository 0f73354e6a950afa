/*
 * Stand-in for the Jmix framework, which no registry here serves: a view that lists the entities
 * its descriptor's query loads, opens their detail view and removes them; opened for lookup, it
 * hands the selection of its @LookupComponent to a handler.
 */
package io.jmix.flowui.view;

import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.confirmdialog.ConfirmDialog;
import com.vaadin.flow.component.dialog.Dialog;
import com.vaadin.flow.component.grid.Grid;

import io.jmix.core.Entity;

import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;

import org.w3c.dom.Element;

public class StandardListView<E> extends View {

    private Consumer<Collection<E>> selectHandler;

    /**
     * Shows the lookup actions; Select then hands the selected rows to the handler.
     */
    public void setSelectHandler(Consumer<Collection<E>> selectHandler) {
        this.selectHandler = selectHandler;
        Component lookupActions = getComponent("lookupActions");
        if (lookupActions != null) {
            lookupActions.setVisible(true);
        }
    }

    @Override
    protected Component create(Element element) {
        if (!element.getTagName().equals("dataGrid")) {
            return super.create(element);
        }
        Element container = getDataContainer(element.getAttribute("dataContainer"));
        String query = container.getElementsByTagName("query").item(0).getTextContent().trim();
        Grid<E> grid = new Grid<>(this.<E>getEntityClass(container), false);
        for (Element columns : children(element, "columns")) {
            // Column headers come from the property names, not from the message bundle captions
            // that Jmix uses.
            children(columns, "column").forEach(column -> grid.addColumn(column.getAttribute("property")));
        }
        grid.setWidthFull();
        grid.addAttachListener(event -> grid.setItems(entityManager.createQuery(query, grid.getBeanType()).getResultList()));
        grid.addItemDoubleClickListener(event -> {
            grid.select(event.getItem());
            perform(selectHandler != null ? "lookup_select" : "list_edit", grid);
        });
        return grid;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void perform(String type, Component owner) {
        Grid<E> grid = owner != null ? (Grid<E>) owner
                : (Grid<E>) getComponent(getClass().getAnnotation(LookupComponent.class).value());
        Set<E> selected = grid.getSelectedItems();
        switch (type) {
            case "list_create" -> navigate(grid.getBeanType(), "detail", "new");
            case "list_edit" -> selected.stream().findFirst().ifPresent(entity ->
                    navigate(grid.getBeanType(), "detail", ((Entity) entity).__getEntityEntry().getEntityId().toString()));
            case "list_remove" -> {
                if (!selected.isEmpty()) {
                    new ConfirmDialog("Confirmation", "Remove " + selected.size() + " selected row(s)?", "Remove", event -> {
                        transactionTemplate.executeWithoutResult(status ->
                                selected.forEach(entity -> entityManager.remove(entityManager.merge(entity))));
                        grid.getListDataView().removeItems(selected);
                    }, "Cancel", event -> { }).open();
                }
            }
            case "lookup_select" -> {
                selectHandler.accept(selected);
                findAncestor(Dialog.class).close();
            }
            case "lookup_discard" -> findAncestor(Dialog.class).close();
            // Any other action type throws here, while Jmix also provides further standard list
            // actions, such as list_refresh.
            default -> throw new IllegalStateException("Action type " + type + " is not supported in a list view");
        }
    }
}
