package com.company.testperson.view.main;

import com.vaadin.flow.router.Route;

import io.jmix.flowui.app.main.StandardMainView;
import io.jmix.flowui.view.ViewController;
import io.jmix.flowui.view.ViewDescriptor;

/**
 * The layout of every view, and the view at the root URL; the menu is declared in the descriptor.
 */
@Route("")
@ViewController(id = "MainView")
@ViewDescriptor(path = "main-view.xml")
public class MainView extends StandardMainView {
}
