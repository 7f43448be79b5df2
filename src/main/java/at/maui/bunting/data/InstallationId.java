package at.maui.bunting.data;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Annotation for injecting the installation ID.
 */
@Documented
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface InstallationId {}
