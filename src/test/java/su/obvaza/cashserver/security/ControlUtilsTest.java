/*
 * Tests that ControlUtils turns the fields of a view object into security elements, using one
 * shared View whose class hierarchy has three levels and whose widgets are real SWT objects on a
 * single shell, created before all tests and disposed after them. Each test calls getControls,
 * getControlsOfSuperclass or getPanel with a prefix and checks the ids, element types or values
 * that come back. Expected ids are the prefix, a dot, the full class name, a dot, then the field
 * name or its SecurityKey id. The types helper turns a result into an id-to-type map so a whole
 * result can be compared in one assertion.
 */
package su.obvaza.cashserver.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.security.ControlUtils.SecurityElement;
import su.obvaza.cashserver.security.ControlUtils.SecurityElementType;

class ControlUtilsTest {

    static class BaseView {
        Text baseText;
    }

    static class PanelView extends BaseView {
        /**
         * Private fields are not inherited, so the setup casts to PanelView to assign this one;
         * the tests expect it to be found anyway.
         */
        private Composite viewPanel;
    }

    static class View extends PanelView {
        /**
         * The key replaces the field name in the id, so the expected id ends in ".save" and not
         * ".saveButton".
         */
        @SecurityKey(id = "save")
        Button saveButton;
        Text nameText;
        ComboViewer viewer;
        /**
         * Action is abstract, hence the empty anonymous subclass; it is expected as type ACTION,
         * while widgets and the viewer are CONTROL.
         */
        Action action = new Action("Act") {
        };
        /**
         * Neither the String field nor the Button left null is expected in any result.
         */
        String title = "View";
        Button unset;
    }

    private static final String NAME = View.class.getName();
    private static Shell shell;
    private static View view = new View();
    private final ControlUtils utils = new ControlUtils();

    @BeforeAll
    static void createView() {
        // Display.getDefault creates the display on the first call, so the test thread becomes the
        // UI thread.
        shell = new Shell(Display.getDefault());
        ((PanelView) view).viewPanel = new Composite(shell, SWT.NONE);
        view.baseText = new Text(shell, SWT.NONE);
        view.saveButton = new Button(shell, SWT.PUSH);
        view.nameText = new Text(shell, SWT.NONE);
        view.viewer = new ComboViewer(shell);
    }

    @AfterAll
    static void disposeView() {
        shell.dispose();
    }

    /**
     * Collectors.toMap throws on a duplicate key, so two elements with the same id would fail the
     * test here.
     */
    private static Map<String, SecurityElementType> types(List<SecurityElement> elements) {
        return elements.stream().collect(Collectors.toMap(SecurityElement::getId, SecurityElement::getElementType));
    }

    @Test
    void getControlsGivesTypedPrefixedIdsAndSkipsNullAndOtherFields() {
        List<SecurityElement> elements = utils.getControls("cash", View.class, view);
        // Exactly four entries: the inherited baseText and viewPanel are left out, as are title
        // and the null unset field.
        assertEquals(Map.of("cash." + NAME + ".save", SecurityElementType.CONTROL,
                "cash." + NAME + ".nameText", SecurityElementType.CONTROL,
                "cash." + NAME + ".viewer", SecurityElementType.CONTROL,
                "cash." + NAME + ".action", SecurityElementType.ACTION), types(elements));
        assertSame(view.saveButton, elements.stream()
                .filter(e -> e.getId().endsWith(".save")).findFirst().get().getValue());
    }

    @Test
    void emptyPrefixGivesNoLeadingDot() {
        // With an empty prefix the id is expected to start straight with the class name.
        assertEquals(NAME + ".nameText", utils.getControls("", View.class, view).stream()
                .filter(e -> e.getValue() == view.nameText).findFirst().get().getId());
    }

    @Test
    void getControlsOfSuperclassReadsBothLevelsUnderTheClassName() {
        // Fields from both ancestor levels are expected, but named with View's class name and not
        // with the class that declares them.
        assertEquals(Map.of("cash." + NAME + ".viewPanel", SecurityElementType.CONTROL,
                "cash." + NAME + ".baseText", SecurityElementType.CONTROL),
                types(utils.getControlsOfSuperclass("cash", View.class, view)));
    }

    @Test
    void getPanelFindsPrivateViewPanelOfSuperclass() {
        // Of all the view's fields only viewPanel is expected, although it is private and declared
        // one level up.
        List<SecurityElement> panel = utils.getPanel("cash", View.class, view);
        assertEquals(1, panel.size());
        assertEquals("cash." + NAME + ".viewPanel", panel.get(0).getId());
        assertSame(((PanelView) view).viewPanel, panel.get(0).getValue());
    }
}
