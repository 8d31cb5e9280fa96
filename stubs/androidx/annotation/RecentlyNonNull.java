// Stand-in for androidx.annotation.RecentlyNonNull, the nullness marker on parameters and return
// values that ships with the Google Play services libraries. It carries no behaviour.
package androidx.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
