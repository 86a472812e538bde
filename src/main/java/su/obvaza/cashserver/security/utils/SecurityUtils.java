/*
 * Static helpers that bring the Eclipse workbench back to one fixed perspective. checkPerspectives
 * schedules work on the UI thread. If the active window currently shows any of the listed
 * perspectives, it calls resetPerspectivesOnDefault, which closes every open perspective and then
 * opens the fixed one.
 */
package su.obvaza.cashserver.security.utils;

import java.util.List;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityUtils {

    private static final Logger log = LoggerFactory.getLogger(SecurityUtils.class);

    /**
     * Private constructor, so the class can only be used through its static methods.
     */
    private SecurityUtils() {
    }

    public static void resetPerspectivesOnDefault(IWorkbenchWindow window) {
        try {
            // Closes all perspectives without saving editors and also closes the page, then shows
            // the fixed perspective in the same window.
            window.getActivePage().closeAllPerspectives(false, true);
            window.getWorkbench().showPerspective("ru.ssa.artixadmin.Perspective", window);
        } catch (WorkbenchException exception) {
            log.error("cann't reset perspective: {}", exception);
        }
    }

    public static void checkPerspectives(final List<String> perspectiveIds) {
        final IWorkbench workbench = PlatformUI.getWorkbench();
        // asyncExec returns at once and the check runs later on the display thread, so no reset
        // has happened yet when this method returns.
        workbench.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                if (window != null) {
                    IPerspectiveDescriptor perspectiveDescriptor = window.getActivePage().getPerspective();
                    for (String perspectiveId : perspectiveIds) {
                        if (perspectiveDescriptor.getId().equals(perspectiveId)) {
                            resetPerspectivesOnDefault(window);
                            log.info("reset perspective state to default...");
                            // One match is enough; the break stops the loop from resetting the
                            // window a second time.
                            break;
                        }
                    }
                }
            }
        });
    }
}
