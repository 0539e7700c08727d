// Stand-in for PermissionsDispatcher's class annotation (its processor's output is written out
// beside each annotated activity, as <Activity>PermissionsDispatcher).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
