/*
 * Stand-in for the Jmix framework, which no registry here serves: the main view, an app layout
 * whose drawer holds the menu items of its descriptor and whose content area shows the routed
 * view.
 */
package io.jmix.flowui.app.main;

import com.vaadin.flow.component.applayout.AppLayout;
import com.vaadin.flow.component.applayout.DrawerToggle;
import com.vaadin.flow.component.html.H1;
import com.vaadin.flow.component.sidenav.SideNav;
import com.vaadin.flow.component.sidenav.SideNavItem;

import io.jmix.flowui.view.View;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandardMainView extends AppLayout {

    public StandardMainView() {
        Element descriptor = View.descriptor(getClass());
        SideNav menu = new SideNav();
        NodeList items = descriptor.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            menu.addItem(new SideNavItem(item.getAttribute("title"), View.viewClass(item.getAttribute("view"))));
        }
        addToNavbar(new DrawerToggle(), new H1(descriptor.getAttribute("title")));
        addToDrawer(menu);
    }
}
