// Stand-in for the support library's annotation of this name, written for this project.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention here; the support library's uses CLASS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StringRes {
}
