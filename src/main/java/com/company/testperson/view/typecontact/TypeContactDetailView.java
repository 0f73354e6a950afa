/*
 * Edit screen for a single TypeContact entity, routed inside the MainView layout; it has no code
 * of its own, taking its behavior from Jmix's StandardDetailView and its layout from the XML
 * descriptor.
 */
package com.company.testperson.view.typecontact;

import com.company.testperson.entity.TypeContact;
import com.company.testperson.view.main.MainView;
import com.vaadin.flow.router.Route;

import io.jmix.flowui.view.EditedEntityContainer;
import io.jmix.flowui.view.StandardDetailView;
import io.jmix.flowui.view.ViewController;
import io.jmix.flowui.view.ViewDescriptor;

/**
 * The :id route parameter selects which entity is opened, and the edited instance is held in
 * typeContactDc, a container that the XML descriptor must declare.
 */
@Route(value = "typeContacts/:id", layout = MainView.class)
@ViewController(id = "TypeContact.detail")
@ViewDescriptor(path = "type-contact-detail-view.xml")
@EditedEntityContainer("typeContactDc")
public class TypeContactDetailView extends StandardDetailView<TypeContact> {
}
