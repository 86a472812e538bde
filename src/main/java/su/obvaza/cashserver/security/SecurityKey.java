/*
 * Runtime annotation for fields or types; ControlUtils reads only its id, using a non-empty one in
 * place of the field name.
 */
package su.obvaza.cashserver.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SecurityKey {
	String id() default "";
	String title() default "";
    Class<?> parent() default Integer.class;
    boolean ignore() default false;
}
