// Stand-in for the platform's androidx.annotation.RecentlyNonNull, a nullness
// marker on parameters and return values. It carries no behaviour.
package androidx.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
