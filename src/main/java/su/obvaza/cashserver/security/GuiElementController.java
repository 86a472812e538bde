package su.obvaza.cashserver.security;

import java.util.List;

/**
 * Интерфейс для управление доступностью элеметнов в автоматическом режиме.
 * Работа основывается на идентификации полей с помощью составного id.
 */
public interface GuiElementController {

    /**
     * Variant taking an id prefix; the two-argument form below has none.
     */
    void applyRights(final Class<?> clazz, final Object element, final String prefix);

    void applyRights(final Class<?> clazz, final Object element);

	void applyRightsPerspective(List<?> perspectivesSaveState, 
                    boolean isResetActiveState, boolean isUpdatePerspectiveState);

	boolean hasRightsPerspective(String perspectiveId);
}
