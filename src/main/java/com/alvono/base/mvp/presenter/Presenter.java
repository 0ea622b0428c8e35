/*
 * Annotation for types that carries one Class value; RUNTIME retention means it can be read by
 * reflection while the app runs.
 */
package com.alvono.base.mvp.presenter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Presenter {

    Class value();
}
