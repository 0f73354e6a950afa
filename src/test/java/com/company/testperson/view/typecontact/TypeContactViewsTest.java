/*
 * Drives the TypeContact list and editor views through a mocked Vaadin session backed by the
 * Spring context, clicking buttons and filling grids and fields without a browser. Routes are
 * discovered once for the class. Before each test a fresh mock UI is set up and every TypeContact
 * row is deleted. Rows are saved and checked directly through the entity manager, independent of
 * the views.
 */
package com.company.testperson.view.typecontact;

import com.company.testperson.entity.TypeContact;
import com.github.mvysny.kaributesting.v10.GridKt;
import com.github.mvysny.kaributesting.v10.MockVaadin;
import com.github.mvysny.kaributesting.v10.Routes;
import com.github.mvysny.kaributesting.v10.pro.ConfirmDialogKt;
import com.github.mvysny.kaributesting.v10.spring.MockSpringServlet;
import com.github.mvysny.kaributesting.v23.SideNavUtilsKt;
import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.confirmdialog.ConfirmDialog;
import com.vaadin.flow.component.dialog.Dialog;
import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.component.sidenav.SideNavItem;
import com.vaadin.flow.component.textfield.TextField;
import com.vaadin.flow.router.NavigationTrigger;

import io.jmix.flowui.DialogWindows;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function0;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

import static com.github.mvysny.kaributesting.v10.LocatorJ._click;
import static com.github.mvysny.kaributesting.v10.LocatorJ._get;
import static com.github.mvysny.kaributesting.v10.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Uses its own in-memory database, separate from the one the entity model test uses.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:hsqldb:mem:views")
class TypeContactViewsTest {

    private static Routes routes;

    @Autowired
    private ApplicationContext context;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @PersistenceContext
    private EntityManager entityManager;

    @BeforeAll
    static void discoverRoutes() {
        // Scans the application package for routed view classes, so the mock servlet can resolve
        // paths such as "typeContacts".
        routes = new Routes().autoDiscoverViews("com.company.testperson");
    }

    @BeforeEach
    void setUp() {
        Function0<UI> uiFactory = UI::new;
        MockVaadin.setup(uiFactory, new MockSpringServlet(routes, context, uiFactory));
        // The bulk delete runs in its own transaction before each test, clearing rows that earlier
        // tests left in this shared database, so every test starts from an empty table.
        transactionTemplate.executeWithoutResult(status -> entityManager.createQuery("delete from TypeContact e").executeUpdate());
    }

    @AfterEach
    void tearDown() {
        MockVaadin.tearDown();
    }

    @Test
    void menuOpensTheList() {
        UI.getCurrent().navigate("");
        // _get expects exactly one matching component, so this also checks that the menu holds a
        // single item.
        SideNavItem item = _get(SideNavItem.class);
        assertEquals("Type contacts", item.getLabel());
        SideNavUtilsKt._click(item, NavigationTrigger.ROUTER_LINK);
        assertEquals("typeContacts", location());
        _get(TypeContactListView.class);
    }

    @Test
    void listShowsEveryRow() {
        save("EMAIL", "E-mail");
        save("PHONE", "Phone");
        // Both rows are saved before navigating, so the list loads them when it opens.
        UI.getCurrent().navigate("typeContacts");
        assertEquals(2, GridKt._size(grid()));
    }

    @Test
    void createSavesANewTypeContact() {
        UI.getCurrent().navigate("typeContacts");
        _click(_get(Button.class, spec -> spec.withText("Create")));
        assertEquals("typeContacts/new", location());
        assertEquals(10, field("codeField").getMaxLength());
        _setValue(field("codeField"), "PHONE");
        _setValue(field("nameField"), "Phone");
        // The text "15" is stored as the short 15, as checked below.
        _setValue(field("maxLengthField"), "15");
        _click(_get(Button.class, spec -> spec.withText("OK")));

        assertEquals("typeContacts", location());
        // Row 0 is the only row, since setUp emptied the table; the values are then reloaded from
        // the database to prove they were saved.
        TypeContact saved = GridKt._get(grid(), 0);
        assertNotNull(saved.getId());
        assertEquals("Phone", load(saved.getId()).getName());
        assertEquals((short) 15, load(saved.getId()).getMaxLength());
    }

    @Test
    void editSavesTheChangeAndCancelDropsIt() {
        TypeContact phone = save("PHONE", "Phone");
        UI.getCurrent().navigate("typeContacts");
        GridKt._selectRow(grid(), 0);
        _click(_get(Button.class, spec -> spec.withText("Edit")));
        assertEquals("typeContacts/" + phone.getId(), location());
        _setValue(field("nameField"), "Mobile");
        _click(_get(Button.class, spec -> spec.withText("Cancel")));
        assertEquals("Phone", load(phone.getId()).getName());

        GridKt._doubleClickItem(grid(), 0);
        // Opening the editor again shows the stored name, not the cancelled edit.
        assertEquals("Phone", field("nameField").getValue());
        _setValue(field("nameField"), "Mobile");
        _click(_get(Button.class, spec -> spec.withText("OK")));
        assertEquals("Mobile", load(phone.getId()).getName());
    }

    @Test
    void removeDeletesTheSelectedRowOnceConfirmed() {
        TypeContact email = save("EMAIL", "E-mail");
        save("PHONE", "Phone");
        UI.getCurrent().navigate("typeContacts");
        Grid<TypeContact> grid = grid();
        // The same grid reference is kept across the removal, so the size check below sees that
        // grid updated in place.
        GridKt._select(grid, email);
        _click(_get(Button.class, spec -> spec.withText("Remove")));
        // Remove opens a confirm dialog, and deletion is checked only after it is confirmed.
        ConfirmDialogKt._fireConfirm(_get(ConfirmDialog.class));

        assertEquals(1, GridKt._size(grid));
        assertNull(load(email.getId()));
    }

    @Test
    void refusesAMinLengthThatIsNotAShort() {
        UI.getCurrent().navigate("typeContacts/new");
        _setValue(field("nameField"), "Phone");
        _setValue(field("minLengthField"), "abc");
        _click(_get(Button.class, spec -> spec.withText("OK")));

        // "abc" cannot become a short, so the field is marked invalid, the view stays on the
        // new-row route and nothing is written; the count query returns a Long, hence 0L.
        assertTrue(field("minLengthField").isInvalid());
        assertEquals("typeContacts/new", location());
        assertEquals(0L, entityManager.createQuery("select count(e) from TypeContact e").getSingleResult());
    }

    @Test
    void lookupHandsTheSelectedRowToTheHandler() {
        save("EMAIL", "E-mail");
        TypeContact phone = save("PHONE", "Phone");
        UI.getCurrent().navigate("typeContacts");
        List<TypeContact> picked = new ArrayList<>();
        DialogWindows dialogWindows = context.getBean(DialogWindows.class);

        // Opens the list view as a lookup dialog over the list already shown; the chosen rows are
        // passed to the handler, which adds them to picked.
        Dialog dialog = dialogWindows.lookup(_get(TypeContactListView.class), TypeContact.class)
                .withSelectHandler(picked::addAll).open();
        assertEquals("64em", dialog.getWidth());
        // The search is scoped to the dialog because the list view underneath holds a grid with
        // the same id.
        GridKt._select(_get(dialog, Grid.class, spec -> spec.withId("typeContactsDataGrid")), phone);
        _click(_get(dialog, Button.class, spec -> spec.withText("Select")));
        assertEquals(List.of(phone), picked);
        assertFalse(dialog.isOpened());

        dialog = dialogWindows.lookup(_get(TypeContactListView.class), TypeContact.class)
                .withSelectHandler(picked::addAll).open();
        _click(_get(dialog, Button.class, spec -> spec.withText("Cancel")));
        // Cancel does not call the handler, so picked still holds only the earlier choice.
        assertEquals(List.of(phone), picked);
        assertFalse(dialog.isOpened());
    }

    private TypeContact save(String code, String name) {
        TypeContact typeContact = new TypeContact();
        typeContact.setId(UUID.randomUUID());
        typeContact.setCode(code);
        typeContact.setName(name);
        // merge returns the managed copy, which the tests use; the id is set beforehand so it is
        // known before saving.
        return transactionTemplate.execute(status -> entityManager.merge(typeContact));
    }

    private TypeContact load(UUID id) {
        return entityManager.find(TypeContact.class, id);
    }

    private static String location() {
        // The path has no leading slash, as in "typeContacts" or "typeContacts/new".
        return UI.getCurrent().getInternals().getActiveViewLocation().getPath();
    }

    @SuppressWarnings("unchecked")
    private static Grid<TypeContact> grid() {
        // The grid is looked up afresh on each call, so after navigation it finds the grid of the
        // view now shown.
        return _get(Grid.class, spec -> spec.withId("typeContactsDataGrid"));
    }

    private static TextField field(String id) {
        return _get(TextField.class, spec -> spec.withId(id));
    }
}
