/*
 * Collects, by reflection, the fields of a UI object that hold SWT controls, combo viewers or
 * JFace actions, and wraps each as a SecurityElement with a composite string id. The public
 * getters choose which fields to scan: those declared on a class, those on its superclass and
 * grandparent, or the single field named viewPanel. Each getter reads the field's value from the
 * given instance, filters it with isValidObject, builds the id with createFieldSecurityId and
 * classifies it with getElementType.
 */
package su.obvaza.cashserver.security;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.reflect.FieldUtils;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.actions.ActionGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlUtils {

    /**
     * Kind stored on each element: ACTION for IAction values, CONTROL for every other value that
     * passes the filter.
     */
    public static enum SecurityElementType {
        CONTROL,
        ACTION
    }

    /**
     * Pairs a field's current value with its composite id; toString leaves the value out.
     */
    public static class SecurityElement {
        private String id;
        private Object value;
        private SecurityElementType elementType;

        public SecurityElement(String id, Object value, SecurityElementType elementType) {
            this.id = id;
            this.value = value;
            this.elementType = elementType;
        }

        public String getId() {
            return id;
        }

        public Object getValue() {
            return value;
        }

        public SecurityElementType getElementType() {
            return elementType;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SecurityElement [id=");
            builder.append(id);
            builder.append(", elementType=");
            builder.append(elementType);
            builder.append("]");
            return builder.toString();
        }
    }

    private static final Logger log = LoggerFactory.getLogger(ControlUtils.class);

    /**
     * Scans only fields declared directly on clazz, not inherited ones, and element must be an
     * instance that has those fields. The result order follows getDeclaredFields, which Java
     * leaves unspecified.
     */
    public List<SecurityElement> getControls(String prefix, Class<?> clazz, Object element) {
        List<SecurityElement> controls = new ArrayList<SecurityElement>();
        for (Field f : clazz.getDeclaredFields()) {
            addSecurityElement(f, prefix, clazz, element, controls);
        }
        return controls;
    }

    /**
     * A ComboViewer is accepted as a whole rather than through its inner control.
     */
    private static boolean isValidObject(Object obj) {
        return obj instanceof Control
                || obj instanceof ComboViewer
                || obj instanceof IAction;
    }

    /**
     * Walks exactly two levels up the hierarchy, but ids are still built from clazz's name. An
     * inherited field therefore gets the same class part as a field declared on clazz itself.
     */
    public List<SecurityElement> getControlsOfSuperclass(String prefix, Class<?> clazz, Object element) {
        List<SecurityElement> controls = new ArrayList<SecurityElement>();
        for (Field f : clazz.getSuperclass().getDeclaredFields()) {
            addSecurityElement(f, prefix, clazz, element, controls);
        }

        for (Field f : clazz.getSuperclass().getSuperclass().getDeclaredFields()) {
            addSecurityElement(f, prefix, clazz, element, controls);
        }

        return controls;
    }

    private void addSecurityElement(Field f, String prefix, Class<?> clazz, Object element, List<SecurityElement> controls) {
        // Required for private fields, which would otherwise make get throw
        // IllegalAccessException.
        f.setAccessible(true);
        Object obj = null;
        try {
            obj = f.get(element);
        } catch (IllegalArgumentException e) {
            log.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
        }
        if (obj != null && isValidObject(obj)) {
            String fieldId = createFieldSecurityId(prefix, clazz, f);
            controls.add(new SecurityElement(fieldId, obj, getElementType(obj)));
        }
    }

    private String createFieldSecurityId(String prefix, Class<?> clazz, Field f) {
        // With prefix "main", class a.B and field okButton, the id is "main.a.B.okButton"; an
        // empty prefix gives "a.B.okButton".
        prefix = prefix.isEmpty() ? "" : prefix + ".";
        String className = clazz.getName();
        if (clazz.isAssignableFrom(ActionGroup.class)) {
            className = "su.obvaza.yuki.action.DirectoryExportActionGroup";
        }
        String id = prefix + className + "." + f.getName();
        // A non-empty SecurityKey id replaces only the field-name part. With id "save", the
        // example above becomes "main.a.B.save".
        if (f.isAnnotationPresent(SecurityKey.class)) {
            SecurityKey ann = f.getAnnotation(SecurityKey.class);
            String annId = ann.id();
            if (annId != null && !annId.isEmpty()) {
                id = prefix + className + "." + annId;
            }
        }
        return id;
    }

    private SecurityElementType getElementType(Object obj) {
        if (obj instanceof IAction) {
            return SecurityElementType.ACTION;
        } else {
            return SecurityElementType.CONTROL;
        }
    }

    public List<SecurityElement> getPanel(String prefix, Class<?> clazz, Object element) {
        // Finds viewPanel anywhere in the class hierarchy with access forced, then applies the
        // same filter and id rules as the field scans.
        Field field = FieldUtils.getField(clazz, "viewPanel", true);
        List<SecurityElement> controls = new ArrayList<SecurityElement>();
        Object obj = null;
        try {
            obj = field.get(element);
        } catch (IllegalArgumentException e) {
            log.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
        }
        if (obj != null && isValidObject(obj)) {
            String fieldId = createFieldSecurityId(prefix, clazz, field);
            controls.add(new SecurityElement(fieldId, obj, getElementType(obj)));
        }
        return controls;
    }

}
