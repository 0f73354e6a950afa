/*
 * Stand-in for the Jmix framework, which no registry here serves: opens the list view of an entity
 * in a dialog, to pick entities from it.
 */
package io.jmix.flowui;

import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.dialog.Dialog;
import com.vaadin.flow.di.Instantiator;

import io.jmix.flowui.view.DialogMode;
import io.jmix.flowui.view.StandardListView;
import io.jmix.flowui.view.View;

import java.util.Collection;
import java.util.function.Consumer;

public class DialogWindows {

    public <E> LookupWindowBuilder<E> lookup(View origin, Class<E> entityClass) {
        return new LookupWindowBuilder<>(origin, entityClass);
    }

    public static class LookupWindowBuilder<E> {

        private final View origin;
        private final Class<E> entityClass;
        private Consumer<Collection<E>> selectHandler;

        LookupWindowBuilder(View origin, Class<E> entityClass) {
            this.origin = origin;
            this.entityClass = entityClass;
        }

        public LookupWindowBuilder<E> withSelectHandler(Consumer<Collection<E>> selectHandler) {
            this.selectHandler = selectHandler;
            return this;
        }

        /**
         * Shows the list view whose id is "<entity name>.list" in a dialog, as wide as its
         * @DialogMode says.
         */
        @SuppressWarnings("unchecked")
        public Dialog open() {
            Class<? extends Component> viewClass = View.viewClass(entityClass.getSimpleName() + ".list");
            UI ui = origin.getUI().orElseThrow();
            StandardListView<E> view = (StandardListView<E>) Instantiator.get(ui).createComponent(viewClass);
            view.setSelectHandler(selectHandler);
            Dialog dialog = new Dialog(view);
            DialogMode dialogMode = viewClass.getAnnotation(DialogMode.class);
            if (dialogMode != null) {
                dialog.setWidth(dialogMode.width());
            }
            ui.add(dialog);
            dialog.open();
            return dialog;
        }
    }
}
