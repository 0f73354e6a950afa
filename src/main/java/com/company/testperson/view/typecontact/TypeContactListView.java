/*
 * Lists TypeContact entities in a grid declared by the XML descriptor; it has no code of its own
 * and takes its behavior from Jmix's StandardListView.
 */
package com.company.testperson.view.typecontact;

import com.company.testperson.entity.TypeContact;
import com.company.testperson.view.main.MainView;
import com.vaadin.flow.router.Route;

import io.jmix.flowui.view.DialogMode;
import io.jmix.flowui.view.LookupComponent;
import io.jmix.flowui.view.StandardListView;
import io.jmix.flowui.view.ViewController;
import io.jmix.flowui.view.ViewDescriptor;

/**
 * When the view is opened to pick an entity, the selection is taken from typeContactsDataGrid, and
 * when it is shown as a dialog the dialog is 64em wide.
 */
@Route(value = "typeContacts", layout = MainView.class)
@ViewController(id = "TypeContact.list")
@ViewDescriptor(path = "type-contact-list-view.xml")
@LookupComponent("typeContactsDataGrid")
@DialogMode(width = "64em")
public class TypeContactListView extends StandardListView<TypeContact> {
}
