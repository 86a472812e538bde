/*
 * Builds a CustomerView whose widgets all sit inside viewPanel on one shell, then prints each list
 * that the three ControlUtils collectors return for the prefix "cashserver", one element per line
 * through its toString. The hierarchy mirrors the test's: fields at three levels, one SecurityKey
 * override, an Action, and fields that are not widgets or stay null.
 */
package su.obvaza.cashserver.security.example;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import su.obvaza.cashserver.security.ControlUtils;
import su.obvaza.cashserver.security.SecurityKey;

/**
 * Fills a small view with SWT widgets and JFace elements and prints what ControlUtils collects from it.
 */
public class ControlUtilsExample {

    static class BaseView {
        Label baseLabel;
    }

    static class ListView extends BaseView {
        Label statusLabel;
    }

    static class CustomerView extends ListView {
        /**
         * Declared on CustomerView itself, unlike the test's private superclass field.
         */
        Composite viewPanel;
        @SecurityKey(id = "save")
        Button saveButton;
        Text nameText;
        ComboViewer typeViewer;
        Action deleteAction = new Action("Delete") {
        };
        String title = "Customers";
        Button unusedButton;
    }

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        CustomerView view = new CustomerView();
        view.viewPanel = new Composite(shell, SWT.NONE);
        // Every widget gets the panel as parent, so disposing the shell or display disposes them
        // too.
        view.baseLabel = new Label(view.viewPanel, SWT.NONE);
        view.statusLabel = new Label(view.viewPanel, SWT.NONE);
        view.saveButton = new Button(view.viewPanel, SWT.PUSH);
        view.nameText = new Text(view.viewPanel, SWT.BORDER);
        view.typeViewer = new ComboViewer(view.viewPanel);

        ControlUtils utils = new ControlUtils();
        utils.getControls("cashserver", CustomerView.class, view).forEach(System.out::println);
        utils.getControlsOfSuperclass("cashserver", CustomerView.class, view).forEach(System.out::println);
        utils.getPanel("cashserver", CustomerView.class, view).forEach(System.out::println);
        // Disposing the display also disposes the shell it created.
        display.dispose();
    }
}
