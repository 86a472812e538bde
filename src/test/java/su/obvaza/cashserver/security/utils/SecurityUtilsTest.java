/*
 * Tests the two perspective operations of SecurityUtils against mocked workbench objects.
 * resetPerspectivesOnDefault must close every perspective on the window's active page and then
 * show the default one, and checkPerspectives must reset only when the active perspective's id is
 * in the given list and there is an active window. setUp wires window, page and a perspective with
 * id "hidden", plus a workbench that returns that window and the real default display. The check
 * helper mocks the static PlatformUI.getWorkbench only for the call and then drains the display's
 * event queue before the test verifies.
 */
package su.obvaza.cashserver.security.utils;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;
import org.mockito.MockedStatic;

/** The Eclipse workbench is the application's host; Mockito stands in for it, on a real SWT display. */
class SecurityUtilsTest {

    /**
     * The perspective id that every reset is expected to show.
     */
    private static final String DEFAULT = "ru.ssa.artixadmin.Perspective";
    private final IWorkbench workbench = mock(IWorkbench.class);
    private final IWorkbenchWindow window = mock(IWorkbenchWindow.class);
    private final IWorkbenchPage page = mock(IWorkbenchPage.class);
    private final IPerspectiveDescriptor perspective = mock(IPerspectiveDescriptor.class);

    @BeforeEach
    void setUp() {
        when(window.getWorkbench()).thenReturn(workbench);
        when(window.getActivePage()).thenReturn(page);
        when(page.getPerspective()).thenReturn(perspective);
        when(perspective.getId()).thenReturn("hidden");
        when(workbench.getDisplay()).thenReturn(Display.getDefault());
        when(workbench.getActiveWorkbenchWindow()).thenReturn(window);
    }

    private void check(List<String> perspectiveIds) {
        // Closing the static mock restores PlatformUI, so calls made outside this block reach the
        // real class.
        try (MockedStatic<PlatformUI> platform = mockStatic(PlatformUI.class)) {
            platform.when(PlatformUI::getWorkbench).thenReturn(workbench);
            SecurityUtils.checkPerspectives(perspectiveIds);
        }
        // readAndDispatch returns false once nothing is queued, so the loop ends after all queued
        // work has run on this thread.
        while (Display.getDefault().readAndDispatch()) {
        }
    }

    @Test
    void resetClosesAllPerspectivesThenShowsDefault() throws WorkbenchException {
        SecurityUtils.resetPerspectivesOnDefault(window);
        // The order matters: closing after showing would close the default perspective again.
        InOrder order = inOrder(page, workbench);
        order.verify(page).closeAllPerspectives(false, true);
        order.verify(workbench).showPerspective(DEFAULT, window);
    }

    @Test
    void resetLogsWorkbenchException() throws WorkbenchException {
        // Only checks that the exception does not propagate out of the reset.
        when(workbench.showPerspective(DEFAULT, window)).thenThrow(new WorkbenchException("no perspective"));
        assertDoesNotThrow(() -> SecurityUtils.resetPerspectivesOnDefault(window));
    }

    @Test
    void checkResetsWhenActivePerspectiveIsListed() throws WorkbenchException {
        check(List.of("other", "hidden"));
        verify(page).closeAllPerspectives(false, true);
        verify(workbench).showPerspective(DEFAULT, window);
    }

    @Test
    void checkLeavesUnlistedPerspectiveAndMissingWindowAlone() throws WorkbenchException {
        // "hidden" is not listed, so no reset may follow.
        check(List.of("other"));
        // Now the id is listed but there is no active window; the never() checks below cover both
        // calls.
        when(workbench.getActiveWorkbenchWindow()).thenReturn(null);
        check(List.of("hidden"));
        verify(page, never()).closeAllPerspectives(anyBoolean(), anyBoolean());
        verify(workbench, never()).showPerspective(any(), any());
    }
}
